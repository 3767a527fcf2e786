/*
 * Shows the signed-in user's own profile for editing: it loads the profile JSON from the encrypted
 * "editprofile_cache" entry when one exists, otherwise it requests it through the application's
 * submitRequest, and populateProfile then fills every view from the shared `profile` object. When
 * the data came from the cache (`fromCache`), populateProfile displays it and then asks for a
 * fresh copy through refreshProfile. Editor screens return through onActivityResult, keyed by
 * request code. Each result updates the matching view and the in-memory `profile`, and most also
 * pass signed parameters to the application's trackProfileEdit. The hide checkboxes must be looked
 * up in onCreate before populateProfile runs, because populateProfile sets their checked state.
 */
package com.talvomex;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

import app.callbacks2.ApiRequest8;
import app.callbacks2.DefaultCallbacks;
import app.callbacks2.ViewHelper;
import app.callbacks2.InsetsPaddingContinuation;
import app.callbacks2.MultiPageAdapter;
import app.callbacks2.MyProfileReceiver2;
import app.callbacks2.PrivacyToggleListener;
import app.callbacks2.ProfileClickListener;
import app.callbacks2.ProfileResponseListener;
import app.callbacks2.ProfileViewsRunnable;

import com.talvomex.utils.FlowLayout;
import com.talvomex.utils.StorageManager;

import crypto.PayloadDecryptor;

import signing.RequestSigner;
import r3.VisitStore;

import app.response.ResponseDispatcher;

import com.talvomex.utils.ErrorReporter;

import androidx.core.content.ContextCompat;

import it.xabaras.android.viewpagerindicator.widget.ViewPagerIndicator;

import java.net.URLDecoder;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OldMyProfileActivity extends Activity {
    public static final int DEFAULT_FLAGS = 0;

    /**
     * Age, city, city id and country are copied from "myage", "mycity", "mycityid" and "mycountry"
     * on each successful populateProfile; `country` is later sent with a city change in
     * onActivityResult.
     */
    public String age;
    public String city;
    public String cityId;
    /**
     * Assigned only inside populateProfile, so it is null until the first successful load; the
     * reload branches of onActivityResult wrap removeAllViews in a try for that reason.
     */
    public FlowLayout interestsLayout;
    /**
     * Decrypted profile JSON that populateProfile reads with getString/getInt, so any missing
     * required key throws and triggers a refetch; onActivityResult writes edited values back into
     * it so it stays in step with the views.
     */
    public JSONObject profile;
    /**
     * Taken from "myphotos"; when that array is empty, populateProfile appends one entry built
     * from "image_path" + "/" + "myimage", so it holds at least one element after a successful
     * load.
     */
    public JSONArray photos;
    public JSONArray interests;
    public String country;
    public SharedPreferences prefs;
    public String aboutMe;
    /**
     * Option lists copied element by element from the profile's "profilefields_*", "eat", "smoke",
     * "drink", "education" and "profession" arrays during populateProfile.
     */
    public String[] iamFields;
    public String[] lookingForFields;
    public String[] zodiacFields;
    public String[] eatFields;
    public String[] smokeFields;
    public String[] drinkFields;
    public String[] educationFields;
    public String[] professionFields;
    /**
     * Read with optJSONArray; a non-empty array shows the languages block, an empty one hides it.
     */
    public JSONArray languages;
    /**
     * Bound in onCreate to chkbox1..chkbox5 in the order age, city, profession, education, 'I am',
     * and initialised from the "hide*" integers, where any non-zero value means checked.
     */
    public CheckBox hideAgeCheck;
    public CheckBox hideCityCheck;
    public CheckBox hideEducationCheck;
    public CheckBox hideIamCheck;
    public CheckBox hideProfessionCheck;
    /**
     * True when the profile shown was read from the local cache; populateProfile then calls
     * refreshProfile once. Paths that fetch from the server set it back to false first.
     */
    public boolean fromCache;
    /**
     * Registered for the "agehide" broadcast in onCreate and unregistered unconditionally in
     * onDestroy, so the two calls must stay paired.
     */
    public final MyProfileReceiver2 ageHideReceiver = new MyProfileReceiver2(this, 0);
    /**
     * Registered for "update_myprofile" after each 'I am' save in place of the previous one; it
     * unregisters itself on its broadcast, so the unregister calls here ignore one already gone.
     */
    private MyProfileReceiver2 updateProfileReceiver;


    /**
     * Uses the system display metrics rather than the activity's, so it works from a static
     * context; the conversion is left to ErrorReporter.dpToPx, given the screen densityDpi, the
     * 160 dpi baseline density and the dp value.
     */
    public static int dpToPx(int dp) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        int px = ErrorReporter.dpToPx(displayMetrics.densityDpi, 160.0f, dp);
        return px;
    }

    @Override // android.app.Activity
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Portrait is requested on every release except API 26 (Build.VERSION_CODES.O), where the
        // orientation is left as declared.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The "default" StorageManager holds the encrypted "editprofile_cache" entry read below.
        StorageManager Settings_Cache = StorageManager.createForId("default");
        setContentView(R.layout.old_fragment_myprofilenew);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.root_view), new InsetsPaddingContinuation(2));
        IntentFilter intentFilter = new IntentFilter("agehide");
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from inside this app.
        ContextCompat.registerReceiver(this, this.ageHideReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        try {
            // The photo pager height comes from the "show_prof_photo_ht" preference in pixels,
            // defaulting to 300 dp converted with dpToPx. Any failure here, such as layout params
            // of a different type, is ignored and the pager keeps its layout height.
            int showProfilePhotoHeight = getSharedPreferences("MyPref", Context.MODE_PRIVATE).getInt("show_prof_photo_ht", dpToPx(300));
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) findViewById(R.id.myprofile_mainpager).getLayoutParams();
            layoutParams.height = showProfilePhotoHeight;
            findViewById(R.id.myprofile_mainpager).setLayoutParams(layoutParams);
        } catch (Exception e) {
        }
        // These lookups must come before populateProfile, which calls setChecked and attaches
        // listeners on all five boxes; a null field would throw there and send the load into the
        // refetch path.
        this.hideAgeCheck = (CheckBox) findViewById(R.id.chkbox1);
        this.hideCityCheck = (CheckBox) findViewById(R.id.chkbox2);
        this.hideProfessionCheck = (CheckBox) findViewById(R.id.chkbox3);
        this.hideEducationCheck = (CheckBox) findViewById(R.id.chkbox4);
        this.hideIamCheck = (CheckBox) findViewById(R.id.chkbox5);
        this.prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        try {
            // An empty cache string means nothing is stored locally, so the profile is requested
            // from the server instead of decrypted.
            String cachedProfile = Settings_Cache.getString("editprofile_cache", "");
            if (cachedProfile.equalsIgnoreCase("")) {
                this.fromCache = false;
                fetchProfile();
            } else {
                String decrypted = "";
                this.fromCache = true;
                try {
                    getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                } catch (Exception ignored) {
                }
                String json = Settings_Cache.getString("editprofile_cache", "");
                // The cached profile is stored encrypted; fall back to an empty object if it cannot be read
                try {
                    // The cache entry is a JSON object with "data", "nonce" and "signature"
                    // strings, all three passed to PayloadDecryptor.decrypt.
                    JSONObject encrypted = new JSONObject(json);
                    decrypted = PayloadDecryptor.decrypt(encrypted.getString("data"), encrypted.getString("nonce"), encrypted.getString("signature"));
                } catch (Exception ignored) {
                    decrypted = new JSONObject().toString();
                }
                // With the "{}" fallback, populateProfile's getInt("success") throws, its catch
                // clears fromCache and calls fetchProfile, so an unreadable cache ends in a server
                // fetch rather than an empty screen.
                this.profile = new JSONObject(decrypted);
                populateProfile();
            }
            // The section edit icons and the menu toggle get ProfileClickListener with codes 11–16
            // and 0; they are attached only if nothing above threw, because they share the
            // surrounding try.
            findViewById(R.id.edit_icon_city).setOnClickListener(new ProfileClickListener(this, 11));
            findViewById(R.id.edit_icon_info).setOnClickListener(new ProfileClickListener(this, 12));
            findViewById(R.id.edit_icon_verification).setOnClickListener(new ProfileClickListener(this, 13));
            findViewById(R.id.edit_icon_about).setOnClickListener(new ProfileClickListener(this, 14));
            findViewById(R.id.edit_icon_interests).setOnClickListener(new ProfileClickListener(this, 15));
            findViewById(R.id.edit_icon_photo).setOnClickListener(new ProfileClickListener(this, 16));
            findViewById(R.id.menu_toggle).setOnClickListener(new ProfileClickListener(this, 0));
        } catch (Exception ignored) {
        }
    }

    /**
     * Opens UpgradePopupActivity with the caller's "from" value, a fixed "upgrade_event" and empty
     * "vid"/"youname" extras, using the upgrade_enter animation for the new screen and no exit
     * animation.
     */
    public final void openUpgradePopup(String str) {
        Intent intent = new Intent(this, UpgradePopupActivity.class);
        intent.putExtra("from", str);
        intent.putExtra("upgrade_event", "Android_HideProfile_Page");
        intent.putExtra("vid", "");
        intent.putExtra("youname", "");
        startActivity(intent, ActivityOptions.makeCustomAnimation(this, R.anim.upgrade_enter, 0).toBundle());
    }

    /**
     * Reports the local city list state, the last city id and the number of entries in
     * VisitStore.cityList, as signed parameters under the "CitySync" tag. The ResponseDispatcher
     * gets the same VisitStore. Catching Throwable means any failure, including a failed cast,
     * skips the sync without affecting the profile screen.
     */
    public final void syncCities() {
        try {
            VisitStore visitStore = new VisitStore(this, 14);
            JSONObject params = new JSONObject();
            params.put("last_city_id", visitStore.getLastCityId());
            params.put("city_total_count", ((JSONArray) visitStore.cityList).length());
            long servertime = System.currentTimeMillis();
            RequestSigner encryption = new RequestSigner(this, 7);
            HashMap<String, String> encryptedParams =  encryption.sign(params, servertime);

            ApiRequest8 newreq = new ApiRequest8(new ResponseDispatcher(23, this, visitStore), new DefaultCallbacks(1), encryptedParams);
            ((TalvoMexApplication) getApplication()).submitRequest(newreq, "CitySync");
        } catch (Throwable ignored) {
        }
    }

    /**
     * Sends one privacy flag as {"type": str, "hide_value": 1 or 0}; for example a true flag with
     * type T becomes {"type":"T","hide_value":1}. The parameters are signed with the current time
     * and handed to trackProfileEdit, and any exception drops the update silently.
     */
    public final void saveHideSetting(String str, boolean z) {
        this.prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        try {
            JSONObject params = new JSONObject();
            params.put("type", str);
            params.put("hide_value", z ? 1 : 0);
            long servertime = System.currentTimeMillis();
            RequestSigner encryption = new RequestSigner(this, 7);
            HashMap<String, String> encryptedParams =  encryption.sign(params, servertime);
            ((TalvoMexApplication) getApplication()).trackProfileEdit(encryptedParams);
        } catch (Exception ignored) {
        }
    }

    /**
     * overridePendingTransition must follow finish so the push_out_bottom exit animation applies
     * to this closing activity.
     */
    @Override
    public final void onBackPressed() {
        finish();
        overridePendingTransition(0, R.anim.push_out_bottom);
    }



    /**
     * ageHideReceiver is always registered in onCreate, so it is unregistered without a guard. The
     * 'I am' receiver exists only after an 'I am' save, hence the null check and the tolerated
     * IllegalArgumentException.
     */
    @Override
    public final void onDestroy() {
        unregisterReceiver(this.ageHideReceiver);
        if (this.updateProfileReceiver != null) {
            try {
                unregisterReceiver(this.updateProfileReceiver);
            } catch (IllegalArgumentException ignored) {
            }
            this.updateProfileReceiver = null;
        }
        ((TalvoMexApplication) getApplication()).removeFromCache(this);
        super.onDestroy();
    }

    /**
     * Records a screen view named "Edit profile" each time the activity comes to the foreground,
     * including when returning from an editor.
     */
    @Override
    public final void onResume() {
        ((TalvoMexApplication) getApplication()).trackScreenView(this, "Edit profile");
        super.onResume();
    }

    /**
     * Requests the full profile with signed empty parameters. ProfileResponseListener codes 2 and
     * 4 receive the two outcomes, and the request is tagged with this activity; callers reset
     * fromCache and, when reloading, show the progress view before calling it.
     */
    public final void fetchProfile() {
        try {
            long servertime = System.currentTimeMillis();
            RequestSigner encryption = new RequestSigner(this, 7);
            HashMap<String, String> encryptedParams =  encryption.sign(new JSONObject(), servertime);

            ApiRequest8 newreq = new ApiRequest8(new ProfileResponseListener(this, 2), new ProfileResponseListener(this, 4), encryptedParams, 17, (byte) 0);
            ((TalvoMexApplication) getApplication()).submitRequest(newreq, this);
        } catch (Exception ignored) {
        }
    }

    /**
     * Same signed empty request as fetchProfile but with type 19, DefaultCallbacks(2) in the first
     * slot and ProfileResponseListener(3) in the second. It is called only by populateProfile
     * after a cached profile has been shown.
     */
    public final void refreshProfile() {
        try {
            long servertime = System.currentTimeMillis();
            RequestSigner encryption = new RequestSigner(this, 7);
            HashMap<String, String> encryptedParams =  encryption.sign(new JSONObject(), servertime);

            ApiRequest8 newreq = new ApiRequest8(new DefaultCallbacks(2), new ProfileResponseListener(this, 3), encryptedParams, 19, (byte) 0);
            ((TalvoMexApplication) getApplication()).submitRequest(newreq, this);
        } catch (Exception ignored) {
        }
    }

    /**
     * Nothing is displayed unless "success" is 1, though the intent-extra shortcuts further down
     * still run. Any exception, such as a missing key, a bad URL escape or a failed view cast,
     * jumps to the catch, which forces a server fetch.
     */
    public final void populateProfile() {
        // Becomes 1 when photo_verification_status is non-zero, which covers both verified and
        // pending.
        int photoVerified = 0;
        try {
            if (this.profile.getInt("success") == 1) {
                // Used both as the label shown for unverified items and as a value "myfbstatus"
                // can hold, which counts as unverified just like an empty string.
                String notVerified = "Not Verified";
                ((ImageView) findViewById(R.id.mobile_verify_icon)).setImageDrawable(this.profile.getString("mymobilenumberstatus").equals("0") ? ContextCompat.getDrawable(this, R.drawable.ic_mobile_not_verify_icon_old) : ContextCompat.getDrawable(this, R.drawable.ic_mobile_verify_icon_big_old));
                ((ImageView) findViewById(R.id.fb_verify_icon)).setImageDrawable((this.profile.getString("myfbstatus").equals("") || this.profile.getString("myfbstatus").equals(notVerified)) ? ContextCompat.getDrawable(this, R.drawable.ic_fb_not_verify_icon_old) : ContextCompat.getDrawable(this, R.drawable.ic_fb_verify_icon_big_old));
                ((ImageView) findViewById(R.id.photo_verify_icon)).setImageDrawable(this.profile.getInt("photo_verification_status") == 0 ? ContextCompat.getDrawable(this, R.drawable.ic_photo_not_verify_icon_old) : this.profile.getInt("photo_verification_status") == 1 ? ContextCompat.getDrawable(this, R.drawable.ic_photo_verify_icon_old) : ContextCompat.getDrawable(this, R.drawable.ic_photo_verify_pending_old));
                ((ImageView) findViewById(R.id.show_profile_photo_verify)).setImageDrawable(this.profile.getInt("photo_verification_status") == 0 ? ContextCompat.getDrawable(this, R.drawable.ic_photo_not_verify_icon_old) : this.profile.getInt("photo_verification_status") == 1 ? ContextCompat.getDrawable(this, R.drawable.ic_photo_verify_small_icon2_old) : ContextCompat.getDrawable(this, R.drawable.ic_photo_verify_pending_small2_old));
                // "profile_line" is HTML; an empty value hides the line entirely instead of
                // showing an empty text view.
                if (this.profile.getString("profile_line").equals("")) {
                    findViewById(R.id.edu_qmatch).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.edu_qmatch).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.edu_qmatch)).setText(Html.fromHtml(this.profile.getString("profile_line")));
                }
                // Status 0 shows "Not Verified" and 1 "Verified with Selfie"; any other value,
                // e.g. 2, shows "Under Verification". Only status 1 keeps the layout's compound
                // drawable.
                if (this.profile.getInt("photo_verification_status") == 0) {
                    ((TextView) findViewById(R.id.show_prof_photo)).setText(notVerified);
                    ((TextView) findViewById(R.id.show_prof_photo)).setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                } else if (this.profile.getInt("photo_verification_status") == 1) {
                    ((TextView) findViewById(R.id.show_prof_photo)).setText("Verified with Selfie");
                } else {
                    ((TextView) findViewById(R.id.show_prof_photo)).setText("Under Verification");
                    ((TextView) findViewById(R.id.show_prof_photo)).setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                }
                TextView mymobile_number = (TextView) findViewById(R.id.mymobile_number);
                // A status string of "0" means the mobile number is unverified, so the number
                // itself is shown only for other values.
                if (this.profile.getString("mymobilenumberstatus").equals("0")) {
                    mymobile_number.setText(notVerified);
                    mymobile_number.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                } else {
                    mymobile_number.setText(this.profile.getString("mobile_number"));
                }
                TextView fbText = (TextView) findViewById(R.id.fb_text);
                if (this.profile.getString("myfbstatus").equals("") || this.profile.getString("myfbstatus").equals(notVerified)) {
                    fbText.setText(notVerified);
                    fbText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                } else {
                    fbText.setText(this.profile.getString("myfbstatus"));
                }
                ((TextView) findViewById(R.id.header_title)).setText(this.profile.getString("myname"));
                TextView headerPlace = (TextView) findViewById(R.id.header_place);
                // Produces ", <age>, <city>", e.g. myage "28" and mycity "Lyon" give ", 28, Lyon",
                // placed after the name in the header.
                headerPlace.setText(", " + this.profile.getString("myage") + ", " + this.profile.getString("mycity"));
                // optString yields "" for a missing key, so an absent or empty "city_block" hides
                // the block; only a non-empty value triggers syncCities.
                if (this.profile.optString("city_block").equals("")) {
                    findViewById(R.id.city_block).setVisibility(View.GONE);
                } else {
                    syncCities();
                    findViewById(R.id.city_block).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.city_value)).setText(this.profile.optString("city_block"));
                }

                // optBoolean is false when the key is missing, so the hide-profile controls appear
                // only when the server sends true.
                if (this.profile.optBoolean("hide_profile_control")) {
                    findViewById(R.id.hide_profile_block).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.hide_profile_block).setVisibility(View.GONE);
                }
                // Kept in fields because onActivityResult sends `country` with a city change.
                this.country = this.profile.getString("mycountry");
                this.age = this.profile.getString("myage");
                this.city = this.profile.getString("mycity");
                this.cityId = this.profile.getString("mycityid");
                TextView iamText = (TextView) findViewById(R.id.myprofile_iam);
                if (this.profile.getString("myiam").equals("")) {
                    iamText.setText("Not Specified");
                } else {
                    iamText.setText(this.profile.getString("myiam"));
                }
                TextView lookingText = (TextView) findViewById(R.id.myprofile_looking);
                if (this.profile.getString("mylookingfor").equals("")) {
                    lookingText.setText("Not Specified");
                } else {
                    lookingText.setText(this.profile.getString("mylookingfor"));
                }
                TextView zodiacText = (TextView) findViewById(R.id.myprofile_zodiac_sign);
                if (this.profile.getString("myzodiac").equals("")) {
                    zodiacText.setText("Not Specified");
                } else {
                    zodiacText.setText(this.profile.getString("myzodiac"));
                }
                TextView drinkText = (TextView) findViewById(R.id.drink_value);
                if (this.profile.getString("mydrink").equals("")) {
                    drinkText.setText("Not Specified");
                } else {
                    drinkText.setText(this.profile.getString("mydrink"));
                }
                TextView smokeText = (TextView) findViewById(R.id.smoke_value);
                if (this.profile.getString("mysmoke").equals("")) {
                    smokeText.setText("Not Specified");
                } else {
                    smokeText.setText(this.profile.getString("mysmoke"));
                }
                TextView eatText = (TextView) findViewById(R.id.eat_value);
                if (this.profile.getString("myeat").equals("")) {
                    eatText.setText("Not Specified");
                } else {
                    eatText.setText(this.profile.getString("myeat"));
                }
                // These field edit icons are wired only after a successful load, unlike the
                // section icons wired in onCreate.
                findViewById(R.id.edit_icon_eating).setOnClickListener(new ProfileClickListener(this, 1));
                findViewById(R.id.edit_icon_drinking).setOnClickListener(new ProfileClickListener(this, 3));
                findViewById(R.id.edit_icon_smoking).setOnClickListener(new ProfileClickListener(this, 4));
                findViewById(R.id.edit_icon_iam).setOnClickListener(new ProfileClickListener(this, 5));
                findViewById(R.id.edit_icon_looking).setOnClickListener(new ProfileClickListener(this, 6));
                findViewById(R.id.edit_icon_zodiac).setOnClickListener(new ProfileClickListener(this, 7));
                findViewById(R.id.edit_icon_prof).setOnClickListener(new ProfileClickListener(this, 8));
                findViewById(R.id.edit_icon_background).setOnClickListener(new ProfileClickListener(this, 9));
                // The stored flags are applied before the change listeners are attached, so on the
                // first load setting the initial state does not reach PrivacyToggleListener; keep
                // this order.
                this.hideAgeCheck.setChecked(this.profile.getInt("hideage") != 0);
                this.hideCityCheck.setChecked(this.profile.getInt("hidecity") != 0);
                this.hideIamCheck.setChecked(this.profile.getInt("hideiam") != 0);
                this.hideEducationCheck.setChecked(this.profile.getInt("hideeducation") != 0);
                this.hideProfessionCheck.setChecked(this.profile.getInt("hideprofession") != 0);
                this.hideAgeCheck.setOnCheckedChangeListener(new PrivacyToggleListener(this, 3));
                this.hideCityCheck.setOnCheckedChangeListener(new PrivacyToggleListener(this, 4));
                this.hideIamCheck.setOnCheckedChangeListener(new PrivacyToggleListener(this, 0));
                this.hideProfessionCheck.setOnCheckedChangeListener(new PrivacyToggleListener(this, 1));
                this.hideEducationCheck.setOnCheckedChangeListener(new PrivacyToggleListener(this, 2));
                // Example of the fallback: image_path "img" and myimage "a.jpg" with an empty
                // "myphotos" give the single entry "img/a.jpg", so the pager always has a page to
                // show.
                this.photos = this.profile.getJSONArray("myphotos");
                if (this.photos.length() == 0) {
                    this.photos.put(this.profile.getString("image_path") + "/" + this.profile.getString("myimage"));
                }
                ((ViewPager) findViewById(R.id.myprofile_mainpager)).setAdapter(new MultiPageAdapter(this, 11));
                // Indicator setup failures are swallowed so that they cannot abort the rest of the
                // population.
                try {
                    ((ViewPagerIndicator) findViewById(R.id.drawable_indicator)).initWithViewPager((ViewPager) findViewById(R.id.myprofile_mainpager));
                } catch (Throwable ignored) {
                }
                // The page indicator is shown only when there is more than one photo.
                if (this.photos.length() > 1) {
                    findViewById(R.id.drawable_indicator).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.drawable_indicator).setVisibility(View.GONE);
                }
                // Three flags decide which verification badges appear: mobile verified unless its
                // status is "0", Facebook verified unless empty or "Not Verified", and photo
                // counted when its status is non-zero.
                boolean mobileNotVerified = this.profile.getString("mymobilenumberstatus").equals("0");
                boolean fbVerified = (this.profile.getString("myfbstatus").equals("") || this.profile.getString("myfbstatus").equals(notVerified)) ? false : true;
                if (this.profile.getInt("photo_verification_status") != 0) {
                    photoVerified = 1;
                }
                // When anything is unverified, each badge mirrors its own flag. Example: mobile
                // verified, Facebook not, photo pending gives the photo and mobile badges shown
                // and the Facebook badge hidden. When all three are verified, the photo and mobile
                // badges show and the Facebook badge is hidden.
                if (mobileNotVerified || !fbVerified || photoVerified == 0) {
                    if (photoVerified != 0) {
                        findViewById(R.id.show_profile_photo_verify).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.show_profile_photo_verify).setVisibility(View.GONE);
                    }
                    if (!mobileNotVerified) {
                        findViewById(R.id.qmatch_mobile).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.qmatch_mobile).setVisibility(View.GONE);
                    }
                    if (fbVerified) {
                        findViewById(R.id.qmatch_fb).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.qmatch_fb).setVisibility(View.GONE);
                    }
                } else {
                    findViewById(R.id.show_profile_photo_verify).setVisibility(View.VISIBLE);
                    findViewById(R.id.qmatch_mobile).setVisibility(View.VISIBLE);
                    findViewById(R.id.qmatch_fb).setVisibility(View.GONE);
                }
                // "hide_facebook" overrides the badge logic above and also hides the whole
                // Facebook block.
                if (this.profile.optBoolean("hide_facebook")) {
                    findViewById(R.id.qmatch_fb).setVisibility(View.GONE);
                    findViewById(R.id.fb_block).setVisibility(View.GONE);
                }
                TextView educationText = (TextView) findViewById(R.id.myprofile_education);
                educationText.setText(Html.fromHtml(this.profile.getString("myeducation")));
                TextView professionText = (TextView) findViewById(R.id.myprofession);
                professionText.setText(Html.fromHtml(this.profile.getString("myprofession")));
                // "myaboutme" arrives URL-encoded in UTF-8; the raw value is decoded for the
                // field, and for display it is decoded, trimmed and parsed as HTML. A malformed %
                // escape throws and sends the load into the refetch path.
                this.aboutMe = URLDecoder.decode(this.profile.getString("myaboutme"), "UTF-8");
                TextView aboutMeText = (TextView) findViewById(R.id.about_me_myprofile);
                // The emptiness check uses the raw encoded string, so a value that decodes to only
                // spaces still counts as specified.
                if (this.profile.getString("myaboutme").equals("")) {
                    aboutMeText.setText("Not Specified");
                } else {
                    aboutMeText.setText(Html.fromHtml(URLDecoder.decode(this.profile.getString("myaboutme"), "UTF-8").trim()));
                }
                // An "myaboutmestatus" of 0 shows the about-me status view; any other value hides
                // it.
                if (this.profile.getInt("myaboutmestatus") == 0) {
                    findViewById(R.id.about_me_status_myprofile).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.about_me_status_myprofile).setVisibility(View.GONE);
                }
                // The runnable is chosen by whether interests exist (code 0 for none, 1 otherwise)
                // and is posted to the FlowLayout, so it runs later on the UI thread, after this
                // method returns.
                this.interests = this.profile.getJSONArray("myinterests");
                if (this.interests.length() == 0) {
                    this.interestsLayout = (FlowLayout) findViewById(R.id.myinterests_container);
                    this.interestsLayout.post(new ProfileViewsRunnable(this, 0));
                } else {
                    this.interestsLayout = (FlowLayout) findViewById(R.id.myinterests_container);
                    this.interestsLayout.post(new ProfileViewsRunnable(this, 1));
                }
                // Each option list is copied into a fresh String array sized from its JSON array;
                // a missing key throws and leads to a refetch.
                this.iamFields = new String[this.profile.getJSONArray("profilefields_iam").length()];
                for (int i2 = 0; i2 < this.iamFields.length; i2++) {
                    this.iamFields[i2] = this.profile.getJSONArray("profilefields_iam").getString(i2);
                }
                this.lookingForFields = new String[this.profile.getJSONArray("profilefields_lookingfor").length()];
                for (int i3 = 0; i3 < this.lookingForFields.length; i3++) {
                    this.lookingForFields[i3] = this.profile.getJSONArray("profilefields_lookingfor").getString(i3);
                }
                this.zodiacFields = new String[this.profile.getJSONArray("profilefields_zodiac").length()];
                for (int i4 = 0; i4 < this.zodiacFields.length; i4++) {
                    this.zodiacFields[i4] = this.profile.getJSONArray("profilefields_zodiac").getString(i4);
                }
                this.eatFields = new String[this.profile.getJSONArray("eat").length()];
                for (int i5 = 0; i5 < this.eatFields.length; i5++) {
                    this.eatFields[i5] = this.profile.getJSONArray("eat").getString(i5);
                }
                this.smokeFields = new String[this.profile.getJSONArray("smoke").length()];
                for (int i6 = 0; i6 < this.smokeFields.length; i6++) {
                    this.smokeFields[i6] = this.profile.getJSONArray("smoke").getString(i6);
                }
                this.drinkFields = new String[this.profile.getJSONArray("drink").length()];
                for (int i7 = 0; i7 < this.drinkFields.length; i7++) {
                    this.drinkFields[i7] = this.profile.getJSONArray("drink").getString(i7);
                }
                this.educationFields = new String[this.profile.getJSONArray("education").length()];
                for (int i8 = 0; i8 < this.educationFields.length; i8++) {
                    this.educationFields[i8] = this.profile.getJSONArray("education").getString(i8);
                }
                this.professionFields = new String[this.profile.getJSONArray("profession").length()];
                for (int i9 = 0; i9 < this.professionFields.length; i9++) {
                    this.professionFields[i9] = this.profile.getJSONArray("profession").getString(i9);
                }
                this.languages = this.profile.optJSONArray("languages");
                if (this.languages.length() > 0) {
                    findViewById(R.id.languages_main_block).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.languages_main_block).setVisibility(View.GONE);
                }
                findViewById(R.id.edit_icon_languages).setOnClickListener(new ProfileClickListener(this, 2));
                // "mylanguage" is read with optString, so a missing key shows "Not Specified"
                // instead of failing.
                if (this.profile.optString("mylanguage").equals("")) {
                    ((TextView) findViewById(R.id.myprofile_languages)).setText("Not Specified");
                } else {
                    ((TextView) findViewById(R.id.myprofile_languages)).setText(this.profile.getString("mylanguage"));
                }
                // The progress view is swapped for the content only after every required field
                // above was read without error.
                findViewById(R.id.qmatch_progress).setVisibility(View.GONE);
                findViewById(R.id.root).setVisibility(View.VISIBLE);
                // Cached data is shown first and a refresh is requested afterwards.
                if (this.fromCache) {
                    refreshProfile();
                }
            }
            // Each intent extra that is present ("relationship", "looking", "zodiac", "languages")
            // posts ProfileViewsRunnable codes 2–5 on a Handler of the current thread, 300 ms
            // later.
            if (getIntent().hasExtra("relationship")) {
                new Handler().postDelayed(new ProfileViewsRunnable(this, 2), 300);
            }
            if (getIntent().hasExtra("looking")) {
                new Handler().postDelayed(new ProfileViewsRunnable(this, 3), 300);
            }
            if (getIntent().hasExtra("zodiac")) {
                new Handler().postDelayed(new ProfileViewsRunnable(this, 4), 300);
            }
            if (getIntent().hasExtra("languages")) {
                new Handler().postDelayed(new ProfileViewsRunnable(this, 5), 300);
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.fromCache = false;
            fetchProfile();
        }
    }

    /**
     * Only RESULT_OK results are handled, each by its request code. Most branches update the view
     * and the matching `profile` key, then sign {field, "type": "...save"} with the current time
     * and pass it to trackProfileEdit.
     */
    @Override // android.app.Activity
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 2345 && resultCode == Activity.RESULT_OK) {
            // City change: sends the chosen "city_id" together with the stored country as type
            // "changecity" through submitRequest. The view is not touched here;
            // ProfileResponseListener codes 0 and 1 receive the outcome.
            String selectedCityId = intent.getExtras().getString("city_id");
            try {
                JSONObject params = new JSONObject();
                params.put("country", this.country);
                params.put("city", selectedCityId);
                params.put("type", "changecity");
                long currentTimeMillis = System.currentTimeMillis();
                RequestSigner signer = new RequestSigner(this, 7);
                HashMap<String, String> encryptedParams = signer.sign(params, currentTimeMillis);

                ApiRequest8 newreq = new ApiRequest8(new ProfileResponseListener(this, 0), new ProfileResponseListener(this, 1), encryptedParams);
                ((TalvoMexApplication) getApplication()).submitRequest(newreq, this);
            } catch (Exception ignored) {
            }
        } else if (requestCode == 2323 && resultCode == Activity.RESULT_OK) {
            // Education: the view is set before the request is signed, and the profile key is
            // updated last, so a failed signing still leaves the screen and `profile` showing the
            // new value.
            TextView educationText = (TextView) findViewById(R.id.myprofile_education);
            educationText.setText(intent.getExtras().getString("selected"));
            String selected = intent.getExtras().getString("selected");
            try {
                JSONObject params = new JSONObject();
                params.put("education", selected);
                params.put("basic_edu_type", "normal");
                params.put("type", "educationsave");
                long currentTimeMillis = System.currentTimeMillis();
                RequestSigner signer = new RequestSigner(this, 7);
                HashMap<String, String> encryptedParams = signer.sign(params, currentTimeMillis);
                ((TalvoMexApplication) getApplication()).trackProfileEdit(encryptedParams);
            } catch (Exception ignored) {
            }
            try {
                this.profile.put("myeducation", intent.getExtras().getString("selected"));
            } catch (JSONException ignored) {
            }
        } else if (requestCode == 2324 && resultCode == Activity.RESULT_OK) {
            // Profession: here the view and profile are updated before the signed "professionsave"
            // parameters are built.
            ViewHelper.setTextFromExtra(intent, "selected", (TextView) findViewById(R.id.myprofession));
            try {
                this.profile.put("myprofession", intent.getExtras().getString("selected"));
            } catch (JSONException ignored) {
            }
            String selected = intent.getExtras().getString("selected");
            try {
                JSONObject params = new JSONObject();
                params.put("profession", selected);
                params.put("basic_work_type", "normal");
                params.put("type", "professionsave");
                long servertime = System.currentTimeMillis();
                RequestSigner encrypt = new RequestSigner(this, 7);
                HashMap<String, String> encryptedParams = encrypt.sign(params, servertime);
                ((TalvoMexApplication) getApplication()).trackProfileEdit(encryptedParams);
            } catch (Exception ignored) {
            }
        } else if (requestCode == 7654 && resultCode == Activity.RESULT_OK) {
            // Combined education and profession result: both views and profile keys are updated
            // from "edu_selected" and "work_selected", with no save request made in this branch.
            ViewHelper.setTextFromExtra(intent, "edu_selected", (TextView) findViewById(R.id.myprofile_education));
            try {
                this.profile.put("myeducation", intent.getExtras().getString("edu_selected"));
            } catch (JSONException ignored) {
            }
            ViewHelper.setTextFromExtra(intent, "work_selected", (TextView) findViewById(R.id.myprofession));
            try {
                this.profile.put("myprofession", intent.getExtras().getString("work_selected"));
            } catch (JSONException ignored) {
            }
        } else if (requestCode == 2325 && resultCode == Activity.RESULT_OK) {
            // Drink, smoke (2326) and eat (2327) follow the same pattern: view, then profile key,
            // then a signed "<field>save" passed to trackProfileEdit.
            ViewHelper.setTextFromExtra(intent, "selected", (TextView) findViewById(R.id.drink_value));
            try {
                this.profile.put("mydrink", intent.getExtras().getString("selected"));
            } catch (JSONException ignored) {
            }
            String selected = intent.getExtras().getString("selected");
            try {
                JSONObject params = new JSONObject();
                params.put("drink", selected);
                params.put("type", "drinksave");
                long servertime = System.currentTimeMillis();
                RequestSigner encrypt = new RequestSigner(this, 7);
                HashMap<String, String> encryptedParams = encrypt.sign(params, servertime);
                ((TalvoMexApplication) getApplication()).trackProfileEdit(encryptedParams);
            } catch (Exception ignored) {
            }
        } else if (requestCode == 2326 && resultCode == Activity.RESULT_OK) {
            ViewHelper.setTextFromExtra(intent, "selected", (TextView) findViewById(R.id.smoke_value));
            try {
                this.profile.put("mysmoke", intent.getExtras().getString("selected"));
            } catch (JSONException ignored) {
            }
            String selected = intent.getExtras().getString("selected");
            try {
                JSONObject params = new JSONObject();
                params.put("smoke", selected);
                params.put("type", "smokesave");
                long servertime = System.currentTimeMillis();
                RequestSigner encrypt = new RequestSigner(this, 7);
                HashMap<String, String> encryptedParams = encrypt.sign(params, servertime);
                ((TalvoMexApplication) getApplication()).trackProfileEdit(encryptedParams);
            } catch (Exception ignored) {
            }
        } else if (requestCode == 2327 && resultCode == Activity.RESULT_OK) {
            ViewHelper.setTextFromExtra(intent, "selected", (TextView) findViewById(R.id.eat_value));
            try {
                this.profile.put("myeat", intent.getExtras().getString("selected"));
            } catch (JSONException ignored) {
            }
            String selected = intent.getExtras().getString("selected");
            try {
                JSONObject params = new JSONObject();
                params.put("eat", selected);
                params.put("type", "eatsave");
                long servertime = System.currentTimeMillis();
                RequestSigner encrypt = new RequestSigner(this, 7);
                HashMap<String, String> encryptedParams = encrypt.sign(params, servertime);
                ((TalvoMexApplication) getApplication()).trackProfileEdit(encryptedParams);
            } catch (Exception ignored) {
            }
        } else if (requestCode == 9876 && resultCode == Activity.RESULT_OK) {
            // Combined eat, smoke and drink result: the three views and profile keys are updated
            // from their "*_selected" extras, with no save request made in this branch.
            ViewHelper.setTextFromExtra(intent, "eat_selected", (TextView) findViewById(R.id.eat_value));
            try {
                this.profile.put("myeat", intent.getExtras().getString("eat_selected"));
            } catch (JSONException ignored) {
            }
            ViewHelper.setTextFromExtra(intent, "smoke_selected", (TextView) findViewById(R.id.smoke_value));
            try {
                this.profile.put("mysmoke", intent.getExtras().getString("smoke_selected"));
            } catch (JSONException ignored) {
            }
            ViewHelper.setTextFromExtra(intent, "drink_selected", (TextView) findViewById(R.id.drink_value));
            try {
                this.profile.put("mydrink", intent.getExtras().getString("drink_selected"));
            } catch (JSONException ignored) {
            }
        } else if (requestCode == 2328 && resultCode == Activity.RESULT_OK) {
            // 'I am' save: besides the usual update, it replaces the "update_myprofile" receiver
            // so at most one is registered.
            ViewHelper.setTextFromExtra(intent, "selected", (TextView) findViewById(R.id.myprofile_iam));
            try {
                this.profile.put("myiam", intent.getExtras().getString("selected"));
            } catch (JSONException ignored) {
            }
            String selected = intent.getExtras().getString("selected");
            try {
                JSONObject params = new JSONObject();
                params.put("iam", selected);
                params.put("type", "iamsave");
                long servertime = System.currentTimeMillis();
                RequestSigner encrypt = new RequestSigner(this, 7);
                HashMap<String, String> encryptedParams = encrypt.sign(params, servertime);
                ((TalvoMexApplication) getApplication()).trackProfileEdit(encryptedParams);
                if (this.updateProfileReceiver != null) {
                    try {
                        unregisterReceiver(this.updateProfileReceiver);
                    } catch (IllegalArgumentException ignored) {
                    }
                }
                // Registration sits inside the same try as signing, so if signing throws no new
                // receiver is registered.
                this.updateProfileReceiver = new MyProfileReceiver2(this, 1);
                ContextCompat.registerReceiver(this, this.updateProfileReceiver, new IntentFilter("update_myprofile"), ContextCompat.RECEIVER_NOT_EXPORTED);
            } catch (Exception ignored) {
            }
        } else if (requestCode == 2329 && resultCode == Activity.RESULT_OK) {
            // Looking-for save uses the "lookingfor" parameter with type "lookingforsave".
            ViewHelper.setTextFromExtra(intent, "selected", (TextView) findViewById(R.id.myprofile_looking));
            try {
                this.profile.put("mylookingfor", intent.getExtras().getString("selected"));
            } catch (JSONException ignored) {
            }
            String selected = intent.getExtras().getString("selected");
            try {
                JSONObject params = new JSONObject();
                params.put("lookingfor", selected);
                params.put("type", "lookingforsave");
                long servertime = System.currentTimeMillis();
                RequestSigner encrypt = new RequestSigner(this, 7);
                HashMap<String, String> encryptedParams = encrypt.sign(params, servertime);
                ((TalvoMexApplication) getApplication()).trackProfileEdit(encryptedParams);
            } catch (Exception ignored) {
            }
        } else if (requestCode == 8765 && resultCode == Activity.RESULT_OK) {
            // Reload from the server: the interest chips are cleared and the progress view shown
            // before fetching, and fromCache is cleared so no extra refresh follows.
            try {
                this.interestsLayout.removeAllViews();
            } catch (Exception ignored) {
            }
            findViewById(R.id.qmatch_progress).setVisibility(View.VISIBLE);
            findViewById(R.id.root).setVisibility(View.GONE);
            this.fromCache = false;
            fetchProfile();
        } else {
            if (requestCode == 2330 && resultCode == Activity.RESULT_OK) {
                // Zodiac save, the same pattern as the other single-choice fields with type
                // "zodiacsave".
                ViewHelper.setTextFromExtra(intent, "selected", (TextView) findViewById(R.id.myprofile_zodiac_sign));
                try {
                    this.profile.put("myzodiac", intent.getExtras().getString("selected"));
                } catch (JSONException ignored) {
                }
                String selected = intent.getExtras().getString("selected");
                try {
                    JSONObject params = new JSONObject();
                    params.put("zodiac", selected);
                    params.put("type", "zodiacsave");
                    long servertime = System.currentTimeMillis();
                    RequestSigner encrypt = new RequestSigner(this, 7);
                    HashMap<String, String> encryptedParams = encrypt.sign(params, servertime);
                    ((TalvoMexApplication) getApplication()).trackProfileEdit(encryptedParams);
                } catch (Exception ignored) {
                }
            } else if (resultCode == Activity.RESULT_OK && requestCode == 2364) {
                try {
                    // Languages: the selected names are copied into a JSONArray, sent as type
                    // "languagesave", and joined with ", " for display, e.g. ["English","French"]
                    // becomes "English, French"; an empty selection shows "Not Specified".
                    String[] stringArray = intent.getExtras().getStringArray("selected");
                    JSONArray selectedLanguages = new JSONArray();
                    for (String language : stringArray) {
                        selectedLanguages.put(language);
                    }
                    try {
                        JSONObject params = new JSONObject();
                        params.put("languages", selectedLanguages);
                        params.put("type", "languagesave");
                        long servertime = System.currentTimeMillis();
                        RequestSigner encrypt = new RequestSigner(this, 7);
                        HashMap<String, String> encryptedParams = encrypt.sign(params, servertime);
                        ((TalvoMexApplication) getApplication()).trackProfileEdit(encryptedParams);
                    } catch (Exception ignored) {
                    }
                    String joined = "";
                    for (int i3 = 0; i3 < selectedLanguages.length(); i3++) {
                        if (i3 == 0) {
                            joined = selectedLanguages.getString(i3);
                        } else {
                            joined = joined + ", " + selectedLanguages.getString(i3);
                        }
                    }
                    if (!joined.equals("")) {
                        ((TextView) findViewById(R.id.myprofile_languages)).setText(joined);
                    } else {
                        ((TextView) findViewById(R.id.myprofile_languages)).setText("Not Specified");
                    }
                } catch (JSONException ignored) {
                }
            } else if (resultCode == Activity.RESULT_OK && (requestCode == 1001 || requestCode == 3333 || requestCode == 4444 || requestCode == 5555 || requestCode == 6666)) {
                // For these codes the screen is rebuilt the same way as in onCreate: from the
                // cache when it has data, otherwise from the server.
                try {
                    this.interestsLayout.removeAllViews();
                } catch (Exception ignored) {
                }
                findViewById(R.id.qmatch_progress).setVisibility(View.VISIBLE);
                findViewById(R.id.root).setVisibility(View.GONE);
                StorageManager Settings_Cache = StorageManager.createForId("default");
                if (Settings_Cache.getString("editprofile_cache", "").equalsIgnoreCase("")) {
                    this.fromCache = false;
                    fetchProfile();
                } else {
                    this.fromCache = true;
                    try {
                        getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception ignored) {
                    }
                    String json = Settings_Cache.getString("editprofile_cache", "");
                    String decrypted;
                    try {
                        JSONObject encrypted = new JSONObject(json);
                        decrypted = PayloadDecryptor.decrypt(encrypted.getString("data"), encrypted.getString("nonce"), encrypted.getString("signature"));
                    } catch (Exception ignored) {
                        decrypted = new JSONObject().toString();
                    }
                    // If the decrypted text is not valid JSON, `profile` keeps its previous
                    // contents and populateProfile redraws from those.
                    try {
                        this.profile = new JSONObject(decrypted);
                    } catch (JSONException ignored) {
                    }
                    populateProfile();
                }
            }
        }
    }

}
