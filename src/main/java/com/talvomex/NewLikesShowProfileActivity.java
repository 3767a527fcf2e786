/*
 * Shows one profile from the likes list, built from the JSON string in the launching intent's
 * "json" extra. onCreate parses that string into profile and fills each section, hiding any block
 * whose field is empty. It then sets up the photo pager, the like, dislike, report and menu
 * listeners, and a receiver for "position" broadcasts. blockUser and reportUser build their
 * payloads from the same profile, sign them with the current time and submit them through the
 * application object. The receiver registered in onCreate is unregistered in onDestroy, and back
 * dismisses an open popup before it closes the screen.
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
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.app.c_2;
import androidx.appcompat.app.e0_2;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.ViewPager;

import app.callbacks2.EndpointRequest2;
import app.callbacks2.LikesProfileClickListener;
import app.callbacks2.MultiPageAdapter;
import app.callbacks2.ReportBlockCallback;
import app.login.IndexedClickListener;
import app.tasks3.TaskRunnable;
import app.tasks4.InterestChipTask;
import app.ui.ViewCompatHelper;
import app.ui.ViewTagStore;

import com.talvomex.utils.FlowLayout;
import com.talvomex.utils.StorageManager;

import androidx.core.content.ContextCompat;

import com.talvomex.utils.ErrorReporter;

import insets.InsetsListenerFactory;

import it.xabaras.android.viewpagerindicator.widget.ViewPagerIndicator;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import signing.RequestSigner;

public class NewLikesShowProfileActivity extends Activity {
    public static final int NO_FLAGS = 0;
    public static final int DEFAULT_STATE = 0;
    /**
     * Parsed in onCreate from the "json" extra and read by blockUser, reportUser and
     * showInterests; it stays null if the extra is missing or not valid JSON, and those calls then
     * fail inside their catch blocks or the caller's.
     */
    public JSONObject profile;
    /**
     * Checked by onBackPressed: while it is showing, back dismisses it instead of finishing the
     * activity.
     */
    public PopupWindow popupWindow;
    public SharedPreferences prefs;
    public boolean isBusy = false;
    /**
     * Both are set in onCreate from the profile before the verification badges are chosen.
     */
    public boolean mobileVerified, fbVerified;
    /**
     * Registered for the "position" action in onCreate and unregistered in onDestroy, so it lives
     * only as long as this activity.
     */
    public final e0_2 positionReceiver = new e0_2(this, 21);


    /**
     * Converts dp to pixels from the system-wide display metrics rather than this activity's
     * resources, passing densityDpi and the 160 baseline density to ErrorReporter.dpToPx; onCreate
     * uses it for the 300 dp default pager height.
     */
    public static int dpToPx(int dp) {
        return ErrorReporter.dpToPx(
                Resources.getSystem().getDisplayMetrics().densityDpi,
                160.0F,
                dp);
    }

    /**
     * Sends a block request for the shown profile: the payload carries type "block", the profile's
     * youname and its userid as vid. It is signed with the current time and submitted with
     * ReportBlockCallback variants 2 and 3 and the value 5. Any failure, such as a missing profile
     * key, is swallowed and nothing is sent.
     */
    public final void blockUser() {
        try {
            // Tracking runs only when the track_amplitude flag in MyPref is true; an absent flag
            // counts as false.
            if (this.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getBoolean("track_amplitude", false))
                ((TalvoMexApplication) getApplication()).trackScreenChange("Block user sent");
            JSONObject objSend = new JSONObject();
            objSend.put("type", "block");
            objSend.put("youname", profile.getString("youname"));
            objSend.put("vid", profile.getString("userid"));
            long milliSeconds = System.currentTimeMillis();
            HashMap<String, String> map = new RequestSigner(this, 7).sign(objSend, milliSeconds);

            EndpointRequest2 request = new EndpointRequest2(
                    new ReportBlockCallback(this, 2),
                    new ReportBlockCallback(this, 3), map, 5);
            ((TalvoMexApplication) getApplication()).submitRequest(request, this);
        } catch (Exception ignored) {
        }
    }

    /**
     * Same flow as blockUser with type "report", ReportBlockCallback variants 0 and 1 and the
     * value 6. The reason argument goes into content and msg into expl.
     */
    public final void reportUser(String reason, String msg) {
        try {
            if (this.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getBoolean("track_amplitude", false))
                ((TalvoMexApplication) getApplication()).trackScreenChange("Report user sent");
            JSONObject objSend = new JSONObject();
            objSend.put("type", "report");
            objSend.put("youname", profile.getString("youname"));
            objSend.put("vid", profile.getString("userid"));
            objSend.put("expl", msg);
            objSend.put("content", reason);
            long milliSeconds = System.currentTimeMillis();
            HashMap<String, String> map = new RequestSigner(this, 7).sign(objSend, milliSeconds);

            EndpointRequest2 request = new EndpointRequest2(
                    new ReportBlockCallback(this, 0),
                    new ReportBlockCallback(this, 1), map, 6);
            ((TalvoMexApplication) getApplication()).submitRequest(request, this);
        } catch (Exception ignored) {
        }

    }

    /**
     * Reads like_button_color from the default StorageManager and applies it to the like label,
     * the like icon tint and a stroke around the like button. The stroke is 2 dp, so 6 px at
     * density 3. A missing or unparsable color makes Color.parseColor throw; the catch then ends
     * the method and the views keep their layout colors.
     */
    public final void applyLikeButtonColor() {
        try {
            StorageManager sharedPreferences = StorageManager.createForId("default");
            String like_button_color = sharedPreferences.getString("like_button_color", null);
            ((TextView) findViewById(R.id.like_button_text))
                    .setTextColor(Color.parseColor(like_button_color));
            ((AppCompatImageView) findViewById(R.id.like_icon))
                    .getDrawable().setTint(Color.parseColor(like_button_color));
            ((GradientDrawable) findViewById(R.id.play_like).getBackground().mutate())
                    .setStroke((int) (2 * getResources().getDisplayMetrics().density),
                            Color.parseColor(like_button_color));
        } catch (Exception ignored) {
        }
    }

    /**
     * Fills the interests section from youinterests and the common count. A missing key throws
     * JSONException to the caller, and onCreate catches it.
     */
    public final void showInterests() throws JSONException {
        JSONArray interests = profile.getJSONArray("youinterests");
        //show common count
        if (profile.getInt("common") > 0) {
            findViewById(R.id.common_interests_qmatch).setVisibility(View.VISIBLE);
            String msg = "(" + profile.getString("common") + " common)";
            ((TextView) findViewById(R.id.common_interests_qmatch)).setText(msg);
        } else {
            findViewById(R.id.common_interests_qmatch).setVisibility(View.GONE);
        }

        // With no interests the header, the section and the chip container are all hidden, and no
        // chip task is posted.
        if (interests.length() == 0) {
            findViewById(R.id.interest_layout).setVisibility(View.GONE);
            findViewById(R.id.pref_interests_txt_qmatch).setVisibility(View.GONE);
            findViewById(R.id.interests_container).setVisibility(View.GONE);
            return;
        }
        findViewById(R.id.interest_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.pref_interests_txt_qmatch).setVisibility(View.VISIBLE);
        findViewById(R.id.interests_container).setVisibility(View.VISIBLE);
        FlowLayout container = findViewById(R.id.interests_container);
        // fill the interest chips once the container has been laid out
        container.post(new InterestChipTask(this, container, interests, 7));

    }

    /**
     * Opens PhotoMandatoryPopupActivity with zero enter and exit animations, marks the launch with
     * from_direct_activity and passes the caller's from value along.
     */
    public final void openPhotoMandatory(String from) {
        Bundle options = ActivityOptions.makeCustomAnimation(this, 0, 0).toBundle();
        Intent intent = new Intent(this, PhotoMandatoryPopupActivity.class);
        startActivity(intent.putExtra("from_direct_activity", true)
                .putExtra("from", from), options);
    }

    @Override
    public final void onBackPressed() {
        try {
            // A null popup counts as not showing, so back closes the screen.
            if (popupWindow == null || !popupWindow.isShowing()) {
                finish();
                overridePendingTransition(0, R.anim.push_out_bottom);
            } else {
                popupWindow.dismiss();
            }
        } catch (Exception e) {
            finish();
            overridePendingTransition(0, R.anim.push_out_bottom);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is forced on every release except Android 8.0 (API 26), where the requested
        // orientation is left unchanged.
        if (android.os.Build.VERSION.SDK_INT != android.os.Build.VERSION_CODES.O)
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        StorageManager.getDefault();
        setContentView(R.layout.old_like_show_profile_new);
        try {
            // Pager height comes from show_prof_photo_ht in MyPref and falls back to 300 dp. If
            // the pager's params are not RelativeLayout params, the cast throws and the layout's
            // own height stays.
            int height = this.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getInt("show_prof_photo_ht", dpToPx(300));
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) findViewById(R.id.qmatch_mainpager).getLayoutParams();
            params.height = height;
            findViewById(R.id.qmatch_mainpager).setLayoutParams(params);
        } catch (Exception ignored) {
        }

        IntentFilter pos_filter = new IntentFilter("position");
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps from reaching this receiver.
        ContextCompat.registerReceiver(this, positionReceiver, pos_filter, Context.RECEIVER_NOT_EXPORTED);

        try {
            // getActionBar() returns null when the theme has no action bar; the catch absorbs the
            // resulting exception.
            this.getActionBar().hide();
        } catch (Exception ignored) {
        }
        prefs = this.getSharedPreferences("MyPref", Context.MODE_PRIVATE);

        // Each try block below fails on its own: a missing key aborts only the rest of that block,
        // and the views it had not reached keep their layout state.
        try {
            Bundle extras = getIntent().getExtras();
            // A missing extras bundle or bad JSON leaves profile null, and each later block that
            // reads it stops at its first access.
            profile = new JSONObject(extras.getString("json"));
            applyLikeButtonColor();
            // A req_access_abtest value of "new" shows the request-access icon with an all-caps
            // label; any other value or an absent key hides the icon.
            if (profile.optString("req_access_abtest").equals("new")) {
                findViewById(R.id.req_access_icon).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.req_access_text)).setAllCaps(true);
            } else {
                findViewById(R.id.req_access_icon).setVisibility(View.GONE);
                ((TextView) findViewById(R.id.req_access_text)).setAllCaps(false);
            }
            // getString throws when profile_line is absent, which ends this block; an empty value
            // hides the line, and any other value is rendered as HTML.
            if (profile.getString("profile_line").equals("")) {
                findViewById(R.id.edu_qmatch).setVisibility(View.GONE);
            } else {
                findViewById(R.id.edu_qmatch).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.edu_qmatch)).setText(Html
                        .fromHtml(profile.getString("profile_line")));
            }

        } catch (Exception ignored) {
        }
        try {
            ((TextView) findViewById(R.id.show_profile_city)).setText(profile.getString("youcity"));
            // optString turns an absent city_block into "", so a missing key hides the block
            // instead of ending the try block as getString would.
            if (profile.optString("city_block").equals("")) {
                findViewById(R.id.city_block).setVisibility(View.GONE);
            } else {
                findViewById(R.id.city_block).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.city_value)).setText(profile.optString("city_block"));
            }
            findViewById(R.id.forward_friend).setOnClickListener(new LikesProfileClickListener(this, 0));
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

            // An absent youlanguage hides the block through optString; getString runs only when
            // the key is present.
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

            ((TextView) findViewById(R.id.message_onlikes)).setText("You've both paired");

            // button_status picks the bottom panel: 0 shows the action buttons, 1 and 2 the
            // already-sent panel with a skipped or sent message, and 3 the message-only panel. Any
            // other value leaves all three as the layout sets them.
            switch (profile.getInt("button_status")) {
                case 0:
                    findViewById(R.id.buttons_layout).setVisibility(View.VISIBLE);
                    findViewById(R.id.already_sent).setVisibility(View.GONE);
                    findViewById(R.id.message_only).setVisibility(View.GONE);
                    break;
                case 1:
                    findViewById(R.id.buttons_layout).setVisibility(View.GONE);
                    findViewById(R.id.already_sent).setVisibility(View.VISIBLE);
                    findViewById(R.id.message_only).setVisibility(View.GONE);
                    ((TextView) findViewById(R.id.dates_des2)).setText("You skipped this profile");
                    break;
                case 2:
                    findViewById(R.id.buttons_layout).setVisibility(View.GONE);
                    findViewById(R.id.already_sent).setVisibility(View.VISIBLE);
                    findViewById(R.id.message_only).setVisibility(View.GONE);
                    ((TextView) findViewById(R.id.dates_des2)).setText("Message sent");
                    break;
                case 3:
                    findViewById(R.id.buttons_layout).setVisibility(View.GONE);
                    findViewById(R.id.already_sent).setVisibility(View.GONE);
                    findViewById(R.id.message_only).setVisibility(View.VISIBLE);
                    break;
            }
            // When none of the three bottom panels is visible, the scroll view's margins are set
            // to zero so it no longer leaves room for them.
            if (findViewById(R.id.already_sent).getVisibility() == View.GONE
                    && findViewById(R.id.buttons_layout).getVisibility() == View.GONE
                    && findViewById(R.id.message_only).getVisibility() == View.GONE) {
                RelativeLayout.LayoutParams lparams = (RelativeLayout.LayoutParams)
                        findViewById(R.id.sticky_scroll).getLayoutParams();
                lparams.setMargins(0, 0, 0, 0);
                findViewById(R.id.sticky_scroll).setLayoutParams(lparams);
            }


        } catch (Exception ignored) {
        }

        // photos pager
        ViewPager mainPager = findViewById(R.id.qmatch_mainpager);
        mainPager.setAdapter(new MultiPageAdapter(this, 4));

        // Catching Throwable means that even an Error from the indicator library leaves the pager
        // usable without an indicator.
        try {
            ((ViewPagerIndicator) findViewById(R.id.drawable_indicator)).initWithViewPager((ViewPager) findViewById(R.id.qmatch_mainpager));
        } catch (Throwable ignored) {
        }
        findViewById(R.id.play_dislike).setOnClickListener(new LikesProfileClickListener(this, 1));
        findViewById(R.id.play_like).setOnClickListener(new LikesProfileClickListener(this, 2));
        findViewById(R.id.report_qmatch).setOnClickListener(new LikesProfileClickListener(this, 3));
        // View.post queues this task to run on the UI thread once the pager is attached, after
        // onCreate has returned.
        findViewById(R.id.qmatch_mainpager).post(new TaskRunnable(this, 18));
        findViewById(R.id.menu_icon).setOnClickListener(new LikesProfileClickListener(this, 4));
        //profile screen basic info
        try {
            ((TextView) findViewById(R.id.show_profile_name)).setText(profile.getString("youname"));
            ((TextView) findViewById(R.id.show_profile_age))
                    .setText(profile.getString("youage"));
            // Any nonzero youmobilenumberstatus counts as mobile verified; fb counts as verified
            // when youfbstatus is neither empty nor "Not Verified"; the photo counts only when
            // photo_verification_status is exactly 1.
            mobileVerified = profile.getInt("youmobilenumberstatus") != 0;
            fbVerified = !profile.getString("youfbstatus").equals("")
                    && !profile.getString("youfbstatus").equals("Not Verified");

            boolean isMandatoryPicVerify = profile.getInt("photo_verification_status") == 1;

            // If at least one check fails, each badge follows its own flag; when all three pass,
            // the photo and mobile badges show and the fb badge is hidden. For example, mobile
            // verified, fb "Not Verified" and photo status 1 show only the mobile and photo
            // badges.
            if (!mobileVerified || !fbVerified || !isMandatoryPicVerify) {
                if (mobileVerified) {
                    findViewById(R.id.show_profile_mobile_verify).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.show_profile_mobile_verify).setVisibility(View.GONE);
                }
                if (fbVerified) {
                    findViewById(R.id.show_profile_fb_verify).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.show_profile_fb_verify).setVisibility(View.GONE);
                }
                if (isMandatoryPicVerify) {
                    findViewById(R.id.show_profile_photo_verify).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.show_profile_photo_verify).setVisibility(View.GONE);
                }
            } else {
                findViewById(R.id.show_profile_photo_verify).setVisibility(View.VISIBLE);
                findViewById(R.id.show_profile_mobile_verify).setVisibility(View.VISIBLE);

                findViewById(R.id.show_profile_fb_verify).setVisibility(View.GONE);

            }

            // The verification section appears when at least one check passes and is hidden
            // entirely otherwise.
            if (mobileVerified || fbVerified || isMandatoryPicVerify) {
                findViewById(R.id.verification_txt_qmatch).setVisibility(View.VISIBLE);
                findViewById(R.id.verify_block).setVisibility(View.VISIBLE);
                if (mobileVerified) {
                    // optInt returns 0 for an absent show_contact_request, so the request-access
                    // button shows unless the value is exactly 1.
                    if (profile.optInt("show_contact_request") == 1) {
                        findViewById(R.id.req_access).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.req_access).setVisibility(View.VISIBLE);
                    }
                    findViewById(R.id.mobile_verify_block).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.show_prof_mobile)).setText(profile.getString("mobile_status"));

                    // A request_access of 0 attaches the request handler; any other value relabels
                    // the button "Request sent" and gives it a different listener.
                    if (profile.getInt("request_access") == 0) {
                        findViewById(R.id.req_access).setOnClickListener(new c_2(this, 7));
                    } else {
                        ((TextView) findViewById(R.id.req_access_text)).setText("Request sent");
                        findViewById(R.id.req_access).setOnClickListener(new IndexedClickListener(25));
                    }
                } else {
                    findViewById(R.id.mobile_verify_block).setVisibility(View.GONE);
                }
                if (fbVerified) {
                    findViewById(R.id.fb_verify_block).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.show_prof_fb)).setText(profile.getString("youfbstatus"));
                } else {
                    findViewById(R.id.fb_verify_block).setVisibility(View.GONE);
                }
                if (isMandatoryPicVerify) {
                    findViewById(R.id.photo_verify_block).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.photo_verify_block).setVisibility(View.GONE);
                }
            } else {
                findViewById(R.id.verification_txt_qmatch).setVisibility(View.GONE);
                findViewById(R.id.verify_block).setVisibility(View.GONE);
            }

            if (profile.getString("youeducation").equals("")) {
                findViewById(R.id.edu_block).setVisibility(View.GONE);
            } else {
                findViewById(R.id.edu_block).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.show_profile_edu_value)).setText(Html
                        .fromHtml(profile.getString("youeducation")));
            }

            if (profile.getString("youprofession").equals("")) {
                findViewById(R.id.prof_block).setVisibility(View.GONE);
            } else {
                findViewById(R.id.prof_block).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.show_profile_prof_value))
                        .setText(Html.fromHtml(profile.getString("youprofession")));
            }

            // About-me shows only when youaboutmestatus is exactly "1" and the text is non-empty.
            // The text is URL-decoded as UTF-8, trimmed and rendered as HTML; for example
            // "Hi%20there+" decodes to "Hi there " and shows as "Hi there".
            if (!profile.getString("youaboutmestatus").equals("1") || profile.getString("youaboutme").equals("")) {
                findViewById(R.id.aboutme_txt_qmatch).setVisibility(View.GONE);
                findViewById(R.id.about_me_qmatch).setVisibility(View.GONE);
            } else {
                findViewById(R.id.aboutme_txt_qmatch).setVisibility(View.VISIBLE);
                findViewById(R.id.about_me_qmatch).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.about_me_qmatch)).setText(Html
                        .fromHtml(URLDecoder.decode(profile.getString("youaboutme"), "UTF-8").trim()));
            }
            // Runs late in this block, so a missing key earlier, such as youeducation, also skips
            // the interests section and the indicator check.
            showInterests();
            //if only one image was sent by server then hide the indicator
            if (profile.getJSONArray("youphotos_list").length() == 1) {
                findViewById(R.id.drawable_indicator).setVisibility(View.GONE);
            } else {
                findViewById(R.id.drawable_indicator).setVisibility(View.VISIBLE);
            }
        } catch (Exception ignored) {
        }

        View rootViewNewMeet = findViewById(R.id.root_view);
        InsetsListenerFactory insetsListener = new InsetsListenerFactory(24);
        WeakHashMap viewMap = ViewTagStore.viewMap;
        // Insets for this screen are handled on root_view through the listener built just above.
        ViewCompatHelper.setInsetsListener(rootViewNewMeet, insetsListener);
    }



    @Override
    public final void onDestroy() {
        ((TalvoMexApplication) getApplication()).removeFromCache(this);
        try {
            // unregisterReceiver throws if the receiver is not registered, and the catch absorbs
            // that.
            unregisterReceiver(positionReceiver);
        } catch (Exception ignored) {
        }
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        ((TalvoMexApplication) getApplication()).trackScreenView(this, "Show profile");
        super.onResume();
    }
}
