/*
 * Shows a subscription upgrade screen whose text, benefits, package prices, coupons and timers all
 * come from a JSON config. onResume reads the caller's intent extras, then either decrypts a
 * cached config from local storage or posts a signed request for a fresh one. renderUpgrade then
 * fills the view from config: FAQs, testimonials, rating, a benefit list or matchmaker pager,
 * three package rows, coupon strips and countdowns. Outside India, on builds whose version code
 * starts with 19, it sets up Play Billing and returns early. selectPackage records the chosen row,
 * and the continue paths hand config-derived values to openSelectPayment or
 * openMobileVerification. Most render failures clear fromCache and call fetchUpgradeConfig, and a
 * screen rendered from cache is followed by refreshUpgradeConfig.
 */
package com.talvomex;


import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.text.Html;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.VectorEnabledTintResources;
import androidx.room.d1;
import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.BillingClient;
import com.google.android.flexbox.FlexboxLayout;
import com.talvomex.utils.LocalPreferredDraweeView;
import com.talvomex.utils.StorageManager;

import androidx.core.content.ContextCompat;

import com.talvomex.utils.ErrorReporter;

import it.xabaras.android.viewpagerindicator.widget.ViewPagerIndicator;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.WeakHashMap;

import crypto.PayloadDecryptor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ui.ViewCompatHelper;
import app.ui.ViewTagStore;

import app.callbacks2.UpgradeCountdownTimer;
import app.callbacks2.FormPostRequest;
import app.callbacks2.InsetsPaddingContinuation;
import app.callbacks2.ViewClickHandler;
import app.callbacks2.ProfilePagerAdapter2;
import app.callbacks2.ResultReceiver;
import app.callbacks2.ActivityCallbacks;
import app.callbacks2.Priority2;
import app.callbacks2.UpgradeCallbacks;
import app.callbacks2.UpgradeClickListener;
import app.callbacks2.VisibilityToggleListener;
import app.callbacks2.UpgradePagerAdapter;
import app.callbacks2.TermsClickableSpan;

import signing.RequestSigner;

/**
 * State is kept in public fields that the methods below fill in order: onResume sets the intent
 * values, and renderUpgrade sets the timers, texts and upgradeJson. Until those run, each field
 * holds its Java default.
 */
public class UpgradePopupActivity extends Activity {
    /**
     * Length of the consumption countdown in seconds, read from config "consumption_timer". Zero,
     * which is also optInt's default when the key is missing, disables that countdown and leaves
     * remainingTimer untouched.
     */
    public int consumptionTimer;
    /**
     * Seconds left in the consumption countdown, worked out in renderUpgrade from the time stored
     * under "last_timer_init". It is passed on as an extra to the mobile verification and payment
     * screens.
     */
    public int remainingTimer;
    /**
     * The private "MyPref" preferences. onResume and each request builder reassign this before
     * using it.
     */
    public SharedPreferences prefs;
    /**
     * A copy of config whose "packages" entry holds the "packages_new" array. openSelectPayment
     * serializes this copy, so renderUpgrade must have built it before the payment screen opens.
     */
    public JSONObject upgradeJson;
    /**
     * Three consumption texts, one per package slot 0 to 2, indexed by selectedPackage.
     * renderUpgrade fills them only when config "consumption" is true.
     */
    public String[] consumptionTexts;
    /**
     * Created only on the Play Billing branch of renderUpgrade and otherwise left null. onDestroy
     * wraps endConnection in a try for that reason.
     */
    public BillingClient billingClient;
    /**
     * The decrypted or freshly fetched upgrade config that every render method reads.
     * populateBenefits writes the reordered "dynamic_benefits_total" list back into it.
     */
    public JSONObject config;
    /**
     * True while config came from local storage rather than from a response. It decides three
     * things: whether the coupon time is reduced by the age of the cache, whether a background
     * refresh follows a successful render, and whether a failed inner render step refetches.
     */
    public boolean fromCache;
    /**
     * Index of the chosen package row, written only by selectPackage. It picks the package and
     * consumption text handed to the next screen.
     */
    public int selectedPackage;
    public String country;
    public String event;
    /**
     * Makes the event-based reorder and its write-back into config run once per activity instance.
     * populateBenefits can run twice in one renderUpgrade call.
     */
    public boolean benefitsSorted = false;
    public String youName;
    /**
     * Seconds left on the timer coupon, passed on as "coupon_timer". It stays 0 when config has no
     * "timer_coupon".
     */
    public long couponTimeLeft = 0;
    /**
     * Countdown for the timer coupon. It is started only when couponTimeLeft is positive and
     * cancelled in onDestroy.
     */
    public UpgradeCountdownTimer timer;
    /**
     * Countdown for remainingTimer. It is started only when both remainingTimer and
     * consumptionTimer are positive, and cancelled in onDestroy.
     */
    private UpgradeCountdownTimer consumptionCountdown;
    /**
     * Holds config "coupon_code", or an empty string when the key is missing. It is forwarded to
     * the payment screen as "auto_coupon_code".
     */
    public String couponCode = "";
    /**
     * Set from the "direct_deeplink" intent extra. When true, back navigation relaunches a base
     * screen instead of only finishing.
     */
    public boolean directDeeplink = false;
    public static final int DEFAULT_VALUE = 0;
    /**
     * Read from preferences with a default of 0. The value 1 shows the matchmaker pager in place
     * of the benefit list.
     */
    public int matchmakerAbTest;
    /**
     * Replaced by a new empty map each time the billing branch runs, before the billing connection
     * starts.
     */
    public HashMap skuPriceMap;
    public String source, visitorId;
    /**
     * Lets onResume's setup run only on the first resume of this instance. Later resumes only
     * record the screen view.
     */
    public boolean resumed;
    public boolean resumePending;
    /**
     * Registered in onCreate and unregistered in onDestroy. Keep the two calls paired, because
     * unregistering a receiver that was never registered throws IllegalArgumentException.
     */
    public final ResultReceiver paymentReceiver = new ResultReceiver(this, 17);

    /**
     * Passes the system display density, the 160 dpi baseline and 15 to ErrorReporter.dpToPx.
     * renderUpgrade uses the result as the bottom margin of each grid benefit tile.
     */
    public static int getDpPadding() {
        return ErrorReporter.dpToPx(Resources.getSystem().getDisplayMetrics().densityDpi, 160.0F, 15);
    }

    // Moves the benefit matching the upgrade event to the front, behind a leading matchmaker entry if present.
    public final JSONArray reorderBenefits(JSONArray benefitsArray) {
        // Maps the upgrade event to a benefit tag, finds the first benefit with that tag and moves
        // it to the front. If the array starts with "matchmaker", the moved benefit goes second
        // instead. Any exception returns the input array.
        try {
            String targetTag = "";
            // Check order matters. The contains tests also match longer events such as
            // "Android_Visitor_Page", while the equals tests need the exact event. A null event
            // throws here, and the catch returns the array as given.
            if (event.contains("Android_LikesYou")) {
                targetTag = "likesyou";
            } else if (event.equals("Android_Message_Button")) {
                targetTag = "messages";
            } else if (event.contains("Android_Visitor")) {
                targetTag = "visitors";
            } else if (event.equals("Android_LikesOver_Button")) {
                targetTag = "likesover";
            } else if (event.contains("Android_ChatNow_Button")) {
                targetTag = "chat";
            } else if (event.equals("Android_IB_Page")) {
                targetTag = "ib";
            } else if (event.equals("Android_HideProfile_Page")) {
                targetTag = "hideinfo";
            } else if (event.equals("Android_RequestAccess_Button")) {
                targetTag = "contacts";
            }
            // An empty tag means the event has no mapped benefit, so the array comes back in its
            // original order.
            if (!targetTag.equals("")) {
                // The first element is read before the search, so an empty array throws here and
                // the catch returns it unchanged.
                boolean matchmakerFirst = benefitsArray.getJSONObject(0).optString("tag").equals("matchmaker");
                int targetIndex = -1;
                for (int i = 0; i < benefitsArray.length(); i++) {
                    JSONObject benefit = benefitsArray.getJSONObject(i);
                    if (benefit.optString("tag").equals(targetTag)) {
                        targetIndex = i;
                        break;
                    }
                }
                // No benefit carries the tag, so nothing moves.
                if (targetIndex == -1) {
                    return benefitsArray;
                }
                // JSONArray.remove takes the element out of the array that was passed in and
                // shifts later elements down. The loops below therefore walk only the remaining
                // items.
                JSONObject targetBenefit = (JSONObject) benefitsArray.remove(targetIndex);
                JSONArray reorderedBenefits = new JSONArray();
                // Example with tags [likesyou, visitors, chat] and tag "visitors": after removal
                // [likesyou, chat] remains, giving [visitors, likesyou, chat].
                if (!matchmakerFirst) {
                    reorderedBenefits.put(targetBenefit);
                    for (int i = 0; i < benefitsArray.length(); i++) {
                        reorderedBenefits.put(benefitsArray.getJSONObject(i));
                    }
                } else {
                    // Example with tags [matchmaker, likesyou, visitors] and tag "visitors": after
                    // removal [matchmaker, likesyou] remains, giving [matchmaker, visitors,
                    // likesyou].
                    reorderedBenefits.put(benefitsArray.getJSONObject(0));
                    reorderedBenefits.put(targetBenefit);
                    for (int i = 1; i < benefitsArray.length(); i++) {
                        reorderedBenefits.put(benefitsArray.getJSONObject(i));
                    }
                }
                return reorderedBenefits;
            }
        } catch (Exception e) {
        }
        // Reached when the tag is empty or when any step above threw.
        return benefitsArray;
    }

    /**
     * Opens the phone-number step for consumption packages. A verified number goes straight to the
     * SMS screen with the number locked; otherwise the enter-number popup opens. Both get the
     * "package" of selectedPackage from config "packages", not "packages_new", plus remainingTimer
     * and consumptionTexts[selectedPackage]. Those texts exist only when config "consumption" is
     * true.
     */
    public final void openMobileVerification() {
        if (config.optBoolean("mobileVerified")) {
            // makeCustomAnimation with both resource ids 0 gives the new screen no enter or exit
            // animation.
            Bundle bundle = ActivityOptions.makeCustomAnimation(this, 0, 0).toBundle();
            startActivity(new Intent(this, SmsWillBeSentActivity.class)
                    .putExtra("from", "sub")
                    .putExtra("package", config.optJSONArray("packages").optJSONObject(selectedPackage).optString("package"))
                    .putExtra("timer_duration", remainingTimer)
                    .putExtra("title", consumptionTexts[selectedPackage])
                    .putExtra("consumption_button_text", config.optString("consumption_button_text"))
                    .putExtra("mobile", config.optString("existMobile"))
                    .putExtra("country_code", config.optString("existCountryCode"))
                    .putExtra("editable", false), bundle);
        } else {
            // This branch passes the stored number and country code without the "editable" extra
            // that the verified branch sets to false.
            Bundle bundle2 = ActivityOptions.makeCustomAnimation(this, 0, 0).toBundle();
            startActivity(new Intent(this, EnterMobilePopup.class)
                    .putExtra("from", "sub")
                    .putExtra("timer_duration", remainingTimer)
                    .putExtra("title", consumptionTexts[selectedPackage])
                    .putExtra("consumption_button_text", config.optString("consumption_button_text"))
                    .putExtra("package", config.optJSONArray("packages").optJSONObject(selectedPackage).optString("package"))
                    .putExtra("mobile", config.optString("existMobile"))
                    .putExtra("country_code", config.optString("existCountryCode")), bundle2);
        }
    }

    /**
     * Fills the testimonials section from config "testimonials_new". It sets the title, gives the
     * pager a ProfilePagerAdapter2 over the whole object, and attaches the page indicator to that
     * pager.
     */
    public final void showTestimonials() {
        try {
            StorageManager.getDefault();
            JSONObject testimonials = config.getJSONObject("testimonials_new");
            TextView titleView = (TextView) findViewById(R.id.testimonials_title);
            titleView.setText(testimonials.optString("title"));
            ViewPager viewPager = (ViewPager) findViewById(R.id.testimonials_viewpager);
            viewPager.setAdapter(new ProfilePagerAdapter2(this, testimonials, 1));
            ViewPagerIndicator indicator = (ViewPagerIndicator) findViewById(R.id.testimonials_indicator);
            indicator.initWithViewPager(viewPager);
            // The indicator shows only for more than four entries in "details". Five entries show
            // it and four hide it. A missing key or view throws into the empty catch, leaving the
            // section as renderUpgrade made it visible.
            boolean hasMultiplePages = testimonials.getJSONArray("details").length() > 4;
            if (hasMultiplePages) {
                indicator.setVisibility(View.VISIBLE);
            } else {
                indicator.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Builds benefit rows from config "dynamic_benefits_total" into one of three containers chosen
     * by "benefits_design". Each row's layout depends on the design, the "color" field and, for
     * pink rows in the new design, the row's position. Any failure drops the cached flag and
     * requests a fresh config.
     */
    public final void populateBenefits() {
        try {
            // All three containers are emptied first, so a second call in the same render replaces
            // the rows instead of adding a duplicate set.
            LinearLayout layoutOld = (LinearLayout) findViewById(R.id.benefits_layout_old);
            layoutOld.removeAllViews();
            LinearLayout layoutNew = (LinearLayout) findViewById(R.id.benefits_layout_new);
            layoutNew.removeAllViews();
            LinearLayout layoutSingleLine = (LinearLayout) findViewById(R.id.benefits_layout_single_line);
            layoutSingleLine.removeAllViews();
            // "old" and "single_line" show their own containers. Every other value, including
            // "grid", shows the new container.
            String design = config.getString("benefits_design");
            if (design.equals("old")) {
                findViewById(R.id.benefits_layout_old).setVisibility(View.VISIBLE);
                findViewById(R.id.benefits_layout_new).setVisibility(View.GONE);
                findViewById(R.id.benefits_layout_single_line).setVisibility(View.GONE);
            } else if (design.equals("single_line")) {
                findViewById(R.id.benefits_layout_old).setVisibility(View.GONE);
                findViewById(R.id.benefits_layout_new).setVisibility(View.GONE);
                findViewById(R.id.benefits_layout_single_line).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.benefits_layout_old).setVisibility(View.GONE);
                findViewById(R.id.benefits_layout_new).setVisibility(View.VISIBLE);
                findViewById(R.id.benefits_layout_single_line).setVisibility(View.GONE);
            }
            // optJSONArray gives null when the key is missing. The length call below then throws,
            // and the catch refetches.
            JSONArray benefits = config.optJSONArray("dynamic_benefits_total");
            // The reordered list is stored back in config, so later calls read the sorted list
            // without sorting again.
            if (!benefitsSorted) {
                benefitsSorted = true;
                benefits = reorderBenefits(benefits);
                config.put("dynamic_benefits_total", benefits);
            }
            StorageManager.getDefault();
            for (int i = 0; i < benefits.length(); i++) {
                JSONObject benefit = benefits.getJSONObject(i);
                View view = null;

                // The design is read again for each item. Only "old", "single_line" and "new" add
                // rows, so another value such as "grid" leaves the visible container empty.
                boolean isOldDesign = config.getString("benefits_design").equals("old");
                Priority2 highPriority = Priority2.HIGH;
                if (isOldDesign) {
                    // Only the exact string "pink" selects the pink layouts. Any other colour
                    // string uses grey, and a missing "color" key throws into the catch.
                    if (benefit.getString("color").equals("pink")) {
                        view = LayoutInflater.from(this).inflate(R.layout.benefits_list_old_pink, null);
                        TextView titleView = (TextView) view.findViewById(R.id.benefit_pink_title);
                        titleView.setText(benefit.getString("title"));
                        TextView subText = (TextView) view.findViewById(R.id.benefit_pink_sub_text);
                        subText.setText(benefit.getString("sub_text"));
                        // An image value containing "http" anywhere loads remotely at HIGH
                        // priority. Any other value is treated as a drawable resource name in this
                        // package. An unknown name makes getIdentifier return 0, which then makes
                        // getDrawable throw into the catch.
                        if (benefit.getString("image").contains("http")) {
                            view.findViewById(R.id.benefit_pink_icon_static).setVisibility(View.GONE);
                            view.findViewById(R.id.benefit_pink_icon).setVisibility(View.VISIBLE);
                            ((LocalPreferredDraweeView) view.findViewById(R.id.benefit_pink_icon)).setPrioritizedUrl(benefit.getString("image"), highPriority);
                        } else {
                            view.findViewById(R.id.benefit_pink_icon_static).setVisibility(View.VISIBLE);
                            view.findViewById(R.id.benefit_pink_icon).setVisibility(View.GONE);
                            int drawableId = getResources().getIdentifier(benefit.getString("image"), "drawable", getPackageName());
                            AppCompatImageView imageView = (AppCompatImageView) view.findViewById(R.id.benefit_pink_icon_static);
                            imageView.setImageDrawable(ContextCompat.getDrawable(this, drawableId));
                        }
                        // "click" must be present or getBoolean throws. Clickable rows show their
                        // info icon and get a listener, and each layout variant passes its own
                        // number to UpgradeClickListener.
                        boolean isClickable = benefit.getBoolean("click");
                        if (isClickable) {
                            view.findViewById(R.id.benefit_pink_info).setVisibility(View.VISIBLE);
                            view.setOnClickListener(new UpgradeClickListener(this, 0));
                        }
                        layoutOld.addView(view);
                    } else {
                        view = LayoutInflater.from(this).inflate(R.layout.benefits_list_old_grey, null);
                        TextView titleView = (TextView) view.findViewById(R.id.benefit_grey_title);
                        titleView.setText(benefit.getString("title"));
                        TextView subText = (TextView) view.findViewById(R.id.benefit_grey_sub_text);
                        subText.setText(benefit.getString("sub_text"));
                        if (benefit.getString("image").contains("http")) {
                            view.findViewById(R.id.benefit_grey_icon_static).setVisibility(View.GONE);
                            view.findViewById(R.id.benefit_grey_icon).setVisibility(View.VISIBLE);
                            ((LocalPreferredDraweeView) view.findViewById(R.id.benefit_grey_icon)).setPrioritizedUrl(benefit.getString("image"), highPriority);
                        } else {
                            view.findViewById(R.id.benefit_grey_icon_static).setVisibility(View.VISIBLE);
                            view.findViewById(R.id.benefit_grey_icon).setVisibility(View.GONE);
                            int drawableId = getResources().getIdentifier(benefit.getString("image"), "drawable", getPackageName());
                            AppCompatImageView imageView = (AppCompatImageView) view.findViewById(R.id.benefit_grey_icon_static);
                            imageView.setImageDrawable(ContextCompat.getDrawable(this, drawableId));
                        }
                        boolean isClickable = benefit.getBoolean("click");
                        if (isClickable) {
                            view.findViewById(R.id.benefit_grey_info).setVisibility(View.VISIBLE);
                            view.setOnClickListener(new UpgradeClickListener(this, 1));
                        }
                        layoutOld.addView(view);
                    }
                } else if (config.getString("benefits_design").equals("single_line")) {
                    // Single-line rows show only the title, with no sub text or icon.
                    if (benefit.getString("color").equals("pink")) {
                        view = LayoutInflater.from(this).inflate(R.layout.benefits_list_new_single_line_pink, null);
                        TextView titleView = (TextView) view.findViewById(R.id.benefit_pink_title);
                        titleView.setText(benefit.getString("title"));
                        boolean isClickable = benefit.getBoolean("click");
                        if (isClickable) {
                            view.findViewById(R.id.benefit_pink_info).setVisibility(View.VISIBLE);
                            view.setOnClickListener(new UpgradeClickListener(this, 2));
                        }
                        layoutSingleLine.addView(view);
                    } else {
                        view = LayoutInflater.from(this).inflate(R.layout.benefits_list_new_single_line, null);
                        TextView titleView = (TextView) view.findViewById(R.id.benefit_grey_title);
                        titleView.setText(benefit.getString("title"));
                        boolean isClickable = benefit.getBoolean("click");
                        if (isClickable) {
                            view.findViewById(R.id.benefit_grey_info).setVisibility(View.VISIBLE);
                            view.setOnClickListener(new UpgradeClickListener(this, 3));
                        }
                        layoutSingleLine.addView(view);
                    }
                } else if (config.getString("benefits_design").equals("new")) {
                    if (benefit.getString("color").equals("pink")) {
                        // Pink rows pick a layout by position across the whole list, grey rows
                        // included. With four items, index 0 uses top, 1 and 2 use middle, and 3
                        // uses bottom. A list of one item uses top, because index 0 is checked
                        // first.
                        if (i == 0) {
                            view = LayoutInflater.from(this).inflate(R.layout.benefits_list_new_pink_top, null);
                        } else if (i == benefits.length() - 1) {
                            view = LayoutInflater.from(this).inflate(R.layout.benefits_list_new_pink_bottom, null);
                        } else {
                            view = LayoutInflater.from(this).inflate(R.layout.benefits_list_new_pink_middle, null);
                        }
                        TextView titleView = (TextView) view.findViewById(R.id.benefit_pink_title);
                        titleView.setText(benefit.getString("title"));
                        TextView subText = (TextView) view.findViewById(R.id.benefit_pink_sub_text);
                        subText.setText(benefit.getString("sub_text"));
                        if (benefit.getString("image").contains("http")) {
                            view.findViewById(R.id.benefit_pink_icon_static).setVisibility(View.GONE);
                            view.findViewById(R.id.benefit_pink_icon).setVisibility(View.VISIBLE);
                            ((LocalPreferredDraweeView) view.findViewById(R.id.benefit_pink_icon)).setPrioritizedUrl(benefit.getString("image"), highPriority);
                        } else {
                            view.findViewById(R.id.benefit_pink_icon_static).setVisibility(View.VISIBLE);
                            view.findViewById(R.id.benefit_pink_icon).setVisibility(View.GONE);
                            int drawableId = getResources().getIdentifier(benefit.getString("image"), "drawable", getPackageName());
                            AppCompatImageView imageView = (AppCompatImageView) view.findViewById(R.id.benefit_pink_icon_static);
                            imageView.setImageDrawable(ContextCompat.getDrawable(this, drawableId));
                        }
                        boolean isClickable = benefit.getBoolean("click");
                        if (isClickable) {
                            view.findViewById(R.id.benefit_pink_info).setVisibility(View.VISIBLE);
                            view.setOnClickListener(new UpgradeClickListener(this, 4));
                        }
                        layoutNew.addView(view);
                    } else {
                        // Grey rows in the new design use one layout whatever their position.
                        view = LayoutInflater.from(this).inflate(R.layout.benefits_list_new_grey, null);
                        TextView titleView = (TextView) view.findViewById(R.id.benefit_grey_title);
                        titleView.setText(benefit.getString("title"));
                        TextView subText = (TextView) view.findViewById(R.id.benefit_grey_sub_text);
                        subText.setText(benefit.getString("sub_text"));
                        if (benefit.getString("image").contains("http")) {
                            view.findViewById(R.id.benefit_grey_icon_static).setVisibility(View.GONE);
                            view.findViewById(R.id.benefit_grey_icon).setVisibility(View.VISIBLE);
                            ((LocalPreferredDraweeView) view.findViewById(R.id.benefit_grey_icon)).setPrioritizedUrl(benefit.getString("image"), highPriority);
                        } else {
                            view.findViewById(R.id.benefit_grey_icon_static).setVisibility(View.VISIBLE);
                            view.findViewById(R.id.benefit_grey_icon).setVisibility(View.GONE);
                            int drawableId = getResources().getIdentifier(benefit.getString("image"), "drawable", getPackageName());
                            AppCompatImageView imageView = (AppCompatImageView) view.findViewById(R.id.benefit_grey_icon_static);
                            imageView.setImageDrawable(ContextCompat.getDrawable(this, drawableId));
                        }
                        boolean isClickable = benefit.getBoolean("click");
                        if (isClickable) {
                            view.findViewById(R.id.benefit_grey_info).setVisibility(View.VISIBLE);
                            view.setOnClickListener(new UpgradeClickListener(this, 5));
                        }
                        layoutNew.addView(view);
                    }
                }
            }
        } catch (Exception e) {
            // Any missing key, view or drawable in this method ends here. The config is treated as
            // not cached and fetchUpgradeConfig asks the server for a new one.
            fromCache = false;
            fetchUpgradeConfig();
        }
    }

    /**
     * Sets up the matchmaker pager from three parallel 12-entry arrays: entry i of titles,
     * subtitles and icons describes the same page. The indices array picks which pages to show and
     * in what order.
     */
    public final void setupMatchmakerPager() {
        String[] titles = {
                "Checkout Likes and potential likes",
                "Contact with personalized messages",
                "Attract them with messages",
                "Contact with personalized messages",
                "Find who viewed your profile",
                "Infinite Likes",
                "Express interest with Interest Booster",
                "View shared numbers",
                "Hide age, relationship status and more",
                "1:1 personalized Matchmaker",
                "Complete profile makeover",
                "By your side, human matchmaker"
        };
        // The key is read as spelled, with a default of 50 when missing. The value is inserted
        // into subtitles 1 and 3, for example "Reach out to 50 new users daily…".
        int messageCount = config.optInt("contact_benfit_count", 50);
        String[] subtitles = {
                "Discover who likes you or potentially likes you via Matchmaker",
                "Reach out to " + messageCount + " new users daily with messages, enabled by Matchmaker",
                "Grab more interest when you send messages via Matchmaker",
                "Reach out to " + messageCount + " new users daily with messages, enabled by Matchmaker",
                "Get to know your profile visitors, unraveled by Matchmaker",
                "Send as many likes in a day, activated by Matchmaker",
                "On your behalf, Matchmaker enables you to send likes faster",
                "Request for their mobile number via our secure Matchmaker service",
                "Hide age, status, city, education and profession",
                "Access to profiles, guidance, personalization and more",
                "Our Matchmaker will makeover your profile to attrack right matches",
                "Matchmaker's tailor made approach just for you"
        };
        int[] icons = {
                R.drawable.ic_benefit_icon4,
                R.drawable.ic_benefit_icon1,
                R.drawable.ic_benefit_icon2,
                R.drawable.ic_benefit_icon1,
                R.drawable.ic_benefit_icon5,
                R.drawable.ic_benefit_icon3,
                R.drawable.ic_benefit_icon7,
                R.drawable.ic_benefit_icon6,
                R.drawable.ic_benefit_icon8,
                R.drawable.ic_benefit_icon10,
                R.drawable.ic_benefit_icon11,
                R.drawable.ic_benefit_icon12
        };
        // Indices into the arrays above, chosen by where the upgrade was opened from
        int[] indices;
        // Tests run in order, so a visitor event wins over any source, and a likes-you event is
        // checked only after the source tests. For example, event "Android_LikesYou_Button" with
        // source "chat" gives {1, 2}. The event tests lower-case first, so they ignore case.
        if (event.toLowerCase().contains("visitor")) {
            indices = new int[]{4, 9};
        } else if (source.equals("likes-over")) {
            indices = new int[]{5, 9};
        } else if (source.equals("contact-request")) {
            indices = new int[]{7, 9};
        } else if (source.equals("prioritylikes-over")) {
            indices = new int[]{1, 2};
        } else if (source.equals("chat")) {
            indices = new int[]{1, 2};
        } else if (source.equals("online-chatnow")) {
            indices = new int[]{1, 2};
        } else if (event.toLowerCase().contains("likesyou")) {
            indices = new int[]{0, 9};
        } else if (source.equals("autosuperlike")) {
            indices = new int[]{6, 9};
        } else {
            // Otherwise the hide-profile page gets two pages, and any other event gets the
            // seven-page tour 0, 3, 4, 9, 10, 5, 11.
            if (event.equals("Android_HideProfile_Page")) {
                indices = new int[]{8, 9};
            } else {
                indices = new int[]{0, 3, 4, 9, 10, 5, 11};
            }
        }
        ViewPager viewPager = (ViewPager) findViewById(R.id.upg_mm_viewpager);
        // The adapter receives the full arrays and the chosen indices. The indicator is attached
        // after the adapter is set.
        viewPager.setAdapter(new UpgradePagerAdapter(this, indices, icons, titles, subtitles));
        ViewPagerIndicator indicator = (ViewPagerIndicator) findViewById(R.id.drawable_indicator);
        indicator.initWithViewPager(viewPager);
    }

    /**
     * Renders the whole upgrade screen from config in a fixed order: shared sections, benefits,
     * then package rows, coupons, timers, titles, terms and the optional autoselect. On the
     * billing branch it stops after setting the titles. A failure in the first part always
     * triggers a refetch; a failure in the second part triggers one only when config came from the
     * cache.
     */
    public final void renderUpgrade() {
        StorageManager storageManager;
        try {
            // Kept for the second part, which reads the cache timestamp from the same store.
            storageManager = StorageManager.getDefault();
            findViewById(R.id.close_btn).setOnClickListener(new UpgradeClickListener(this, 8));
            // A "success" other than 1 returns without revealing upg_main. A missing "success"
            // throws into the outer catch and triggers a refetch.
            if (config.getInt("success") == 1) {
                // Both coupon strips share one background and text colour. When "coupon_bg_color"
                // is present, "coupon_text_color" must be too, and any colour string
                // Color.parseColor rejects throws into the outer catch.
                if (config.has("coupon_bg_color")) {
                    findViewById(R.id.coupon_wrap).setBackgroundColor(Color.parseColor(config.getString("coupon_bg_color")));
                    findViewById(R.id.coupon_wrap_timer).setBackgroundColor(Color.parseColor(config.getString("coupon_bg_color")));
                    TextView msgText1 = (TextView) findViewById(R.id.coupon_msg);
                    msgText1.setTextColor(Color.parseColor(config.getString("coupon_text_color")));
                    TextView msgText2 = (TextView) findViewById(R.id.coupon_msg_timer);
                    msgText2.setTextColor(Color.parseColor(config.getString("coupon_text_color")));
                }
                // The FAQ list is emptied before items are added, so a second render does not
                // duplicate entries. Each item is an accordion with its question and answer.
                if (config.has("faq") && config.optJSONArray("faq").length() > 0) {
                    findViewById(R.id.faq_layout).setVisibility(View.VISIBLE);
                    TextView faqTitle = (TextView) findViewById(R.id.faqs_title);
                    faqTitle.setText(config.optString("faq_title"));
                    ((LinearLayout) findViewById(R.id.faq_list)).removeAllViews();
                    for (int i = 0; i < config.optJSONArray("faq").length(); i++) {
                        JSONObject faqItem = config.optJSONArray("faq").getJSONObject(i);
                        View faqView = LayoutInflater.from(this).inflate(R.layout.faq_item_accordion, null);
                        TextView title = (TextView) faqView.findViewById(R.id.accordion_title);
                        title.setText(faqItem.getString("question"));
                        TextView answer = (TextView) faqView.findViewById(R.id.accordion_text);
                        answer.setText(faqItem.getString("answer"));
                        faqView.findViewById(R.id.accordion_item).setOnClickListener(new ViewClickHandler(faqView, 6));
                        ((LinearLayout) findViewById(R.id.faq_list)).addView(faqView);
                    }
                } else {
                    findViewById(R.id.faq_layout).setVisibility(View.GONE);
                }
                // The opt accessors make a missing object or flag hide the section rather than
                // throw.
                if (config.has("testimonials_new") && config.optJSONObject("testimonials_new").optBoolean("status")) {
                    findViewById(R.id.testimonials_layout).setVisibility(View.VISIBLE);
                    showTestimonials();
                } else {
                    findViewById(R.id.testimonials_layout).setVisibility(View.GONE);
                }
                if (config.has("rating") && config.optJSONObject("rating").optBoolean("show")) {
                    findViewById(R.id.rating_layout).setVisibility(View.VISIBLE);
                    TextView ratingText = (TextView) findViewById(R.id.rating_text);
                    ratingText.setText(config.optJSONObject("rating").optString("text"));
                    RatingBar ratingBar = (RatingBar) findViewById(R.id.rating);
                    // The rating arrives as a string and is parsed, so "4.5" gives four and a half
                    // stars. A non-numeric value throws NumberFormatException into the outer
                    // catch.
                    ratingBar.setRating(Float.parseFloat(config.optJSONObject("rating").getString("value")));
                } else {
                    findViewById(R.id.rating_layout).setVisibility(View.GONE);
                }
                consumptionTimer = config.optInt("consumption_timer");
                if (config.optBoolean("consumption")) {
                    // Exactly three texts are read from the first three "packages" entries. Fewer
                    // entries, or a missing "consumption_text", throw.
                    consumptionTexts = new String[3];
                    JSONArray packagesNew = config.getJSONArray("packages");
                    consumptionTexts[0] = packagesNew.getJSONObject(0).getString("consumption_text");
                    consumptionTexts[1] = packagesNew.getJSONObject(1).getString("consumption_text");
                    consumptionTexts[2] = packagesNew.getJSONObject(2).getString("consumption_text");
                }
                // A missing or empty "title_subtext" hides the subtext view.
                if (config.optString("title_subtext").equals("")) {
                    findViewById(R.id.upg_subtxt).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.upg_subtxt).setVisibility(View.VISIBLE);
                    TextView subtext = (TextView) findViewById(R.id.upg_subtxt);
                    subtext.setText(config.getString("title_subtext"));
                }
                // "title_icon" defaults to true. The grid design uses the alternate icon and keeps
                // upg_icon's space with INVISIBLE; when icons are off, the same space is kept.
                if (config.optBoolean("title_icon", true)) {
                    if (config.getString("benefits_design").equals("grid")) {
                        findViewById(R.id.upg_icon_c).setVisibility(View.VISIBLE);
                        findViewById(R.id.upg_icon).setVisibility(View.INVISIBLE);
                    } else {
                        findViewById(R.id.upg_icon).setVisibility(View.VISIBLE);
                        findViewById(R.id.upg_icon_c).setVisibility(View.GONE);
                    }
                } else {
                    findViewById(R.id.upg_icon).setVisibility(View.INVISIBLE);
                    findViewById(R.id.upg_icon_c).setVisibility(View.GONE);
                }
                if (config.optBoolean("most_popular")) {
                    findViewById(R.id.most_popular).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.most_popular).setVisibility(View.GONE);
                }
                // The trimmed country is compared below with "india", ignoring case.
                country = config.getString("country").trim();
                // The grid design replaces the benefit list with a services list of plain strings
                // and a flex layout of image tiles, each built from an object with "title" and
                // "img". optJSONArray returns null when a key is missing, so length throws into
                // the outer catch.
                if (config.optString("benefits_design").equals("grid")) {
                    findViewById(R.id.benefits_main).setVisibility(View.GONE);
                    findViewById(R.id.benefits_layout_c).setVisibility(View.VISIBLE);
                    if (config.optJSONArray("matchmaker_benefits").length() > 0) {
                        findViewById(R.id.services_layout).setVisibility(View.VISIBLE);
                        for (int i = 0; i < config.optJSONArray("matchmaker_benefits").length(); i++) {
                            View listItem = LayoutInflater.from(this).inflate(R.layout.benefits_services_list, null);
                            TextView title = (TextView) listItem.findViewById(R.id.service_title);
                            title.setText(config.optJSONArray("matchmaker_benefits").getString(i));
                            ((LinearLayout) findViewById(R.id.services_layout)).addView(listItem);
                        }
                    } else {
                        findViewById(R.id.services_layout).setVisibility(View.GONE);
                    }
                    if (config.optJSONArray("other_benefits").length() > 0) {
                        findViewById(R.id.flow_benefits).setVisibility(View.VISIBLE);
                        for (int i = 0; i < config.optJSONArray("other_benefits").length(); i++) {
                            View listItem = LayoutInflater.from(this).inflate(R.layout.benefits_list, null);
                            TextView title = (TextView) listItem.findViewById(R.id.benefit_title);
                            title.setText(config.optJSONArray("other_benefits").getJSONObject(i).getString("title"));
                            LocalPreferredDraweeView imageView = (LocalPreferredDraweeView) listItem.findViewById(R.id.benefit_img);
                            imageView.setPrioritizedUrl(config.optJSONArray("other_benefits").getJSONObject(i).getString("img"), Priority2.HIGH);
                            FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
                            layoutParams.bottomMargin = getDpPadding();
                            listItem.setLayoutParams(layoutParams);
                            ((FlexboxLayout) findViewById(R.id.flow_benefits)).addView(listItem);
                        }
                    } else {
                        findViewById(R.id.flow_benefits).setVisibility(View.GONE);
                    }
                } else {
                    findViewById(R.id.benefits_main).setVisibility(View.VISIBLE);
                    findViewById(R.id.benefits_layout_c).setVisibility(View.GONE);
                    // The key is read as spelled. An empty or missing value leaves the subtitle
                    // view's existing text.
                    if (!config.optString("benfits_title").equals("")) {
                        TextView benefitsTitle = (TextView) findViewById(R.id.upg_subtitle);
                        benefitsTitle.setText(config.getString("benfits_title"));
                    }
                    if (config.optString("love_guru").equals("")) {
                        findViewById(R.id.benefit_subtitle).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.benefit_subtitle).setVisibility(View.VISIBLE);
                        TextView loveGuruText = (TextView) findViewById(R.id.benefit_subtitle);
                        loveGuruText.setText(config.optString("love_guru"));
                    }
                    // First possible populateBenefits call; the non-matchmaker branch below calls
                    // it again.
                    populateBenefits();
                }
                // The string round trip makes a separate object, so replacing "packages" below
                // leaves config's own "packages" list, used by openMobileVerification and the free
                // check, unchanged.
                upgradeJson = new JSONObject(config.toString());
                upgradeJson.put("packages", config.getJSONArray("packages_new"));
                findViewById(R.id.upg_pack1).setOnClickListener(new UpgradeClickListener(this, 9));
                findViewById(R.id.upg_pack2).setOnClickListener(new UpgradeClickListener(this, 10));
                findViewById(R.id.upg_pack3).setOnClickListener(new UpgradeClickListener(this, 11));
                // The default row comes from config and throws when missing. The three listeners
                // are set before this, so taps can change the selection afterwards.
                selectPackage(config.getInt("default_new_package"));

                PackageInfo pkgInfo;
                // The billing branch is reachable only for a non-India country.
                if (!country.trim().equalsIgnoreCase("india")) {
                    pkgInfo = null;
                    try {
                        pkgInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                    } catch (PackageManager.NameNotFoundException e) {
                    }
                    // The version code is compared as a decimal string, so 19045 and 190 both
                    // match while 91 does not.
                    boolean isV19 = Integer.toString(pkgInfo.versionCode).startsWith("19");
                    if (isV19) {
                        // Outside India on these builds the package prices are looked up through Play Billing
                        try {
                            findViewById(R.id.upg_title).setVisibility(View.VISIBLE);
                            findViewById(R.id.upg_title_plus).setVisibility(View.VISIBLE);
                            findViewById(R.id.upg_title_mm).setVisibility(View.GONE);
                            findViewById(R.id.upg_title_plus_mm).setVisibility(View.GONE);
                            findViewById(R.id.upg_icon_mm).setVisibility(View.GONE);
                            findViewById(R.id.upg_viewpager_layout).setVisibility(View.GONE);
                            findViewById(R.id.benefits_wrap).setVisibility(View.VISIBLE);
                            TextView titleV1 = (TextView) findViewById(R.id.upg_title);
                            titleV1.setText(config.optString("upg_title_v1"));
                            TextView titleV1Plus = (TextView) findViewById(R.id.upg_title_plus);
                            titleV1Plus.setText(config.optString("upg_title_v1_color"));
                            TextView titleV2 = (TextView) findViewById(R.id.upg_title_mm);
                            titleV2.setText(config.optString("upg_title_v2"));
                            TextView titleV2Plus = (TextView) findViewById(R.id.upg_title_plus_mm);
                            titleV2Plus.setText(config.optString("upg_title_v2_color"));
                            // One product id per row is built by adding a fixed package-name
                            // prefix to each "google_payments" value of packages_new rows 0 to 2.
                            // The id list is handed to the setup listener together with this
                            // activity.
                            ArrayList<String> skuList = new ArrayList<>();
                            skuList.add("com.talvomex." + config.getJSONArray("packages_new").getJSONObject(0).getString("google_payments"));
                            skuList.add("com.talvomex." + config.getJSONArray("packages_new").getJSONObject(1).getString("google_payments"));
                            skuList.add("com.talvomex." + config.getJSONArray("packages_new").getJSONObject(2).getString("google_payments"));
                            skuPriceMap = new HashMap<>();
                            // The purchases listener is set and pending purchases are enabled on
                            // the builder before build, as Play Billing requires. startConnection
                            // then reports setup to the listener.
                            BillingClient.Builder billingBuilder = BillingClient.newBuilder(this);
                            billingBuilder.setListener(new UpgradeCallbacks(this, 1));
                            billingBuilder.enablePendingPurchases();
                            billingClient = billingBuilder.build();
                            billingClient.startConnection(new support.BillingSetupListener(this, skuList, 24));
                            // Returns here, so the package rows, coupon strips, countdowns, free
                            // option, terms, the upg_main reveal and the cache refresh below do
                            // not run in this call.
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                }
                try {
                    couponCode = config.optString("coupon_code");
                    // Example: with a 600-second timer last started 200 seconds ago,
                    // remainingTimer becomes 400. If 600 or more seconds have passed, or
                    // "last_timer_init" is missing (-1 makes the elapsed time huge), the start
                    // time is reset to now and the full 600 is used.
                    if (consumptionTimer > 0) {
                        SharedPreferences prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        long lastTimerTime = prefs.getLong("last_timer_init", -1L);
                        if ((System.currentTimeMillis() - lastTimerTime) / 1000L >= consumptionTimer) {
                            SharedPreferences prefs2 = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                            prefs2.edit().putLong("last_timer_init", System.currentTimeMillis()).apply();
                            remainingTimer = consumptionTimer;
                        } else {
                            remainingTimer = (int) (consumptionTimer - ((System.currentTimeMillis() - lastTimerTime) / 1000L));
                        }
                    }
                    // The three package rows follow one pattern: visibility from "status", a label
                    // joining "text1" and "text2", a total, and "per_month". Rows 0 to 2 must
                    // exist.
                    JSONArray packagesNew = config.getJSONArray("packages_new");
                    JSONObject pack1 = packagesNew.getJSONObject(0);
                    boolean showPack1 = pack1.getBoolean("status");
                    if (showPack1) {
                        findViewById(R.id.upg_pack1).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.upg_pack1).setVisibility(View.GONE);
                    }
                    TextView months1 = (TextView) findViewById(R.id.upg_pack1_mo);
                    months1.setText(pack1.getString("text1") + " " + pack1.getString("text2"));
                    // Without a discount the total is bold "display_text". With a discount, for
                    // example "999" and "699", it shows 999 struck through, then 699 in bold on
                    // the next line.
                    if (pack1.optString("discount_apply_text").equals("")) {
                        TextView packTotal1 = (TextView) findViewById(R.id.upg_pack1_total);
                        packTotal1.setText(Html.fromHtml("<b>" + pack1.getString("display_text") + "</b>"));
                    } else {
                        TextView packTotal2 = (TextView) findViewById(R.id.upg_pack1_total);
                        packTotal2.setText(Html.fromHtml("<strike>" + pack1.getString("display_text") +
                                "</strike><br><b>" + pack1.getString("discount_apply_text") + "</b>"));
                    }
                    TextView perMonth1 = (TextView) findViewById(R.id.upg_pack1_amt);
                    perMonth1.setText(pack1.getString("per_month"));
                    JSONObject pack2 = packagesNew.getJSONObject(1);
                    boolean showPack2 = pack2.getBoolean("status");
                    if (showPack2) {
                        findViewById(R.id.upg_pack2).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.upg_pack2).setVisibility(View.GONE);
                    }
                    TextView months2 = (TextView) findViewById(R.id.upg_pack2_mo);
                    months2.setText(pack2.getString("text1") + " " + pack2.getString("text2"));
                    // Row two writes its total into upg_pack1_total2, and row three below into
                    // upg_pack1_total3.
                    if (pack2.optString("discount_apply_text").equals("")) {
                        TextView packTotal3 = (TextView) findViewById(R.id.upg_pack1_total2);
                        packTotal3.setText(Html.fromHtml("<b>" + pack2.getString("display_text") + "</b>"));
                    } else {
                        TextView packTotal4 = (TextView) findViewById(R.id.upg_pack1_total2);
                        packTotal4.setText(Html.fromHtml("<strike>" + pack2.getString("display_text") +
                                "</strike><br><b>" + pack2.getString("discount_apply_text") + "</b>"));
                    }
                    TextView perMonth2 = (TextView) findViewById(R.id.upg_pack2_amt);
                    perMonth2.setText(pack2.getString("per_month"));
                    JSONObject pack3 = packagesNew.getJSONObject(2);
                    boolean showPack3 = pack3.getBoolean("status");
                    if (showPack3) {
                        findViewById(R.id.upg_pack3).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.upg_pack3).setVisibility(View.GONE);
                    }
                    TextView months3 = (TextView) findViewById(R.id.upg_pack3_mo);
                    months3.setText(pack3.getString("text1") + " " + pack3.getString("text2"));
                    if (pack3.optString("discount_apply_text").equals("")) {
                        TextView packTotal5 = (TextView) findViewById(R.id.upg_pack1_total3);
                        packTotal5.setText(Html.fromHtml("<b>" + pack3.getString("display_text") + "</b>"));
                    } else {
                        TextView packTotal6 = (TextView) findViewById(R.id.upg_pack1_total3);
                        packTotal6.setText(Html.fromHtml("<strike>" + pack3.getString("display_text") +
                                "</strike><br><b>" + pack3.getString("discount_apply_text") + "</b>"));
                    }
                    TextView perMonth3 = (TextView) findViewById(R.id.upg_pack3_amt);
                    perMonth3.setText(pack3.getString("per_month"));
                    // The continue button's listener is set before the coupon logic, so it is
                    // attached even if a later step throws.
                    findViewById(R.id.upg_btn).setOnClickListener(new UpgradeClickListener(this, 12));
                    // A non-empty "timer_coupon" shows the countdown strip while time remains.
                    // Without one, a code message or the plain coupon strip may show instead.
                    if (!config.optString("timer_coupon").equals("")) {
                        if (fromCache) {
                            // The cached config is older, so subtract the time since it was stored
                            long cacheTimestamp = storageManager.getLong("upgrade_cache_time");
                            long elapsedTime = (System.currentTimeMillis() - cacheTimestamp) / 1000L;
                            couponTimeLeft = config.optInt("coupon_timer") - elapsedTime;
                        } else {
                            couponTimeLeft = config.optInt("coupon_timer");
                        }
                        // Example: "coupon_timer" of 3600 with a cache stored 600 seconds ago
                        // leaves 3000 seconds. A cache older than 3600 seconds leaves zero or
                        // less, so no countdown starts.
                        if (couponTimeLeft > 0L) {
                            findViewById(R.id.coupon_wrap_timer).setVisibility(View.VISIBLE);
                            findViewById(R.id.coupon_wrap).setVisibility(View.GONE);
                            TextView couponMsg = (TextView) findViewById(R.id.coupon_msg_timer);
                            couponMsg.setText(config.getString("timertext"));
                            TextView couponCodeView = (TextView) findViewById(R.id.coupon_code);
                            couponCodeView.setText(config.getString("timer_coupon"));
                            // The countdown takes milliseconds, so the seconds value is multiplied
                            // by 1000.
                            UpgradeCountdownTimer countdownTimer = new UpgradeCountdownTimer(this, couponTimeLeft * 1000L, 0);
                            timer = countdownTimer;
                            countdownTimer.start();
                        } else {
                            // "codemsg" must exist here; getString throws when it is missing,
                            // which ends in the inner catch.
                            if (!config.getString("codemsg").equals("")) {
                                showCodeMessage();
                            } else {
                                findViewById(R.id.coupon_wrap_timer).setVisibility(View.GONE);
                                findViewById(R.id.coupon_wrap).setVisibility(View.GONE);
                            }
                        }
                    } else {
                        if (!config.getString("codemsg").equals("")) {
                            showCodeMessage();
                        } else {
                            // "coupon_apply_strip" is rendered as HTML in the plain strip. An
                            // empty value hides both strips.
                            boolean hasCouponStrip = !config.getString("coupon_apply_strip").equals("");
                            if (hasCouponStrip) {
                                findViewById(R.id.coupon_wrap_timer).setVisibility(View.GONE);
                                findViewById(R.id.coupon_wrap).setVisibility(View.VISIBLE);
                                TextView couponMsg2 = (TextView) findViewById(R.id.coupon_msg);
                                couponMsg2.setText(Html.fromHtml(config.getString("coupon_apply_strip")));
                            } else {
                                findViewById(R.id.coupon_wrap_timer).setVisibility(View.GONE);
                                findViewById(R.id.coupon_wrap).setVisibility(View.GONE);
                            }
                        }
                    }
                    if ((remainingTimer > 0) && (consumptionTimer > 0)) {
                        // 8 and 0 are the values of View.GONE and View.VISIBLE, so the strip shows
                        // only when "yellow_strip" is non-empty.
                        int yellowStripVisibility = config.getString("yellow_strip").equals("") ? 8 : 0;
                        findViewById(R.id.coupon_wrap_timer2).setVisibility(yellowStripVisibility);
                        consumptionCountdown = new UpgradeCountdownTimer(this, remainingTimer * 1000L, 1);
                        consumptionCountdown.start();
                    } else {
                        findViewById(R.id.coupon_wrap_timer2).setVisibility(View.GONE);
                    }
                    // The free option reads entry 4 of the original "packages" list, so that list
                    // needs at least five entries. The option also needs a version code starting
                    // with 19.
                    boolean showFree = config.getJSONArray("packages").getJSONObject(4).getBoolean("status");
                    if (showFree) {
                        PackageInfo packageInfo2 = null;
                        try {
                            packageInfo2 = getPackageManager().getPackageInfo(getPackageName(), 0);
                        } catch (PackageManager.NameNotFoundException e) {
                        }
                        boolean isV19Free = Integer.toString(packageInfo2.versionCode).startsWith("19");
                        if (isV19Free) {
                            findViewById(R.id.upg_free_layout).setVisibility(View.VISIBLE);
                            findViewById(R.id.upg_free_btn).setOnClickListener(new UpgradeClickListener(this, 13));
                        } else {
                            findViewById(R.id.upg_free_layout).setVisibility(View.GONE);
                        }
                    } else {
                        findViewById(R.id.upg_free_layout).setVisibility(View.GONE);
                    }
                    TextView continueBtn = (TextView) findViewById(R.id.upg_btn);
                    // "CONTINUE" is used when config has no button text.
                    continueBtn.setText(config.optString("upg_button_text", "CONTINUE"));
                    // A/B value 1 swaps the standard titles and benefit list for the matchmaker
                    // titles, icon and pager. Any other value shows the benefit list.
                    if (matchmakerAbTest == 1) {
                        findViewById(R.id.upg_title).setVisibility(View.GONE);
                        findViewById(R.id.upg_title_plus).setVisibility(View.GONE);
                        findViewById(R.id.upg_title_mm).setVisibility(View.VISIBLE);
                        findViewById(R.id.upg_title_plus_mm).setVisibility(View.VISIBLE);
                        findViewById(R.id.upg_icon_mm).setVisibility(View.VISIBLE);
                        findViewById(R.id.upg_viewpager_layout).setVisibility(View.VISIBLE);
                        findViewById(R.id.benefits_wrap).setVisibility(View.GONE);
                        setupMatchmakerPager();
                    } else {
                        findViewById(R.id.upg_title).setVisibility(View.VISIBLE);
                        findViewById(R.id.upg_title_plus).setVisibility(View.VISIBLE);
                        findViewById(R.id.upg_title_mm).setVisibility(View.GONE);
                        findViewById(R.id.upg_title_plus_mm).setVisibility(View.GONE);
                        findViewById(R.id.upg_icon_mm).setVisibility(View.GONE);
                        findViewById(R.id.upg_viewpager_layout).setVisibility(View.GONE);
                        findViewById(R.id.benefits_wrap).setVisibility(View.VISIBLE);
                        populateBenefits();
                    }
                    // Both title pairs get their text whichever pair is visible.
                    TextView titleV1 = (TextView) findViewById(R.id.upg_title);
                    titleV1.setText(config.optString("upg_title_v1"));
                    TextView titleV1Plus = (TextView) findViewById(R.id.upg_title_plus);
                    titleV1Plus.setText(config.optString("upg_title_v1_color"));
                    TextView titleV2 = (TextView) findViewById(R.id.upg_title_mm);
                    titleV2.setText(config.optString("upg_title_v2"));
                    TextView titleV2Plus = (TextView) findViewById(R.id.upg_title_plus_mm);
                    titleV2Plus.setText(config.optString("upg_title_v2_color"));
                    // The content is revealed and the progress view hidden only after every step
                    // above has succeeded.
                    findViewById(R.id.upg_main).setVisibility(View.VISIBLE);
                    findViewById(R.id.upgrade_progress).setVisibility(View.GONE);
                    pkgInfo = null;
                    try {
                        pkgInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                    } catch (PackageManager.NameNotFoundException e2) {
                    }
                    String versionCode = Integer.toString(pkgInfo.versionCode);
                    boolean isV19Terms = versionCode.startsWith("19");
                    // The "Google Play" object is read only when the version test passes. It must
                    // then exist with a "status" flag, or the inner catch runs.
                    if ((isV19Terms) && config.getJSONObject("Google Play").getBoolean("status")) {
                        findViewById(R.id.up_terms_layout).setVisibility(View.VISIBLE);
                        SpannableString termsText = new SpannableString(getResources().getString(R.string.upg_pay_terms));
                        // The last five characters of the terms text are the clickable link
                        termsText.setSpan(new TermsClickableSpan(this, 1), termsText.length() - 5, termsText.length(), 0x21);
                        TextView termsTextView = (TextView) findViewById(R.id.upg_pay_terms_txt);
                        ImageView closeCondBtn = (ImageView) findViewById(R.id.close_cond);
                        termsTextView.setText(termsText);
                        // LinkMovementMethod is what lets the clickable span receive taps.
                        termsTextView.setMovementMethod(LinkMovementMethod.getInstance());
                        termsTextView.setLinkTextColor(Color.parseColor("#a8aaa9"));
                        findViewById(R.id.upg_conditions_btn).setOnClickListener(new VisibilityToggleListener(termsTextView, closeCondBtn, 1));
                    } else {
                        findViewById(R.id.up_terms_layout).setVisibility(View.GONE);
                    }
                    // The "autoselect" extra selects row index 2 and continues at once: to phone
                    // verification for consumption configs, otherwise to payment.
                    if (getIntent().hasExtra("autoselect")) {
                        selectPackage(2);
                        if (config.optBoolean("consumption")) {
                            openMobileVerification();
                        } else {
                            openSelectPayment();
                        }
                    }
                    // A screen drawn from cache stays on display while a newer config is requested
                    // in the background.
                    if (fromCache) {
                        refreshUpgradeConfig();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Only a cached config is refetched; a fresh one that fails would fail again.
                    if (fromCache) {
                        fromCache = false;
                        fetchUpgradeConfig();
                    }
                }
            } else {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure in the first part, including a missing "success", drops the cached flag
            // and requests a fresh config.
            fromCache = false;
            fetchUpgradeConfig();
        }
    }

    /**
     * Requests the upgrade config from the server. The request carries the referer, event, visitor
     * id and "youname" read in onResume, and "design" fixed to "old". The same referer and event
     * are also stored in preferences. Any exception while building or submitting is swallowed, so
     * no request is sent.
     */
    public final void fetchUpgradeConfig() {
        try {
            prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            JSONObject request = new JSONObject();
            request.put("referer", "app-" + source);
            request.put("event", event);
            prefs.edit().putString("upgrade_refer", "app-" + source).putString("upgrade_event", event).apply();
            request.put("vid", visitorId);
            request.put("youname", youName);
            request.put("design", "old");
            long timestamp = System.currentTimeMillis();
            // The map returned for the request body and current time becomes the posted form
            // parameters. A new RequestSigner is created for each call.
            HashMap<String, String> params = new RequestSigner(this, 7).sign(request, timestamp);
            // Two UpgradeCallbacks for this activity are passed with the numbers 0 and 2. The
            // application object submits the request with this activity as its second argument.
            FormPostRequest formRequest = new FormPostRequest(
                    new UpgradeCallbacks(this, 0),
                    new UpgradeCallbacks(this, 2),
                    params, 16, '\0');
            ((TalvoMexApplication) getApplication()).submitRequest(formRequest, this);
        } catch (Exception e) {
        }
    }

    /**
     * Opens one of two payment screens with a slide animation. A missing "discount_summary_abtest"
     * reads as 0 and picks the first screen. Both get the same extras: seconds left on each timer,
     * the coupon code, the selected row index and upgradeJson as a string.
     */
    public final void openSelectPayment() {
        Bundle bundle = ActivityOptions.makeCustomAnimation(this, R.anim.pull_in_right, R.anim.push_out_left).toBundle();
        if (config.optInt("discount_summary_abtest") == 0) {
            startActivity(new Intent(this, SelectPaymentActivity.class)
                    .putExtra("con_timer_remaining", remainingTimer)
                    .putExtra("auto_coupon_code", couponCode)
                    .putExtra("coupon_timer", couponTimeLeft)
                    .putExtra("which", selectedPackage)
                    .putExtra("obj", upgradeJson.toString()), bundle);
        } else {
            startActivity(new Intent(this, NewSelectPaymentActivity.class)
                    .putExtra("con_timer_remaining", remainingTimer)
                    .putExtra("auto_coupon_code", couponCode)
                    .putExtra("coupon_timer", couponTimeLeft)
                    .putExtra("which", selectedPackage)
                    .putExtra("obj", upgradeJson.toString()), bundle);
        }
    }

    /**
     * Builds and posts a relogin request. It carries the install source, the lower-cased
     * manufacturer and model, the application's login token, and whether the active network uses a
     * VPN. Any exception while building it is swallowed, and nothing is sent.
     */
    public final void refreshLogin() {
        try {
            prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            JSONObject request = new JSONObject();
            request.put("download_from", new com.talvomex.utils.AppComponentBuilder(this).getInstallSource());
            // Manufacturer and model are joined without a separator, so "Acme" and "X1" become
            // "acmex1".
            request.put("mobileinfo", (Build.MANUFACTURER + Build.MODEL).toLowerCase());
            request.put("login_token", ((TalvoMexApplication) getApplication()).getLoginToken());
            String vpnStatus;
            try {
                // "connectivity" is the value of Context.CONNECTIVITY_SERVICE. Any exception here,
                // such as missing network capabilities, reports the VPN as "Off".
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService("connectivity");
                NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
                // Transport type 4 is TRANSPORT_VPN
                boolean isVpnActive = networkCapabilities.hasTransport(4);
                if (isVpnActive) {
                    vpnStatus = "On";
                } else {
                    vpnStatus = "Off";
                }
            } catch (Exception e) {
                vpnStatus = "Off";
            }
            request.put("vpn", vpnStatus);
            request.put("logintype", "relogin");
            long timestamp = System.currentTimeMillis();
            HashMap<String, String> params = new RequestSigner(this, 7).sign(request, timestamp);
            // Two UpgradeCallbacks for this activity with numbers 4 and 5, and the value 15, go to
            // FormPostRequest.
            FormPostRequest formRequest = new FormPostRequest(
                    new UpgradeCallbacks(this, 4),
                    new UpgradeCallbacks(this, 5),
                    params, 15);
            ((TalvoMexApplication) getApplication()).submitRequest(formRequest, this);
        } catch (Exception e) {
        }
    }

    /**
     * Stores the index as given and activates exactly one of the three row backgrounds. 0 and 1
     * activate their own rows; any other value, such as 2 or 7, activates the third row.
     */
    public final void selectPackage(int index) {
        selectedPackage = index;
        if (index == 0) {
            findViewById(R.id.upg_pack_bg1).setActivated(true);
            findViewById(R.id.upg_pack_bg2).setActivated(false);
            findViewById(R.id.upg_pack_bg3).setActivated(false);
        } else if (index == 1) {
            findViewById(R.id.upg_pack_bg1).setActivated(false);
            findViewById(R.id.upg_pack_bg2).setActivated(true);
            findViewById(R.id.upg_pack_bg3).setActivated(false);
        } else {
            findViewById(R.id.upg_pack_bg1).setActivated(false);
            findViewById(R.id.upg_pack_bg2).setActivated(false);
            findViewById(R.id.upg_pack_bg3).setActivated(true);
        }
    }

    /**
     * Shows config "codemsg" as HTML in the plain coupon strip and hides the timer strip. A
     * missing key throws JSONException back to renderUpgrade's inner catch.
     */
    public final void showCodeMessage() throws JSONException {
        findViewById(R.id.coupon_wrap_timer).setVisibility(View.GONE);
        findViewById(R.id.coupon_wrap).setVisibility(View.VISIBLE);
        TextView couponMsg = (TextView) findViewById(R.id.coupon_msg);
        couponMsg.setText(Html.fromHtml(config.getString("codemsg")));
    }

    /**
     * Sends the same request body and writes the same preferences as fetchUpgradeConfig. It
     * differs only in the callbacks and the value 14, and runs after a render from cache.
     */
    public final void refreshUpgradeConfig() {
        try {
            prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            JSONObject request = new JSONObject();
            request.put("referer", "app-" + source);
            request.put("event", event);
            prefs.edit().putString("upgrade_refer", "app-" + source).putString("upgrade_event", event).apply();
            request.put("vid", visitorId);
            request.put("youname", youName);
            request.put("design", "old");
            long timestamp = System.currentTimeMillis();
            HashMap<String, String> params = new RequestSigner(this, 7).sign(request, timestamp);
            FormPostRequest formRequest = new FormPostRequest(
                    new ActivityCallbacks(3),
                    new UpgradeCallbacks(this, 3),
                    params, 14, '\0');
            ((TalvoMexApplication) getApplication()).submitRequest(formRequest, this);
        } catch (Exception e) {
        }
    }

    /**
     * With directDeeplink set, back relaunches a base screen chosen by the "bottom_menu_design"
     * flag and then finishes without animation. Otherwise it only finishes with the upgrade exit
     * animation.
     */
    @Override
    public final void onBackPressed() {

        if (directDeeplink) {
            boolean useNewDesign = StorageManager.createForId("default").getBoolean("bottom_menu_design", false);
            Intent intent;
            if (useNewDesign) {
                // FLAG_ACTIVITY_CLEAR_TOP brings an existing instance of the base screen forward
                // and finishes the screens above it. Both base screens get the same two extras.
                intent = new Intent(this, NewBaseActivity.class).putExtra("fcm_skip_click", true).putExtra("deeplink-upgrade", true).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            } else {
                intent = new Intent(this, OldBaseActivity.class).putExtra("fcm_skip_click", true).putExtra("deeplink-upgrade", true).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            startActivity(intent);
            finish();
            // Called after finish so the exit transition is replaced with none.
            overridePendingTransition(0, 0);
        } else {
            finish();
            overridePendingTransition(0, R.anim.upgrade_exit);
        }
    }

    /**
     * Sets orientation, vector support, the layout and the payment receiver, then colours the
     * navigation bar and records that notifications cannot show. Config loading waits for
     * onResume.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is requested on every API level except 26.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        d1 compatHolder = androidx.appcompat.app.VectorResourcesSwitch.a;
        // Enabled before setContentView so that vector drawables referenced by the layout are
        // inflated through the compat path.
        VectorEnabledTintResources.setCompatVectorFromResourcesEnabled(true);
        setContentView(R.layout.new_upgrade_c2);
        IntentFilter filter = new IntentFilter("com.talvomex");
        // RECEIVER_NOT_EXPORTED limits the receiver to broadcasts from this app with the given
        // action.
        ContextCompat.registerReceiver(this, paymentReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        if (((TalvoMexApplication) getApplication()).initFlag) {
            getWindow().setNavigationBarColor(Color.WHITE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Bit 16 is View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, which exists from API 26. OR
                // adds it and keeps the other flags.
                getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | 16);
            }
        } else {
            getWindow().setNavigationBarColor(Color.BLACK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // -17 is every bit except 16, so the AND clears only the light navigation bar flag
                // for the black bar.
                getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() & -17);
            }
        }
        SharedPreferences prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        // Written on every creation of this screen.
        prefs.edit().putBoolean("can_show_notifs", false).apply();
        // Only above API 34 is a window insets listener set on the decor view.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            View decorView = getWindow().getDecorView();
            InsetsPaddingContinuation listener = new InsetsPaddingContinuation(13);
            WeakHashMap viewTags = ViewTagStore.viewMap;
            ViewCompatHelper.setInsetsListener(decorView, listener);
        }
    }

    /**
     * Releases what onCreate and renderUpgrade started: the receiver, the application's entry for
     * this activity, the billing connection and both countdowns.
     */
    @Override
    public final void onDestroy() {

        // Must stay paired with the registerReceiver call in onCreate.
        unregisterReceiver(paymentReceiver);
        ((TalvoMexApplication) getApplication()).removeFromCache(this);
        // Each release has its own try, because the billing client and either countdown can still
        // be null. A null one must not stop the rest from being released.
        try {
            billingClient.endConnection();
        } catch (Exception e) {
        }
        try {
            timer.cancel();
        } catch (Exception e2) {
        }
        try {
            consumptionCountdown.cancel();
        } catch (Exception e3) {
        }
        // The superclass call comes after this activity's own cleanup.
        super.onDestroy();
    }

    /**
     * Records the screen view on every resume, but loads and renders the config only once per
     * instance. Without a cache it fetches. Otherwise it decrypts the cached config and renders
     * it, and falls back to fetching when the decrypted text is not JSON.
     */
    @Override
    public final void onResume() {

        ((TalvoMexApplication) getApplication()).trackScreenView(this, "Upgrade");
        // Any exception from the superclass onResume is swallowed, so the loading steps still run.
        try {
            super.onResume();
        } catch (Exception e) {
        }
        StorageManager storageManager;
        String upgradeCache;
        try {
            if (resumed) {
                return;
            } else {
                // The flag is set before anything can fail, so a failure below is never retried on
                // a later resume.
                resumed = true;
            }
            prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            directDeeplink = getIntent().hasExtra("direct_deeplink");
            matchmakerAbTest = prefs.getInt("matchmaker_abtest", 0);
            // Missing extras make getExtras return null and throw. The catch then returns with the
            // screen unloaded.
            source = getIntent().getExtras().getString("from");
            event = getIntent().getExtras().getString("upgrade_event");
            prefs.edit().putString("upgrade_refer", "app-" + source).putString("upgrade_event", event).apply();
            visitorId = getIntent().getExtras().getString("vid");
            youName = getIntent().getExtras().getString("youname");
            storageManager = StorageManager.createForId("default");
            upgradeCache = storageManager.getString("upgrade_cache", "");
            // Without a cached config the screen waits for the server response
            if (upgradeCache.equals("")) {
                fromCache = false;
                fetchUpgradeConfig();
                return;
            }
            fromCache = true;
        } catch (Exception e) {
            return;
        }
        try {
            getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        } catch (Exception e) {
        }
        try {
            upgradeCache = storageManager.getString("upgrade_cache", "");
            String decryptedConfig;
            try {
                JSONObject encryptedCache = new JSONObject(upgradeCache);
                // The stored value is a JSON object whose "data", "nonce" and "signature" strings
                // are passed to PayloadDecryptor.decrypt.
                decryptedConfig = PayloadDecryptor.decrypt(encryptedCache.getString("data"), encryptedCache.getString("nonce"), encryptedCache.getString("signature"));
            } catch (Exception e) {
                // Any read or decryption failure falls back to "{}". renderUpgrade then throws on
                // the missing "success" key, and its catch refetches the config.
                decryptedConfig = new JSONObject().toString();
            }
            try {
                config = new JSONObject(decryptedConfig);
                renderUpgrade();
            } catch (JSONException e) {
                fromCache = false;
                fetchUpgradeConfig();
            }
        } catch (Exception e) {
        }
    }
}
