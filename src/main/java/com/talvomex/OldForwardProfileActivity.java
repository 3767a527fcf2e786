/*
 * Shows a profile that another user forwarded, built from a JSON string passed as the "json"
 * intent extra, with a "Recommended by" header taken from the "image" and "vname" extras. onCreate
 * parses that string into profileData and then fills the layout. Each optional field hides its
 * block when empty, button_status picks which action area appears, and three verification flags
 * pick the badges. Click listeners, the photo pager adapter and the interest chips are wired from
 * the same data. profileData is shared state that blockUser and reportUser later read for
 * "youname" and "userid", so they only send anything after onCreate has parsed it. The "position"
 * receiver registered in onCreate is released in onDestroy.
 */
package com.talvomex;

import android.content.Context;
import android.content.pm.ActivityInfo;
import app.callbacks2.ClickRouter2;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.VectorResourcesSwitch;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.VectorEnabledTintResources;
import androidx.room.d1;
import androidx.viewpager.widget.ViewPager;

import app.callbacks2.ApiRequest8;
import app.callbacks2.ForwardProfileClickListener2;
import app.callbacks2.MultiPageAdapter;
import app.callbacks2.PaddingInsetsListener;
import app.callbacks2.Priority2;
import app.callbacks2.ReportOrBlockCallback;
import app.callbacks2.ResultReceiver;
import androidx.core.content.ContextCompat;
import androidx.core.content.ContextCompat;
import com.talvomex.utils.ErrorReporter;
import signing.RequestSigner;
import app.tasks3.TaskRunnable;
import app.tasks4.InterestChipTask;
import app.ui.ViewCompatHelper;
import app.ui.ViewTagStore;

import com.talvomex.utils.FlowLayout;
import com.talvomex.utils.LocalPreferredDraweeView;
import com.talvomex.utils.StorageManager;

import it.xabaras.android.viewpagerindicator.widget.ViewPagerIndicator;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OldForwardProfileActivity extends Activity {
    /**
     * Assigned in onCreate from the "MyPref" file and read there for "mystatus"; null before
     * onCreate runs.
     */
    public SharedPreferences prefs;
    /**
     * Not created in this class; onBackPressed dismisses it when showing instead of closing the
     * screen.
     */
    public PopupWindow popupWindow;
    public boolean popupShown = false;
    /**
     * Set in onCreate to true when "youmobilenumberstatus" is nonzero; it drives both the mobile
     * badge and the mobile block with the contact request button.
     */
    public boolean mobileVerified;
    /**
     * True only when "youfbstatus" is neither empty nor exactly "Not Verified"; any other text,
     * such as a status label, counts as verified and is shown as is.
     */
    public boolean fbVerified;
    /**
     * Null until onCreate parses the "json" extra; onCreate finishes the activity when the parse
     * leaves it null.
     */
    public JSONObject profileData;
    /**
     * Registered in onCreate for the "position" action and unregistered in onDestroy, so its
     * lifetime matches this activity's.
     */
    public final ResultReceiver positionReceiver = new ResultReceiver(this, 1);

    /**
     * Fills the interests section from the "youinterests" array and the "common" count.
     * getJSONArray throws JSONException when the key is missing, and the exception reaches
     * onCreate's catch. For example, common 2 shows "(2 common)", while common 0 hides that label.
     */
    public final void showInterests()
            throws JSONException {
        final JSONArray interests = this.profileData.getJSONArray("youinterests");
        if (this.profileData.getInt("common") > 0) {
            findViewById(R.id.common_interests_qmatch).setVisibility(View.VISIBLE);
            String commonText = "(" + this.profileData.getString("common") + " common)";
            ((TextView) findViewById(R.id.common_interests_qmatch)).setText(commonText);
        } else {
            findViewById(R.id.common_interests_qmatch).setVisibility(View.GONE);
        }
        // An empty array hides the section header, the layout and the chip container, and returns
        // before any chip task is posted.
        if (interests.length() == 0) {
            findViewById(R.id.interest_layout).setVisibility(View.GONE);
            findViewById(R.id.pref_interests_txt_qmatch).setVisibility(View.GONE);
            findViewById(R.id.interests_container).setVisibility(View.GONE);
            return;
        }
        findViewById(R.id.interest_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.pref_interests_txt_qmatch).setVisibility(View.VISIBLE);
        findViewById(R.id.interests_container).setVisibility(View.VISIBLE);
        FlowLayout container = (FlowLayout) findViewById(R.id.interests_container);
        // Posted to the container so the chips are built later on the UI thread rather than
        // inline.
        container.post(new InterestChipTask(this, container, interests, 13));
    }

    /**
     * Starts the popup activity with zero animation resources, so no transition plays; "from" is
     * passed through unchanged and "from_direct_activity" is always true.
     */
    public final void openPhotoMandatoryPopup(String from) {
        Bundle options = ActivityOptions.makeCustomAnimation(this, 0, 0).toBundle();
        startActivity(new Intent(this, PhotoMandatoryPopupActivity.class).putExtra("from_direct_activity", true).putExtra("from", from), options);
    }

    /**
     * Converts through ErrorReporter using the system display density against the 160 dpi Android
     * baseline. It reads system resources, not this activity's.
     */
    public static int dpToPx(int dp) {
        return ErrorReporter.dpToPx(Resources.getSystem().getDisplayMetrics().densityDpi, 160.0F, dp);
    }

    /**
     * Sends a block request for the shown profile: type "block", the profile's "youname", and its
     * "userid" as "vid". The JSON is signed with the current time in milliseconds. Any exception,
     * such as a null profileData or a missing key, ends the method silently without sending. The
     * optional analytics event goes out only when the "track_amplitude" preference is true.
     */
    public final void blockUser() {
        try {
            if (getSharedPreferences("MyPref", Context.MODE_PRIVATE).getBoolean("track_amplitude", false)) {
                ((TalvoMexApplication) getApplication()).trackScreenChange("Block user sent");
            }
            JSONObject json = new JSONObject();
            json.put("type", "block");
            json.put("youname", this.profileData.getString("youname"));
            json.put("vid", this.profileData.getString("userid"));
            final HashMap params = new RequestSigner(this, 7).sign(json, System.currentTimeMillis());
            // The two callbacks differ only by index, 0 and 1; reportUser uses 2 and 3 and request
            // code 8 instead of 7.
            ApiRequest8 request = new ApiRequest8(new ReportOrBlockCallback(this, 0), new ReportOrBlockCallback(this, 1), params, 7, false);
            ((TalvoMexApplication) getApplication()).submitRequest(request, this);
        } catch (Exception ignored) { }
    }

    /**
     * Builds a signed report request in the same way as blockUser. Note the argument mapping:
     * reason is stored under "content" and details under "expl". A failure at any step, including
     * a missing profile key, skips the send without notice.
     */
    public final void reportUser(String reason, String details) {
        try {
            if (getSharedPreferences("MyPref", Context.MODE_PRIVATE).getBoolean("track_amplitude", false)) {
                ((TalvoMexApplication) getApplication()).trackScreenChange("Report user sent");
            }
            JSONObject params = new JSONObject();
            params.put("type", "report");
            params.put("youname", this.profileData.getString("youname"));
            params.put("vid", this.profileData.getString("userid"));
            params.put("expl", details);
            params.put("content", reason);
            final HashMap requestData = new RequestSigner(this, 7).sign(params, System.currentTimeMillis());
            ApiRequest8 request = new ApiRequest8(new ReportOrBlockCallback(this, 2), new ReportOrBlockCallback(this, 3), requestData, 8, false);
            ((TalvoMexApplication) getApplication()).submitRequest(request, this);
        } catch (Exception ignored) { }
    }

    /**
     * A back press first closes an open popup and stays on the screen. Only a second press, with
     * no popup showing, finishes with the push_out_bottom exit animation.
     */
    @Override
    public final void onBackPressed() {
        try {
            PopupWindow popup = this.popupWindow;
            if ((popup != null) && (popup.isShowing())) {
                this.popupWindow.dismiss();
                return;
            }
            finish();
            overridePendingTransition(0, R.anim.push_out_bottom);
        } catch (Exception ignored) {
            finish();
            overridePendingTransition(0, R.anim.push_out_bottom);
        }
    }

    /**
     * Builds the whole screen. Steps outside the try blocks assume profileData is non-null, which
     * the check after the parse guarantees. Steps inside a try stop at the first missing key,
     * leaving every later view in that block at its layout default.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation is locked to portrait on every API level except 26, Android 8.0.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Read only for the side effect of initializing the class
        d1 staticState = VectorResourcesSwitch.a;
        // Called before setContentView so the setting is already in effect when the layout
        // inflates.
        VectorEnabledTintResources.setCompatVectorFromResourcesEnabled(true);
        // The "default" store supplies the free message count and its text template below.
        StorageManager storageManager = StorageManager.createForId("default");
        setContentView(R.layout.old_forward_show_profile);
        int value;
        try {
            // The pager height comes from the "show_prof_photo_ht" preference and defaults to 300
            // dp in pixels. If the read or the layout-params cast fails, the height from the XML
            // stays.
            int photoHeight = getSharedPreferences("MyPref", Context.MODE_PRIVATE).getInt("show_prof_photo_ht", dpToPx(300));
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) findViewById(R.id.qmatch_mainpager).getLayoutParams();
            layoutParams.height = photoHeight;
            findViewById(R.id.qmatch_mainpager).setLayoutParams(layoutParams);
        } catch (Exception ignored) {
        }
        IntentFilter filter = new IntentFilter("position");
        // Registered as not exported, so only broadcasts from this app reach the receiver.
        ContextCompat.registerReceiver(this, this.positionReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        try {
            // getActionBar returns null when the theme has no action bar; the resulting exception
            // is ignored.
            getActionBar().hide();
        } catch (Exception e) {
        }
        this.prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        try {
            // Everything below depends on this parse. If the extra is missing or malformed,
            // profileData stays null, and the screen is closed right after this try block.
            this.profileData = new JSONObject(getIntent().getExtras().getString("json"));
            // The free message banner appears only when "mystatus" is "0" (also the default when
            // absent) and the count is positive. With a count of 3, every "<count>" in the
            // template becomes "3".
            value = storageManager.getInt("free_msg_count");
            if ((this.prefs.getString("mystatus", "0").equals("0")) && (value > 0)) {
                findViewById(R.id.msg_free_txt).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.msg_free_txt)).setText(storageManager.getFreeMsgText().replace("<count>", value + ""));
            } else {
                findViewById(R.id.msg_free_txt).setVisibility(View.GONE);
            }
            // An absent "send_msg_icon" leaves the layout's icon untouched and an empty value
            // hides it. "old" picks icon 1, "new1" picks icon 2, and any other value picks icon 3.
            if (this.profileData.has("send_msg_icon")) {
                if (this.profileData.getString("send_msg_icon").equals("")) {
                    findViewById(R.id.send_msg_icon).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.send_msg_icon).setVisibility(View.VISIBLE);
                    if (this.profileData.getString("send_msg_icon").equals("old")) {
                        ((AppCompatImageView) findViewById(R.id.send_msg_icon)).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.send_msg_icon_1));
                    } else if (this.profileData.getString("send_msg_icon").equals("new1")) {
                        ((AppCompatImageView) findViewById(R.id.send_msg_icon)).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.send_msg_icon_2));
                    } else {
                        ((AppCompatImageView) findViewById(R.id.send_msg_icon)).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.send_msg_icon_3));
                    }
                }
            }
            // optString yields "" for a missing key, so an absent test flag takes the else branch:
            // no icon, and normal-case text.
            if (this.profileData.optString("req_access_abtest").equals("new")) {
                findViewById(R.id.req_access_icon).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.req_access_text)).setAllCaps(true);
            } else {
                findViewById(R.id.req_access_icon).setVisibility(View.GONE);
                ((TextView) findViewById(R.id.req_access_text)).setAllCaps(false);
            }
            // getString throws when "profile_line" is missing, which skips the city text below;
            // profileData stays set, so the screen still opens.
            if (this.profileData.getString("profile_line").equals("")) {
                findViewById(R.id.edu_qmatch).setVisibility(View.GONE);
            } else {
                findViewById(R.id.edu_qmatch).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.edu_qmatch)).setText(Html.fromHtml(this.profileData.getString("profile_line")));
            }
            ((TextView) findViewById(R.id.show_profile_city)).setText(this.profileData.getString("youcity"));
        } catch (Exception e) {
        }
        // Catches only the parse failure. A later exception in the block above leaves profileData
        // non-null, and the screen continues with partly filled views.
        if (this.profileData == null) {
            finish();
            return;
        }
        // Uses optString, so a missing "city_block" just hides the block instead of throwing
        // outside any try.
        if (this.profileData.optString("city_block").equals("")) {
            findViewById(R.id.city_block).setVisibility(View.GONE);
        } else {
            findViewById(R.id.city_block).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.city_value)).setText(this.profileData.optString("city_block"));
        }
        ((LocalPreferredDraweeView) findViewById(R.id.forward_img)).setPrioritizedUrl(getIntent().getExtras().getString("image"), Priority2.HIGH);
        ((TextView) findViewById(R.id.forward_txt)).setText("Recommended by " + getIntent().getExtras().getString("vname"));
        try {
            // Wired first in this block so the forward button works even if a later profile key is
            // missing.
            findViewById(R.id.forward_friend).setOnClickListener(new ForwardProfileClickListener2(this, 0));
            if (this.profileData.getString("youimlookingfor").equals("")) {
                findViewById(R.id.iam_looking_block).setVisibility(View.GONE);
            } else {
                findViewById(R.id.iam_looking_block).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.ima_looking_value)).setText(this.profileData.getString("youimlookingfor"));
            }
            if (this.profileData.getString("youiam").equals("")) {
                findViewById(R.id.iam_block).setVisibility(View.GONE);
            } else {
                findViewById(R.id.iam_block).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.iam_value)).setText(this.profileData.getString("youiam"));
            }
            if (this.profileData.getString("youzodiac").equals("")) {
                findViewById(R.id.zodiac_sign_block).setVisibility(View.GONE);
            } else {
                findViewById(R.id.zodiac_sign_block).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.zodiac_sign_value)).setText(this.profileData.getString("youzodiac"));
            }
            // The check uses optString, so a missing "youlanguage" hides the block; getString then
            // runs only for a present key.
            if (this.profileData.optString("youlanguage").equals("")) {
                findViewById(R.id.languages_block).setVisibility(View.GONE);
            } else {
                findViewById(R.id.languages_block).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.languages_value)).setText(this.profileData.getString("youlanguage"));
            }
            if (this.profileData.getString("youdrink").equals("")) {
                findViewById(R.id.drinking_habit_block).setVisibility(View.GONE);
            } else {
                findViewById(R.id.drinking_habit_block).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.drink_value)).setText(this.profileData.getString("youdrink"));
            }
            if (this.profileData.getString("yousmoke").equals("")) {
                findViewById(R.id.smoking_block).setVisibility(View.GONE);
            } else {
                findViewById(R.id.smoking_block).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.smoke_value)).setText(this.profileData.getString("yousmoke"));
            }
            if (this.profileData.getString("youeat").equals("")) {
                findViewById(R.id.eating_habit_block).setVisibility(View.GONE);
            } else {
                findViewById(R.id.eating_habit_block).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.eat_value)).setText(this.profileData.getString("youeat"));
            }
            // The layout's send button label is replaced only when the server sends a non-empty
            // text.
            if (!this.profileData.optString("send_message_button_text").equals("")) {
                ((TextView) findViewById(R.id.send_msg)).setText(this.profileData.optString("send_message_button_text"));
            }
            // The mere presence of a "chat" extra, whatever its value, hides all three action
            // areas.
            if (getIntent().hasExtra("chat")) {
                findViewById(R.id.buttons_layout).setVisibility(View.GONE);
                findViewById(R.id.already_sent).setVisibility(View.GONE);
                findViewById(R.id.message_onlybtn).setVisibility(View.GONE);
            } else {
                // Mapping of button_status: 0 shows the like/dislike buttons and the message
                // button. 1 shows "You skipped this profile" and 2 "Message sent", both without
                // the message button. 3 shows "You liked this profile" together with the message
                // button. Any other value leaves the layout defaults.
                value = this.profileData.getInt("button_status");
                if (value != 0) {
                    if (value != 1) {
                        if (value != 2) {
                            if (value == 3) {
                                findViewById(R.id.buttons_layout).setVisibility(View.GONE);
                                findViewById(R.id.already_sent).setVisibility(View.VISIBLE);
                                findViewById(R.id.message_onlybtn).setVisibility(View.VISIBLE);
                                ((TextView) findViewById(R.id.dates_des2)).setText("You liked this profile");
                            }
                        } else {
                            findViewById(R.id.buttons_layout).setVisibility(View.GONE);
                            findViewById(R.id.already_sent).setVisibility(View.VISIBLE);
                            findViewById(R.id.message_onlybtn).setVisibility(View.GONE);
                            ((TextView) findViewById(R.id.dates_des2)).setText("Message sent");
                        }
                    } else {
                        findViewById(R.id.buttons_layout).setVisibility(View.GONE);
                        findViewById(R.id.already_sent).setVisibility(View.VISIBLE);
                        findViewById(R.id.message_onlybtn).setVisibility(View.GONE);
                        ((TextView) findViewById(R.id.dates_des2)).setText("You skipped this profile");
                    }
                } else {
                    findViewById(R.id.buttons_layout).setVisibility(View.VISIBLE);
                    findViewById(R.id.already_sent).setVisibility(View.GONE);
                    findViewById(R.id.message_onlybtn).setVisibility(View.VISIBLE);
                }
            }
            // When neither the buttons nor the status panel is visible (for example, with the
            // "chat" extra), the sticky scroll view's margins are set to zero.
            if ((findViewById(R.id.already_sent).getVisibility() == View.GONE)
                    && (findViewById(R.id.buttons_layout).getVisibility() == View.GONE)) {
                RelativeLayout.LayoutParams stickyParams = (RelativeLayout.LayoutParams) findViewById(R.id.sticky_scroll).getLayoutParams();
                stickyParams.setMargins(0, 0, 0, 0);
                findViewById(R.id.sticky_scroll).setLayoutParams(stickyParams);
            }
        } catch (Exception e) {
        }
        ((ViewPager) findViewById(R.id.qmatch_mainpager)).setAdapter(new MultiPageAdapter(this, 9));
        // Catches Throwable, so even errors from the indicator library leave the screen running
        // without an indicator.
        try {
            ((ViewPagerIndicator) findViewById(R.id.drawable_indicator)).initWithViewPager((ViewPager) findViewById(R.id.qmatch_mainpager));
        } catch (Throwable ignored) { }
        // Listener indices 2 to 6 select the action for each control; index 0 is the forward
        // button wired earlier.
        findViewById(R.id.play_dislike).setOnClickListener(new ForwardProfileClickListener2(this, 2));
        findViewById(R.id.play_like).setOnClickListener(new ForwardProfileClickListener2(this, 3));
        findViewById(R.id.message_onlybtn).setOnClickListener(new ForwardProfileClickListener2(this, 4));
        findViewById(R.id.report_qmatch).setOnClickListener(new ForwardProfileClickListener2(this, 5));
        findViewById(R.id.qmatch_mainpager).post(new TaskRunnable(this, 29));
        findViewById(R.id.menu_icon).setOnClickListener(new ForwardProfileClickListener2(this, 6));
        try {
            ((TextView) findViewById(R.id.show_profile_name)).setText(this.profileData.getString("youname"));
            ((TextView) findViewById(R.id.show_profile_age)).setText(this.profileData.getString("youage"));
            // Photo verification counts only when the status is exactly 1; mobile counts for any
            // nonzero value.
            this.mobileVerified = (this.profileData.getInt("youmobilenumberstatus") != 0);
            this.fbVerified = ((!this.profileData.getString("youfbstatus").equals("")) && (!this.profileData.getString("youfbstatus").equals("Not Verified")));
            int photoVerified = (this.profileData.getInt("photo_verification_status") == 1) ? 1 : 0;
            // When all three checks pass, the Facebook badge is hidden and only the photo and
            // mobile badges show. Otherwise each badge follows its own flag; for example, mobile
            // and Facebook verified with photo 0 shows those two badges.
            if ((this.mobileVerified) && (this.fbVerified) && (photoVerified != 0)) {
                findViewById(R.id.show_profile_photo_verify).setVisibility(View.VISIBLE);
                findViewById(R.id.show_profile_mobile_verify).setVisibility(View.VISIBLE);
                findViewById(R.id.show_profile_fb_verify).setVisibility(View.GONE);
            } else {
                if (this.mobileVerified) {
                    findViewById(R.id.show_profile_mobile_verify).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.show_profile_mobile_verify).setVisibility(View.GONE);
                }
                if (this.fbVerified) {
                    findViewById(R.id.show_profile_fb_verify).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.show_profile_fb_verify).setVisibility(View.GONE);
                }
                if (photoVerified != 0) {
                    findViewById(R.id.show_profile_photo_verify).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.show_profile_photo_verify).setVisibility(View.GONE);
                }
            }
            // The verification section is hidden only when none of the three checks passes.
            if ((!this.mobileVerified) && (!this.fbVerified) && (photoVerified == 0)) {
                findViewById(R.id.verification_txt_qmatch).setVisibility(View.GONE);
                findViewById(R.id.verify_block).setVisibility(View.GONE);
            } else {
                findViewById(R.id.verification_txt_qmatch).setVisibility(View.VISIBLE);
                findViewById(R.id.verify_block).setVisibility(View.VISIBLE);
                if (this.mobileVerified) {
                    // optInt defaults to 0, so the request access button shows unless
                    // "show_contact_request" is exactly 1.
                    if (this.profileData.optInt("show_contact_request") == 1) {
                        findViewById(R.id.req_access).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.req_access).setVisibility(View.VISIBLE);
                    }
                    findViewById(R.id.mobile_verify_block).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.show_prof_mobile)).setText(this.profileData.getString("mobile_status"));
                    // A "request_access" of 0 attaches the request action. Any other value
                    // relabels the button "Request sent" and routes taps elsewhere.
                    if (this.profileData.getInt("request_access") == 0) {
                        findViewById(R.id.req_access).setOnClickListener(new androidx.appcompat.app.c_2(this, 10));
                    } else {
                        ((TextView) findViewById(R.id.req_access_text)).setText("Request sent");
                        findViewById(R.id.req_access).setOnClickListener(new ClickRouter2(5));
                    }
                } else {
                    findViewById(R.id.mobile_verify_block).setVisibility(View.GONE);
                }
                if (this.fbVerified) {
                    findViewById(R.id.fb_verify_block).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.show_prof_fb)).setText(this.profileData.getString("youfbstatus"));
                } else {
                    findViewById(R.id.fb_verify_block).setVisibility(View.GONE);
                }
                if (photoVerified != 0) {
                    findViewById(R.id.photo_verify_block).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.photo_verify_block).setVisibility(View.GONE);
                }
            }
            if (this.profileData.getString("youeducation").equals("")) {
                findViewById(R.id.edu_block).setVisibility(View.GONE);
            } else {
                findViewById(R.id.edu_block).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.show_profile_edu_value)).setText(Html.fromHtml(this.profileData.getString("youeducation")));
            }
            if (this.profileData.getString("youprofession").equals("")) {
                findViewById(R.id.prof_block).setVisibility(View.GONE);
            } else {
                findViewById(R.id.prof_block).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.show_profile_prof_value)).setText(Html.fromHtml(this.profileData.getString("youprofession")));
            }
            // About-me appears only when its status is the string "1" and the text is non-empty.
            // The text is URL-decoded as UTF-8, trimmed, then rendered as HTML; for example
            // "Hi%20there+" decodes to "Hi there " and shows as "Hi there".
            if ((this.profileData.getString("youaboutmestatus").equals("1")) && (!this.profileData.getString("youaboutme").equals(""))) {
                findViewById(R.id.aboutme_txt_qmatch).setVisibility(View.VISIBLE);
                findViewById(R.id.about_me_qmatch).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.about_me_qmatch)).setText(Html.fromHtml(URLDecoder.decode(this.profileData.getString("youaboutme"), "UTF-8").trim()));
            } else {
                findViewById(R.id.aboutme_txt_qmatch).setVisibility(View.GONE);
                findViewById(R.id.about_me_qmatch).setVisibility(View.GONE);
            }
            // A missing "youinterests" array throws here, which also skips the photo indicator
            // check below.
            showInterests();
            // Exactly one photo hides the page indicator; zero or several photos show it.
            if (this.profileData.getJSONArray("youphotos_list").length() == 1) {
                findViewById(R.id.drawable_indicator).setVisibility(View.GONE);
            } else {
                findViewById(R.id.drawable_indicator).setVisibility(View.VISIBLE);
            }
        } catch (Exception ignored) {
        }
        View rootView = findViewById(R.id.root_view);
        PaddingInsetsListener paddingInsetsListener = new PaddingInsetsListener(1);
        WeakHashMap viewMap = ViewTagStore.viewMap;
        // Installed after all content is set, attaching the padding insets listener to the root
        // view.
        ViewCompatHelper.setInsetsListener(rootView, paddingInsetsListener);
    }

    /**
     * Removes this activity from the application cache before unregistering the receiver.
     * Unregistering throws if the receiver was never registered, so that case is ignored.
     */
    @Override
    public final void onDestroy() {
        ((TalvoMexApplication) getApplication()).removeFromCache(this);
        try {
            unregisterReceiver(this.positionReceiver);
        } catch (Exception ignored) {
        }
        super.onDestroy();
    }

    /**
     * Records a "Show profile" screen view on every resume, including the first one after onCreate
     * and each return from another screen.
     */
    @Override
    public final void onResume() {
        ((TalvoMexApplication) getApplication()).trackScreenView(this, "Show profile");
        super.onResume();
    }

    public static final int DEFAULT_FLAG = 0;
}
