package com.talvomex;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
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

import app.callbacks2.FormPostRequest2;
import app.callbacks2.MatchActionListener;
import app.callbacks2.MultiPageAdapter;
import callbacks.ResponseListener;

import app.tasks3.TaskRunnable;
import app.tasks4.InterestChipTask;

import app.ui.ViewCompatHelper;

import com.talvomex.utils.FlowLayout;
import com.talvomex.utils.StorageManager;

import androidx.core.content.ContextCompat;

import com.talvomex.utils.ErrorReporter;

import it.xabaras.android.viewpagerindicator.widget.ViewPagerIndicator;

import androidx.core.content.ContextCompat;

import java.net.URLDecoder;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import signing.RequestSigner;

import insets.InsetsListenerFactory;

public class NewQuickMatchDetailActivity extends Activity {
    public static final int DEFAULT_FLAGS = 0;
    public JSONObject profileJson;
    public StorageManager themeConfig;
    public SharedPreferences prefs;
    public boolean facebookVerified;
    public boolean mobileVerified;
    public PopupWindow popupWindow;
    public boolean isLoading = false;
    /**
     * Receives "position" broadcasts while this screen is open.
     */
    public final e0_2 positionReceiver = new e0_2(this, 25);

    public static int dpToPx(int dp) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        return ErrorReporter.dpToPx(displayMetrics.densityDpi, 160f, dp);
    }

    public final void blockUser() throws JSONException {
        SharedPreferences prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        if (prefs.getBoolean("track_amplitude", false)) {
            ((TalvoMexApplication) getApplication()).trackScreenChange("Block user sent");
        }

        JSONObject json = new JSONObject();
        json.put("type", "block");
        json.put("youname", profileJson.getString("youname"));
        json.put("vid", profileJson.getString("userid"));
        try {

            final long unixTimestamp = System.currentTimeMillis();
            final RequestSigner requestSigner = new RequestSigner(this, 7);
            HashMap<String, String> params = requestSigner.sign(json, unixTimestamp);

            FormPostRequest2 req = new FormPostRequest2(new ResponseListener(this, 2),
                                                        new ResponseListener(this, 3), params, 16, '\u0000');

            ((TalvoMexApplication) getApplication()).submitRequest(req, this);
        } catch (Exception ignored) {
        }
    }


    public final void reportUser(String note, String explanation) {
        try {
            SharedPreferences prefs;
            prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            if (prefs.getBoolean("track_amplitude", false)) {
                ((TalvoMexApplication) getApplication()).trackScreenChange("Report user sent");
            }

            JSONObject json = new JSONObject();
            json.put("type", "report");
            json.put("youname", profileJson.getString("youname"));
            json.put("vid", profileJson.getString("userid"));
            json.put("expl", explanation);
            json.put("content", note);

            final long unixTimestamp = System.currentTimeMillis();
            final RequestSigner requestSigner = new RequestSigner(this, 7);
            HashMap<String, String> params = requestSigner.sign(json, unixTimestamp);

            FormPostRequest2 req = new FormPostRequest2(new ResponseListener(this, 0),
                                                        new ResponseListener(this, 1), params, 17, '\u0000');
            ((TalvoMexApplication) getApplication()).submitRequest(req, this);
        } catch (Exception ignored) {
        }
    }

    public final void applyThemeColors() {
        try {
            themeConfig = StorageManager.createForId("default");

            // theming colours
            findViewById(R.id.send_msg_layout).setBackgroundTintList(ColorStateList.valueOf(
                    Color.parseColor(themeConfig.getString("message_button_color",
                                                           null))));
            final String hexColor = themeConfig.getString("like_button_color", null);
            ((TextView) findViewById(R.id.like_button_text)).setTextColor(Color.parseColor(hexColor));
            ((AppCompatImageView) findViewById(R.id.like_icon)).getDrawable().setTint(Color.parseColor(hexColor));
            GradientDrawable drawable =
                    (GradientDrawable) findViewById(R.id.play_like).getBackground().mutate();
            drawable.setStroke((int) (2 * getResources().getDisplayMetrics().density),
                               Color.parseColor(hexColor));
        } catch (Exception ignored) {

        }
    }

    public final void populateInterests() throws JSONException {
        final JSONArray matchInterests = profileJson.getJSONArray("youinterests");

        if (profileJson.getInt("common") > 0) {
            findViewById(R.id.common_interests_qmatch).setVisibility(View.VISIBLE);
            String common_txt = "(" + profileJson.getString("common") + " common)";
            ((TextView) (findViewById(R.id.common_interests_qmatch)))
                    .setText(common_txt);
        } else {
            findViewById(R.id.common_interests_qmatch).setVisibility(View.GONE);
        }
        if (matchInterests.length() == 0) {
            findViewById(R.id.interest_layout).setVisibility(View.GONE);
            findViewById(R.id.pref_interests_txt_qmatch).setVisibility(View.GONE);
            findViewById(R.id.interests_container).setVisibility(View.GONE);
        } else {
            findViewById(R.id.interest_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.pref_interests_txt_qmatch).setVisibility(View.VISIBLE);
            findViewById(R.id.interests_container).setVisibility(View.VISIBLE);

            final FlowLayout limodal_interests = findViewById(R.id.interests_container);
            limodal_interests.post(new InterestChipTask(this, limodal_interests,
                                                        matchInterests, 11));
        }
    }

    public final void openPhotoMandatoryPopup(String text) {
        ActivityOptions opt_rad = ActivityOptions.makeCustomAnimation(this, 0, 0);
        Intent intent = new Intent(this, PhotoMandatoryPopupActivity.class);
        startActivity(intent.putExtra("from_direct_activity", true).putExtra("from", text),
                      opt_rad.toBundle());
    }

    @Override
    public final void onBackPressed() {
        try {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
                return;
            }
            finish();
            overridePendingTransition(0, R.anim.push_out_bottom);
        } catch (Exception ignored) {
            finish();
            overridePendingTransition(0, R.anim.push_out_bottom);
        }

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        VectorEnabledTintResources.setCompatVectorFromResourcesEnabled(true);

        StorageManager themeConfig = StorageManager.createForId("default");

        setContentView(R.layout.old_fragment_qmatch_new);

        if (getIntent().hasExtra("chat")) {
            // no bottom padding when opened from chat
            findViewById(R.id.layout_inn).setPadding(
                    findViewById(R.id.layout_inn).getPaddingLeft(),
                    findViewById(R.id.layout_inn).getPaddingTop(),
                    findViewById(R.id.layout_inn).getPaddingRight(), 0);
        }


        try {
            int image_height = getSharedPreferences("MyPref", Context.MODE_PRIVATE).getInt("show_prof_photo_ht",
                                                                        dpToPx(300));
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) findViewById(R.id.qmatch_mainpager).getLayoutParams();
            params.height = image_height;

            findViewById(R.id.qmatch_mainpager).setLayoutParams(params);

        } catch (Exception ignored) {
        }

        IntentFilter filter = new IntentFilter("position");
        ContextCompat.registerReceiver(this, positionReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

        try {
            getActionBar().hide();
        } catch (Exception ignored) {
        } // hide title bar

        try {

            prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            profileJson = new JSONObject(getIntent().getExtras().getString("json"));
            applyThemeColors();

        } catch (Exception ignored) {
        }

        try {

            int free_msg_count = themeConfig.getInt("free_msg_count");
            if (prefs.getString("mystatus", "0").equals("0") && free_msg_count > 0) {
                findViewById(R.id.msg_free_txt).setVisibility(View.VISIBLE);
                String amtxt = themeConfig.getFreeMsgText()
                        .replace("<count>", free_msg_count + "");
                ((TextView) findViewById(R.id.msg_free_txt)).setText(amtxt);
            } else {
                findViewById(R.id.msg_free_txt).setVisibility(View.GONE);
            }

            if (profileJson.has("send_msg_icon")) {
                if (profileJson.getString("send_msg_icon").equals("")) {
                    findViewById(R.id.send_msg_icon).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.send_msg_icon).setVisibility(View.VISIBLE);

                    if (profileJson.getString("send_msg_icon").equals("old")) {
                        ((AppCompatImageView) findViewById(R.id.send_msg_icon)).setImageDrawable(
                                ContextCompat.getDrawable(this, R.drawable.send_msg_new));
                    } else if (profileJson.getString("send_msg_icon").equals("new1")) {
                        ((AppCompatImageView) findViewById(R.id.send_msg_icon)).setImageDrawable(
                                ContextCompat.getDrawable(this, R.drawable.send_msg_icon_1));
                    } else {
                        ((AppCompatImageView) findViewById(R.id.send_msg_icon)).setImageDrawable(
                                ContextCompat.getDrawable(this, R.drawable.send_msg_icon_3));
                    }

                }
            }

            if (profileJson.optString("req_access_abtest").equals("new")) {
                findViewById(R.id.req_access_icon).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.req_access_text)).setAllCaps(true);
            } else {
                findViewById(R.id.req_access_icon).setVisibility(View.GONE);
                ((TextView) findViewById(R.id.req_access_text)).setAllCaps(false);
            }

            if (profileJson.getString("profile_line").equals("")) {
                findViewById(R.id.edu_qmatch).setVisibility(View.GONE);
            } else {
                findViewById(R.id.edu_qmatch).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.edu_qmatch)).setText(Html.fromHtml(
                        profileJson.getString("profile_line")));
            }
            ((TextView) findViewById(R.id.show_profile_city)).setText(
                    profileJson.getString("youcity"));

            if (profileJson.optString("city_block").equals("")) {
                findViewById(R.id.city_block).setVisibility(View.GONE);
            } else {
                findViewById(R.id.city_block).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.city_value)).setText(
                        profileJson.optString("city_block"));
            }


            ViewPager viewPager = findViewById(R.id.qmatch_mainpager);
            MultiPageAdapter adapterViewPager = new MultiPageAdapter(this, 6);
            viewPager.setAdapter(adapterViewPager);

            try {
                ((ViewPagerIndicator) findViewById(R.id.drawable_indicator)).initWithViewPager(
                        (ViewPager) findViewById(R.id.qmatch_mainpager));
            } catch (Throwable ignored) {
            }

            findViewById(R.id.play_dislike).setOnClickListener(
                    new MatchActionListener(this, 0));
            findViewById(R.id.forward_friend).setOnClickListener(new MatchActionListener(this,
                                                                                         1));

            if (profileJson.getString("youimlookingfor").equals("")) {
                findViewById(R.id.iam_looking_block).setVisibility(View.GONE);
            } else {
                findViewById(R.id.iam_looking_block).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.ima_looking_value)).setText(
                        profileJson.getString("youimlookingfor"));
            }
            if (profileJson.getString("youiam").equals("")) {
                findViewById(R.id.iam_block).setVisibility(View.GONE);
            } else {
                findViewById(R.id.iam_block).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.iam_value)).setText(
                        profileJson.getString("youiam"));
            }
            if (profileJson.getString("youzodiac").equals("")) {
                findViewById(R.id.zodiac_sign_block).setVisibility(View.GONE);
            } else {
                findViewById(R.id.zodiac_sign_block).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.zodiac_sign_value)).setText(
                        profileJson.getString("youzodiac"));
            }
            if (profileJson.optString("youlanguage").equals("")) {
                findViewById(R.id.languages_block).setVisibility(View.GONE);
            } else {
                findViewById(R.id.languages_block).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.languages_value)).setText(
                        profileJson.getString("youlanguage"));
            }


            if (profileJson.getString("youdrink").equals("")) {
                findViewById(R.id.drinking_habit_block).setVisibility(View.GONE);
            } else {
                findViewById(R.id.drinking_habit_block).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.drink_value)).setText(
                        profileJson.getString("youdrink"));
            }
            if (profileJson.getString("yousmoke").equals("")) {
                findViewById(R.id.smoking_block).setVisibility(View.GONE);
            } else {
                findViewById(R.id.smoking_block).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.smoke_value)).setText(
                        profileJson.getString("yousmoke"));
            }
            if (profileJson.getString("youeat").equals("")) {
                findViewById(R.id.eating_habit_block).setVisibility(View.GONE);
            } else {
                findViewById(R.id.eating_habit_block).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.eat_value)).setText(
                        profileJson.getString("youeat"));
            }

            if (getIntent().hasExtra("chat")) {
                findViewById(R.id.buttons_layout).setVisibility(View.GONE);
                findViewById(R.id.already_sent).setVisibility(View.GONE);
                findViewById(R.id.message_onlybtn).setVisibility(View.GONE);
                findViewById(R.id.extra_space).setVisibility(View.GONE);
            } else {
                switch (profileJson.getInt("button_status")) {
                    case 3:
                        findViewById(R.id.buttons_layout).setVisibility(View.GONE);
                        findViewById(R.id.already_sent).setVisibility(View.VISIBLE);

                        if (profileJson.getInt("youwavestatus1") == 0) {
                            findViewById(R.id.message_onlybtn).setVisibility(View.VISIBLE);
                            ((TextView) findViewById(R.id.dates_des2)).setText(
                                    "You liked this profile");
                        } else {
                            findViewById(R.id.message_onlybtn).setVisibility(View.GONE);
                            ((TextView) findViewById(R.id.dates_des2)).setText(
                                    "You've both paired");
                        }
                        break;

                    case 2:
                        findViewById(R.id.buttons_layout).setVisibility(View.GONE);
                        findViewById(R.id.already_sent).setVisibility(View.VISIBLE);
                        findViewById(R.id.message_onlybtn).setVisibility(View.GONE);
                        ((TextView) findViewById(R.id.dates_des2)).setText("Message sent");
                        break;

                    case 1:
                        findViewById(R.id.buttons_layout).setVisibility(View.GONE);
                        findViewById(R.id.already_sent).setVisibility(View.VISIBLE);
                        findViewById(R.id.message_onlybtn).setVisibility(View.GONE);
                        ((TextView) findViewById(R.id.dates_des2)).setText(
                                "You skipped this profile");
                        break;

                    case 0:
                        findViewById(R.id.buttons_layout).setVisibility(View.VISIBLE);
                        findViewById(R.id.already_sent).setVisibility(View.GONE);
                        findViewById(R.id.message_onlybtn).setVisibility(View.VISIBLE);

                        break;
                }

            }
            if (findViewById(R.id.already_sent).getVisibility() == View.GONE && findViewById(R.id.buttons_layout).getVisibility() == View.GONE) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) findViewById(R.id.sticky_scroll).getLayoutParams();
                params.setMargins(0, 0, 0, 0);
                findViewById(R.id.sticky_scroll).setLayoutParams(params);
            }

        } catch (Exception ignored) {
        }

        findViewById(R.id.play_like).setOnClickListener(new MatchActionListener(this, 2));
        findViewById(R.id.message_onlybtn).setOnClickListener(new MatchActionListener(this,
                                                                                      3));
        findViewById(R.id.report_qmatch).setOnClickListener(new MatchActionListener(this, 4));
        findViewById(R.id.qmatch_mainpager).post(new TaskRunnable(this, 24));
        findViewById(R.id.menu_icon).setOnClickListener(new MatchActionListener(this, 5));
        try {
            ((TextView) findViewById(R.id.show_profile_name)).setText(
                    profileJson.getString("youname"));
            ((TextView) findViewById(R.id.show_profile_age)).setText(
                    profileJson.getString("youage"));
            mobileVerified = profileJson.getInt("youmobilenumberstatus") != 0;
            facebookVerified = !(profileJson.getString("youfbstatus").equals(
                    "") || profileJson.getString("youfbstatus").equals("Not Verified"));

            boolean isVerified = profileJson.getInt("photo_verification_status") == 1;

            if (mobileVerified && facebookVerified && isVerified) {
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
                if (isVerified) {
                    findViewById(R.id.show_profile_photo_verify).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.show_profile_photo_verify).setVisibility(View.GONE);
                }
            }


            if (mobileVerified || facebookVerified || isVerified) {
                findViewById(R.id.verification_txt_qmatch).setVisibility(View.VISIBLE);
                findViewById(R.id.verify_block).setVisibility(View.VISIBLE);

                if (mobileVerified) {

                    if (profileJson.optInt("show_contact_request") == 1) {
                        findViewById(R.id.req_access).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.req_access).setVisibility(View.VISIBLE);
                    }


                    findViewById(R.id.mobile_verify_block).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.show_prof_mobile)).setText(
                            profileJson.getString("mobile_status"));
                    if (profileJson.getInt("request_access") == 0) {
                        findViewById(R.id.req_access).setOnClickListener(
                                new c_2(this, 9));
                    } else {
                        ((TextView) findViewById(R.id.req_access_text)).setText(
                                "Request sent");
                        findViewById(R.id.req_access).setOnClickListener(
                                new IndexedClickListener(29));
                    }

                } else {
                    findViewById(R.id.mobile_verify_block).setVisibility(View.GONE);
                }
                if (facebookVerified) {
                    findViewById(R.id.fb_verify_block).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.show_prof_fb)).setText(
                            profileJson.getString("youfbstatus"));
                } else {
                    findViewById(R.id.fb_verify_block).setVisibility(View.GONE);
                }
                if (isVerified) {

                    findViewById(R.id.photo_verify_block).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.photo_verify_block).setVisibility(View.GONE);
                }

            } else {
                findViewById(R.id.verification_txt_qmatch).setVisibility(View.GONE);
                findViewById(R.id.verify_block).setVisibility(View.GONE);
            }

            if (profileJson.getString("youeducation").equals("")) {
                findViewById(R.id.edu_block).setVisibility(View.GONE);
            } else {
                findViewById(R.id.edu_block).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.show_profile_edu_value)).setText(
                        Html.fromHtml(profileJson.getString("youeducation")));
            }
            if (profileJson.getString("youprofession").equals("")) {
                findViewById(R.id.prof_block).setVisibility(View.GONE);
            } else {
                findViewById(R.id.prof_block).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.show_profile_prof_value)).setText(
                        Html.fromHtml(profileJson.getString("youprofession")));
            }


            if (profileJson.getString("youaboutmestatus").equals("1") && (!profileJson.getString(
                    "youaboutme").equals(""))) {
                findViewById(R.id.aboutme_txt_qmatch).setVisibility(View.VISIBLE);
                findViewById(R.id.about_me_qmatch).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.about_me_qmatch)).setText(
                        Html.fromHtml(URLDecoder.decode(profileJson.getString("youaboutme"),
                                                        "UTF-8").trim()));
            } else {
                findViewById(R.id.aboutme_txt_qmatch).setVisibility(View.GONE);
                findViewById(R.id.about_me_qmatch).setVisibility(View.GONE);
            }

            populateInterests();


            if (profileJson.getJSONArray("youphotos_list").length() == 1) {
                findViewById(R.id.drawable_indicator).setVisibility(View.GONE);
            } else {
                findViewById(R.id.drawable_indicator).setVisibility(View.VISIBLE);
            }
        } catch (Exception ignored) {
        }

        View rootView = findViewById(R.id.root_view);
        ViewCompatHelper.setInsetsListener(rootView, new InsetsListenerFactory(27));


    }

    @Override
    public final void onDestroy() {
        ((TalvoMexApplication) getApplication()).removeFromCache(this);
        try {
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
