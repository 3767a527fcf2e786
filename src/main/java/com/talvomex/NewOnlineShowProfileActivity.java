/*
 * Shows another member's profile from a JSON string passed in the launching intent's "json" extra,
 * filling in or hiding each section and wiring the action buttons. onCreate parses that JSON into
 * the shared profile field, and every later step reads it, so a failed parse leaves it null and
 * the guarded blocks that touch it stop silently. Clicks and deferred work go to
 * ProfileActionClickListener2 and ProfileTask objects that hold this activity plus an index.
 * blockUser and reportUser each build a JSON body, pass it through RequestSigner with the current
 * time, and hand an EndpointRequest2 to the application. A broadcast receiver registered in
 * onCreate is unregistered in onDestroy.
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
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.c_2;
import androidx.appcompat.app.e0_2;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.VectorEnabledTintResources;
import androidx.viewpager.widget.ViewPager;

import app.login.IndexedClickListener;

import com.talvomex.utils.FlowLayout;
import com.talvomex.utils.StorageManager;

import androidx.core.content.ContextCompat;

import com.talvomex.utils.ErrorReporter;

import it.xabaras.android.viewpagerindicator.widget.ViewPagerIndicator;

import java.net.URLDecoder;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import signing.RequestSigner;

import app.tasks4.InterestChipTask;

import app.ui.ViewCompatHelper;

import insets.WindowInsetsListener;

import app.callbacks2.EndpointRequest2;
import app.callbacks2.MultiPageAdapter;
import app.callbacks2.ProfileActionClickListener2;
import app.callbacks2.ProfileResponseHandler;
import app.callbacks2.ProfileTask;

public class NewOnlineShowProfileActivity extends Activity {

    /**
     * Parsed in onCreate from the intent's "json" extra and read by showInterests, blockUser and
     * reportUser. It stays null if the extra is missing or is not valid JSON.
     */
    public JSONObject profile;

    /**
     * True when "youmobilenumberstatus" is non-zero. It decides whether the mobile badge, the
     * mobile block and the request-access button are shown.
     */
    public boolean mobileVerified;

    public static final int DEFAULT_INDEX = 0;

    /**
     * While this popup is showing, a back press dismisses it instead of closing the activity.
     */
    public PopupWindow popupWindow;

    /**
     * Reads the system display metrics rather than this activity's, and passes densityDpi with a
     * 160 dpi baseline. onCreate uses it for the 300 dp default height of the photo pager.
     */
    public static int dpToPx(int dp) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        return ErrorReporter.dpToPx(displayMetrics.densityDpi, 160.0F, dp);
    }


    public boolean pending = false;
    /**
     * True when "youfbstatus" is neither empty nor "Not Verified". Any other text, shown as-is in
     * show_prof_fb, counts as verified.
     */
    public boolean facebookVerified;
    /**
     * Registered for the "position" action in onCreate and unregistered in onDestroy.
     */
    public final e0_2 receiver = new e0_2(this, 23);
    /**
     * Opens the same "MyPref" file that onCreate and the other methods open by name. onCreate
     * reads "mystatus" from it.
     */
    public SharedPreferences prefs;

    /**
     * Both branches that close the activity use the push_out_bottom exit animation. The catch
     * repeats that close, so a failing dismiss still leaves the screen.
     */
    @Override
    public final void onBackPressed() {
        try {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                finish();
                overridePendingTransition(0, R.anim.push_out_bottom);
            }
        } catch (Exception e) {
            finish();
            overridePendingTransition(0, R.anim.push_out_bottom);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The portrait lock is skipped only on API 26. On every other level the screen is fixed to
        // portrait.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        VectorEnabledTintResources.setCompatVectorFromResourcesEnabled(true);
        // Supplies the free-message count and text further down. applyLikeButtonColor opens its
        // own "default" instance.
        StorageManager client = StorageManager.createForId("default");
        setContentView(R.layout.old_online_show_profile_new);
        try {
            SharedPreferences sharedPreferences = getSharedPreferences("MyPref", MODE_PRIVATE);
            // A stored "show_prof_photo_ht" overrides the 300 dp default for the pager height. Any
            // failure here leaves the height from the layout.
            int height = sharedPreferences.getInt("show_prof_photo_ht", dpToPx(300));
            RelativeLayout.LayoutParams currentParams = (RelativeLayout.LayoutParams) findViewById(R.id.qmatch_mainpager).getLayoutParams();
            currentParams.height = height;
            findViewById(R.id.qmatch_mainpager).setLayoutParams(currentParams);
        } catch (Exception ignored) {
        }

        IntentFilter i = new IntentFilter("position");
        // Not exported, so only broadcasts sent from inside this app reach the receiver.
        ContextCompat.registerReceiver(this, receiver, i, ContextCompat.RECEIVER_NOT_EXPORTED);

        try {
            // getActionBar can return null when there is no action bar. The resulting exception is
            // swallowed.
            getActionBar().hide();
        } catch (Exception ignored) {
        }

        prefs = getSharedPreferences("MyPref", MODE_PRIVATE);

        try {
            // The like-button colour does not depend on profile, so it runs before the parse. A
            // missing extra or bad JSON leaves profile null. The next block then throws at the
            // first profile access and stops after the free-message hint.
            applyLikeButtonColor();
            profile = new JSONObject(getIntent().getExtras().getString("json"));
        } catch (Exception ignored) {
        }

        try {
            int free_msg_count = client.getInt("free_msg_count");
            // The hint shows only when "mystatus" is "0" (also the default when absent) and the
            // count is positive. For example, a count of 3 turns "<count>" into "3".
            if (prefs.getString("mystatus", "0").equals("0") && free_msg_count > 0) {
                findViewById(R.id.msg_free_txt).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.msg_free_txt)).setText(client.getFreeMsgText().replace("<count>", free_msg_count + ""));
            } else {
                findViewById(R.id.msg_free_txt).setVisibility(View.GONE);
            }

            // optString returns "" for a missing key, so an absent flag takes the else branch. The
            // getString calls below throw on missing keys instead, which ends the whole block
            // there.
            if (profile.optString("req_access_abtest").equals("new")) {
                findViewById(R.id.req_access_icon).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.req_access_text)).setAllCaps(true);
            } else {
                findViewById(R.id.req_access_icon).setVisibility(View.GONE);
                ((TextView) findViewById(R.id.req_access_text)).setAllCaps(false);
            }

            if (profile.getString("profile_line").equals("")) {
                findViewById(R.id.edu_qmatch).setVisibility(View.GONE);
            } else {
                findViewById(R.id.edu_qmatch).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.edu_qmatch)).setText(Html.fromHtml(profile.getString("profile_line")));
            }


            ((TextView) findViewById(R.id.show_profile_city)).setText(profile.getString("youcity"));

            if (profile.optString("city_block").equals("")) {
                findViewById(R.id.city_block).setVisibility(View.GONE);
            } else {
                findViewById(R.id.city_block).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.city_value)).setText(profile.optString("city_block"));
            }

            findViewById(R.id.forward_friend)
                    .setOnClickListener(new ProfileActionClickListener2(this, 0));

            // A status of 0 shows the new badge. Any other value shows the online badge.
            if (profile.getInt("status") == 0) {
                findViewById(R.id.online_badge).setVisibility(View.GONE);
                findViewById(R.id.new_badge).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.online_badge).setVisibility(View.VISIBLE);
                findViewById(R.id.new_badge).setVisibility(View.GONE);
            }

            if (profile.getString("youimlookingfor").equals("")) {
                findViewById(R.id.iam_looking_block).setVisibility(View.GONE);
            } else {
                findViewById(R.id.iam_looking_block).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.ima_looking_value)).setText(profile.getString("youimlookingfor"));
            }

            if (profile.getString("youiam").equals("")) {
                findViewById(R.id.iam_block).setVisibility(View.GONE);
            } else {
                findViewById(R.id.iam_block).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.iam_value)).setText(profile.getString("youiam"));
            }

            if (profile.getString("youzodiac").equals("")) {
                findViewById(R.id.zodiac_sign_block).setVisibility(View.GONE);
            } else {
                findViewById(R.id.zodiac_sign_block).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.zodiac_sign_value)).setText(profile.getString("youzodiac"));
            }

            // The check uses optString, so a missing key hides the block. getString is reached
            // only when the value is non-empty and therefore present.
            if (profile.optString("youlanguage").equals("")) {
                findViewById(R.id.languages_block).setVisibility(View.GONE);
            } else {
                findViewById(R.id.languages_block).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.languages_value)).setText(profile.getString("youlanguage"));
            }

            if (profile.getString("youdrink").equals("")) {
                findViewById(R.id.drinking_habit_block).setVisibility(View.GONE);
            } else {
                findViewById(R.id.drinking_habit_block).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.drink_value)).setText(profile.getString("youdrink"));
            }

            if (profile.getString("yousmoke").equals("")) {
                findViewById(R.id.smoking_block).setVisibility(View.GONE);
            } else {
                findViewById(R.id.smoking_block).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.smoke_value)).setText(profile.getString("yousmoke"));
            }

            if (profile.getString("youeat").equals("")) {
                findViewById(R.id.eating_habit_block).setVisibility(View.GONE);
            } else {
                findViewById(R.id.eating_habit_block).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.eat_value)).setText(profile.getString("youeat"));
            }


            // A "chat" extra hides all three action areas whatever button_status says.
            if (getIntent().hasExtra("chat")) {
                findViewById(R.id.buttons_layout).setVisibility(View.GONE);
                findViewById(R.id.already_sent).setVisibility(View.GONE);
                findViewById(R.id.message_onlybtn).setVisibility(View.GONE);
            } else {
                // Only values 0 to 3 are handled. Any other value leaves these three views as the
                // layout inflated them, and dates_des2 is left unchanged.
                switch (profile.getInt("button_status")) {
                    case 0:
                        findViewById(R.id.buttons_layout).setVisibility(View.VISIBLE);
                        findViewById(R.id.already_sent).setVisibility(View.GONE);
                        findViewById(R.id.message_onlybtn).setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        findViewById(R.id.buttons_layout).setVisibility(View.GONE);
                        findViewById(R.id.already_sent).setVisibility(View.VISIBLE);
                        findViewById(R.id.message_onlybtn).setVisibility(View.GONE);
                        ((TextView) findViewById(R.id.dates_des2)).setText("You skipped this profile");
                        break;
                    case 2:
                        findViewById(R.id.buttons_layout).setVisibility(View.GONE);
                        findViewById(R.id.already_sent).setVisibility(View.VISIBLE);
                        findViewById(R.id.message_onlybtn).setVisibility(View.GONE);
                        ((TextView) findViewById(R.id.dates_des2)).setText("Message sent");
                        break;
                    case 3:
                        findViewById(R.id.buttons_layout).setVisibility(View.GONE);
                        findViewById(R.id.already_sent).setVisibility(View.VISIBLE);

                        // In case 3, youwavestatus1 == 0 means only this side liked, so the
                        // message button stays visible. Any other value shows the paired text and
                        // hides it.
                        if (profile.getInt("youwavestatus1") == 0) {
                            findViewById(R.id.message_onlybtn).setVisibility(View.VISIBLE);
                            ((TextView) findViewById(R.id.dates_des2)).setText("You liked this profile");
                        } else {
                            findViewById(R.id.message_onlybtn).setVisibility(View.GONE);
                            ((TextView) findViewById(R.id.dates_des2)).setText("You've both paired");
                        }
                        break;
                }
            }

            // When neither the action buttons nor the status strip is visible, all margins of
            // sticky_scroll are set to zero. If the block above threw first, this step is skipped.
            if (findViewById(R.id.already_sent).getVisibility() == View.GONE && findViewById(R.id.buttons_layout).getVisibility() == View.GONE) {
                RelativeLayout.LayoutParams margin = (RelativeLayout.LayoutParams) findViewById(R.id.sticky_scroll).getLayoutParams();
                margin.setMargins(0, 0, 0, 0);
                findViewById(R.id.sticky_scroll).setLayoutParams(margin);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Catching Throwable means any error while building the adapter or the indicator leaves
        // the pager empty instead of ending the activity.
        try {
            ((ViewPager) findViewById(R.id.qmatch_mainpager)).setAdapter(new MultiPageAdapter(this, 5));
            ((ViewPagerIndicator) findViewById(R.id.drawable_indicator)).initWithViewPager((ViewPager) findViewById(R.id.qmatch_mainpager));
        } catch (Throwable ignored) {
        }

        // Each action view gets a ProfileActionClickListener2 with its own index. forward_friend
        // got 0 above, then dislike 1, like 2, message 3, report 4 and the menu icon 5.
        findViewById(R.id.play_dislike)
                .setOnClickListener(new ProfileActionClickListener2(this, 1));

        findViewById(R.id.play_like)
                .setOnClickListener(new ProfileActionClickListener2(this, 2));

        findViewById(R.id.message_onlybtn)
                .setOnClickListener(new ProfileActionClickListener2(this, 3));

        findViewById(R.id.report_qmatch)
                .setOnClickListener(new ProfileActionClickListener2(this, 4));

        // Posted, so it runs on the main thread after onCreate returns and the pager is attached.
        findViewById(R.id.qmatch_mainpager)
                .post(new ProfileTask(this, 0));

        findViewById(R.id.menu_icon)
                .setOnClickListener(new ProfileActionClickListener2(this, 5));


        // A separate try, so a failure in the block above does not stop the name, age and
        // verification sections.
        try {
            ((TextView) findViewById(R.id.show_profile_name)).setText(profile.getString("youname"));
            ((TextView) findViewById(R.id.show_profile_age)).setText(profile.getString("youage"));
            mobileVerified = profile.getInt("youmobilenumberstatus") != 0;
            facebookVerified = !profile.getString("youfbstatus").equals("") && !profile.getString("youfbstatus").equals("Not Verified");
            boolean photo_verified = profile.getInt("photo_verification_status") == 1;
            // When all three checks pass, the photo and mobile badges are shown and the Facebook
            // badge is hidden. Otherwise each badge simply follows its own flag.
            if (mobileVerified && facebookVerified && photo_verified) {
                findViewById(R.id.show_profile_photo_verify).setVisibility(View.VISIBLE);
                findViewById(R.id.show_profile_mobile_verify).setVisibility(View.VISIBLE);
                findViewById(R.id.show_profile_fb_verify).setVisibility(View.GONE);
            } else {
                if (mobileVerified) {
                    findViewById(R.id.show_profile_mobile_verify).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.show_profile_mobile_verify).setVisibility(View.GONE);
                }
                if (facebookVerified) {
                    findViewById(R.id.show_profile_fb_verify).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.show_profile_fb_verify).setVisibility(View.GONE);
                }
                if (photo_verified) {
                    findViewById(R.id.show_profile_photo_verify).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.show_profile_photo_verify).setVisibility(View.GONE);
                }
            }

            // The verification heading and block are hidden only when none of the three checks
            // passes.
            if (!mobileVerified && !facebookVerified && !photo_verified) {
                findViewById(R.id.verification_txt_qmatch).setVisibility(View.GONE);
                findViewById(R.id.verify_block).setVisibility(View.GONE);
            } else {
                findViewById(R.id.verification_txt_qmatch).setVisibility(View.VISIBLE);
                findViewById(R.id.verify_block).setVisibility(View.VISIBLE);

                if (mobileVerified) {
                    // A "show_contact_request" of 1 hides the request-access button. A missing key
                    // reads as 0 and shows it.
                    if (profile.optInt("show_contact_request") == 1) {
                        findViewById(R.id.req_access).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.req_access).setVisibility(View.VISIBLE);
                    }
                    findViewById(R.id.mobile_verify_block).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.show_prof_mobile)).setText(profile.getString("mobile_status"));
                    // With "request_access" 0 the button gets a c_2 listener with index 8.
                    // Otherwise the label becomes "Request sent" and an IndexedClickListener with
                    // index 27 is attached instead.
                    if (profile.getInt("request_access") == 0) {
                        findViewById(R.id.req_access)
                                .setOnClickListener(
                                        new c_2(
                                                this,
                                                8
                                        )
                                );
                    } else {
                        ((TextView) findViewById(R.id.req_access_text)).setText("Request sent");
                        findViewById(R.id.req_access)
                                .setOnClickListener(
                                        new IndexedClickListener(
                                                27
                                        )
                                );
                    }
                } else {
                    findViewById(R.id.mobile_verify_block).setVisibility(View.GONE);
                }
                if (facebookVerified) {
                    findViewById(R.id.fb_verify_block).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.show_prof_fb)).setText(profile.getString("youfbstatus"));
                } else {
                    findViewById(R.id.fb_verify_block).setVisibility(View.GONE);
                }
                if (photo_verified) {
                    findViewById(R.id.photo_verify_block).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.photo_verify_block).setVisibility(View.GONE);
                }
            }

            if (profile.getString("youeducation").equals("")) {
                findViewById(R.id.edu_block).setVisibility(View.GONE);
            } else {
                findViewById(R.id.edu_block).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.show_profile_edu_value)).setText(Html.fromHtml(profile.getString("youeducation")));
            }

            if (profile.getString("youprofession").equals("")) {
                findViewById(R.id.prof_block).setVisibility(View.GONE);
            } else {
                findViewById(R.id.prof_block).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.show_profile_prof_value)).setText(Html.fromHtml(profile.getString("youprofession")));
            }

            // About-me shows only when "youaboutmestatus" is the string "1" and the text is
            // non-empty. The text is URL-decoded as UTF-8, trimmed, then parsed as HTML. For
            // example, "Hi%20there+" decodes to "Hi there " and trims to "Hi there".
            if (profile.getString("youaboutmestatus").equals("1") && !profile.getString("youaboutme").equals("")) {
                findViewById(R.id.aboutme_txt_qmatch).setVisibility(View.VISIBLE);
                findViewById(R.id.about_me_qmatch).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.about_me_qmatch)).setText(Html.fromHtml(URLDecoder.decode(profile.getString("youaboutme"), "UTF-8").trim()));
            } else {
                findViewById(R.id.aboutme_txt_qmatch).setVisibility(View.GONE);
                findViewById(R.id.about_me_qmatch).setVisibility(View.GONE);
            }

            // showInterests throws JSONException on a missing "youinterests" or "common". That
            // skips the indicator rule and the ProfileTask post below.
            showInterests();

            // The page indicator is hidden only for exactly one photo. An empty list still shows
            // it.
            if (profile.getJSONArray("youphotos_list").length() == 1) {
                findViewById(R.id.drawable_indicator).setVisibility(View.GONE);
            } else {
                findViewById(R.id.drawable_indicator).setVisibility(View.VISIBLE);
            }

            // The second ProfileTask (index 1) is posted on the root view and runs after onCreate
            // returns.
            findViewById(R.id.root_view)
                    .post(new ProfileTask(this, 1));
        } catch (Exception ignored) {
        }

        // Outside every try, so the insets listener is installed even when the profile could not
        // be read.
        ViewCompatHelper.setInsetsListener(findViewById(R.id.root_view), new WindowInsetsListener(25));
    }


    /**
     * Colours the like button's text, icon tint and border from the stored "like_button_color". A
     * missing or unparsable value throws and is swallowed, and any step already done stays
     * applied.
     */
    public final void applyLikeButtonColor() {
        try {
            String color = StorageManager.createForId("default").getString("like_button_color", null);
            ((TextView) findViewById(R.id.like_button_text)).setTextColor(Color.parseColor(color));
            ((AppCompatImageView) findViewById(R.id.like_icon)).getDrawable().setTint(Color.parseColor(color));
            // mutate gives this view its own drawable state, so the stroke change does not reach
            // other views that share the background.
            GradientDrawable like_button = (GradientDrawable) findViewById(R.id.play_like).getBackground().mutate();
            // The stroke is 2 dp converted to pixels and truncated, so a density of 2.75 gives 5
            // px.
            like_button.setStroke((int) (2 * getResources().getDisplayMetrics().density), Color.parseColor(color));
        } catch (Exception ignored) {
        }
    }

    /**
     * Fills the interests section from the "youinterests" array and the "common" count. JSON
     * errors are passed to the caller, where they end onCreate's second try block.
     */
    public final void showInterests() throws JSONException {
        JSONArray youInterestsJsonArray = profile.getJSONArray("youinterests");

        if (profile.getInt("common") > 0) {
            findViewById(R.id.common_interests_qmatch).setVisibility(View.VISIBLE);
            // getString also returns a numeric value as text, so a "common" of 4 gives the label
            // "(4 common)".
            String common = "(" + profile.getString("common") + " common)";
            ((TextView) findViewById(R.id.common_interests_qmatch)).setText(common);
        } else {
            findViewById(R.id.common_interests_qmatch).setVisibility(View.GONE);
        }

        // An empty array hides the interests container along with its heading and layout. Nothing
        // is posted in that case.
        if (youInterestsJsonArray.length() == 0) {
            findViewById(R.id.interest_layout).setVisibility(View.GONE);
            findViewById(R.id.pref_interests_txt_qmatch).setVisibility(View.GONE);
            findViewById(R.id.interests_container).setVisibility(View.GONE);
        } else {
            findViewById(R.id.interest_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.pref_interests_txt_qmatch).setVisibility(View.VISIBLE);
            findViewById(R.id.interests_container).setVisibility(View.VISIBLE);
            FlowLayout layout = (FlowLayout) findViewById(R.id.interests_container);

            // The chips are not built here. An InterestChipTask with index 10 is posted to the
            // FlowLayout and runs later on the main thread.
            layout.post(new InterestChipTask(this, layout, youInterestsJsonArray, 10));
        }
    }

    /**
     * Sends a "block" request for this profile, using its name and its "userid" as "vid". Any
     * failure, including a null profile, is swallowed, so no request goes out and nothing is
     * shown.
     */
    public final void blockUser() {
        try {
            SharedPreferences sharedPreferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            // The screen-change event is tracked only when "track_amplitude" is true. It defaults
            // to false.
            if (sharedPreferences.getBoolean("track_amplitude", false)) {
                TalvoMexApplication application = (TalvoMexApplication) getApplication();
                application.trackScreenChange("Block user sent");
            }
            JSONObject object = new JSONObject();
            object.put("type", "block");
            object.put("youname", profile.getString("youname"));
            object.put("vid", profile.getString("userid"));
            long currentTimeMillis = System.currentTimeMillis();
            // The body and the current time are passed to RequestSigner, and the returned map
            // becomes the request's post data.
            HashMap post = new RequestSigner(this, 7).sign(object, currentTimeMillis);
            // ProfileResponseHandler indices 0 and 1 are the two handlers for this request, and 28
            // is its endpoint index. The application submits it with this activity as the second
            // argument.
            EndpointRequest2 endpointRequest2 = new EndpointRequest2(new ProfileResponseHandler(this, 0), new ProfileResponseHandler(this, 1), post, 28);
            TalvoMexApplication application = (TalvoMexApplication) getApplication();
            application.submitRequest(endpointRequest2, this);
        } catch (Exception ignored) {

        }
    }

    /**
     * Sends a "report" request with the same pattern as blockUser. Note that the type argument is
     * sent as "content" and msg as "expl". Failures are swallowed.
     */
    public final void reportUser(String type, String msg) {
        try {
            SharedPreferences sharedPreferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            if (sharedPreferences.getBoolean("track_amplitude", false)) {
                TalvoMexApplication application = (TalvoMexApplication) getApplication();
                application.trackScreenChange("Report user sent");
            }
            JSONObject object = new JSONObject();
            object.put("type", "report");
            object.put("youname", profile.getString("youname"));
            object.put("vid", profile.getString("userid"));
            object.put("expl", msg);
            object.put("content", type);
            long currentTimeMillis = System.currentTimeMillis();
            HashMap post = new RequestSigner(this, 7).sign(object, currentTimeMillis);
            // Handler indices 2 and 3 and endpoint index 29 keep report responses apart from block
            // responses.
            EndpointRequest2 endpointRequest2 = new EndpointRequest2(new ProfileResponseHandler(this, 2), new ProfileResponseHandler(this, 3), post, 29);
            TalvoMexApplication application = (TalvoMexApplication) getApplication();
            application.submitRequest(endpointRequest2, this);
        } catch (Exception ignored) {

        }
    }

    /**
     * Opens PhotoMandatoryPopupActivity with no transition animation, since both animation
     * resources are 0. The type argument is passed as the "from" extra, and "from_direct_activity"
     * is set to true.
     */
    public final void openPhotoPopup(String type) {
        Bundle bndlanimation =
                ActivityOptions.makeCustomAnimation(this, 0, 0).toBundle();
        startActivity(new Intent(this, PhotoMandatoryPopupActivity.class)
                .putExtra("from_direct_activity", true)
                .putExtra("from", type), bndlanimation);
    }

    @Override
    public final void onResume() {
        ((TalvoMexApplication) getApplication()).trackScreenView(this, "Show profile");
        super.onResume();
    }

    @Override
    public final void onDestroy() {
        ((TalvoMexApplication) getApplication()).removeFromCache(this);
        try {
            unregisterReceiver(receiver);
        } catch (Exception ignored) {

        }
        super.onDestroy();
    }
}
