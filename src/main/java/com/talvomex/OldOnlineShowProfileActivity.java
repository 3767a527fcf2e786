/*
 * Shows another user's profile from a JSON object passed in the launching intent's "json" extra,
 * and lets the viewer act on it. onCreate parses that JSON into profileJson, then shows, hides and
 * fills layout blocks field by field, sets the action area from "button_status", attaches click
 * listeners, and starts the photo pager and the interest chips (showInterests). profileJson is
 * also read later by blockUser and reportUser, which each build a signed request body and hand it
 * to the application object for submission. A broadcast receiver registered in onCreate is
 * unregistered in onDestroy, and onBackPressed closes an open popupWindow before it closes the
 * screen.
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
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.VectorResourcesSwitch;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.ViewPager;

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
import app.ui.ViewTagStore;

import app.callbacks2.ApiRequest8;
import app.callbacks2.ClickRouter2;
import app.callbacks2.InsetsPaddingListener2;
import app.callbacks2.MultiPageAdapter;
import app.callbacks2.ProfileActionListener;
import app.callbacks2.ProfileResponseHandler2;
import app.callbacks2.ProfilePhotoRunnable;
import app.callbacks2.ResultReceiver;

import androidx.core.content.ContextCompat;

/**
 * Each group of profile fields is handled inside its own try block, so a missing JSON key stops
 * only the rest of that group, and the remaining views keep their layout defaults.
 */
public class OldOnlineShowProfileActivity extends Activity {
    public boolean actionDone;
    public static final int initFlag = 0;
    public static final int DEFAULT_VALUE = 0;
    public static final int ZERO = 0;
	public static final int DEFAULT_INDEX;
	/**
	 * Stays null if the "json" extra is missing or cannot be parsed, and then every later read of
	 * it throws inside a try block.
	 */
	public JSONObject profileJson;
	/**
	 * mobileverify and fbverify are set in onCreate from "youmobilenumberstatus" and
	 * "youfbstatus", and they decide which verification badges and blocks are shown.
	 */
	public boolean mobileverify, fbverify, started = false;
	public SharedPreferences prefs;
	/**
	 * onBackPressed dismisses this popup when it is showing, instead of finishing the activity.
	 */
	public PopupWindow popupWindow;
	/**
	 * Registered in onCreate for the "position" action and unregistered in onDestroy, so its
	 * lifetime matches the activity's.
	 */
	public final ResultReceiver receiver = new ResultReceiver(this, 5);

	static {
		DEFAULT_INDEX = 0;
	}

	/**
	 * Passes the system display density and the 160 dpi baseline along with dp to the helper.
	 * setPhotoHeight calls it with 300 to get its default height.
	 */
	public static int dpToPx(int dp) {
		return ErrorReporter.dpToPx(Resources.getSystem().getDisplayMetrics().densityDpi, 160.0F, dp);
	}

	// Applies the saved photo height to the photo pager
	public final void setPhotoHeight() {
		try {
			// If "show_prof_photo_ht" has never been saved, the default is 300 dp converted to
			// pixels for the current screen.
			int height = getSharedPreferences("MyPref", Context.MODE_PRIVATE).getInt("show_prof_photo_ht", dpToPx(300));
			// The cast assumes the pager sits in a RelativeLayout. Any failure here is swallowed,
			// and the pager keeps the height set in its layout.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) findViewById(R.id.qmatch_mainpager)
					.getLayoutParams();
			params.height = height;
			findViewById(R.id.qmatch_mainpager).setLayoutParams(params);
		} catch (Exception e) {

		}
	}

	public final void openPhotoMandatoryPopup(String from) {
		// Zero resource ids for both animations mean the popup opens with no transition.
		Bundle options = ActivityOptions.makeCustomAnimation(this, 0, 0).toBundle();
		// The extras tell the popup that it was opened directly and which screen or action it came
		// from.
		startActivity(new Intent(this, PhotoMandatoryPopupActivity.class).putExtra("from_direct_activity", true)
				.putExtra("from", from), options);
	}

	@Override
	public final void onBackPressed() {

		try {
			// With a popup open, the first back press only closes the popup, and a second press
			// finishes the screen.
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			} else {
				finish();
				overridePendingTransition(0, R.anim.push_out_bottom);
			}
		} catch (Exception e) {
			// If dismissing fails, the screen still closes with the same slide-out animation.
			finish();
			overridePendingTransition(0, R.anim.push_out_bottom);
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The portrait lock is applied on every API level except Android 8.0 (API 26), where the
		// orientation is left unset.
		if(android.os.Build.VERSION.SDK_INT != android.os.Build.VERSION_CODES.O) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		VectorResourcesSwitch.h();
		StorageManager dataStore = StorageManager.getDefault();
		setContentView(R.layout.old_online_show_profile);
		// This must come after setContentView, because it looks up the pager in the inflated
		// layout.
		setPhotoHeight();

		// With RECEIVER_NOT_EXPORTED, only broadcasts sent from inside this app reach the
		// receiver.
		ContextCompat.registerReceiver(this, receiver, new IntentFilter("position"), ContextCompat.RECEIVER_NOT_EXPORTED);
		try {
			// getActionBar can return null when the theme has no action bar. The resulting
			// exception is swallowed.
			getActionBar().hide();
		} catch (Exception e) {

		}
		prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		try {
			// Any failure here (no extras, no "json" string, unparsable text) leaves profileJson null;
			// every later block that reads it is wrapped in its own try, so the screen still opens
			// with layout defaults.
			profileJson = new JSONObject(getIntent().getExtras().getString("json"));
		} catch (Exception e) {

		}
		try {
			int freecount = dataStore.getInt("free_msg_count");
			// The free-message line shows only when "mystatus" is "0" (also the default if unset)
			// and the count is positive. For example, a count of 3 replaces "<count>" in the
			// stored text with "3".
			if (prefs.getString("mystatus", "0").equals("0") && freecount > 0) {
				findViewById(R.id.msg_free_txt).setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.msg_free_txt))
						.setText(dataStore.getFreeMsgText().replace("<count>", freecount + "" ));
			} else {
				findViewById(R.id.msg_free_txt).setVisibility(View.GONE);
			}
			// If the key is absent, the icon is left as the layout has it. An empty value hides
			// the icon, "old" selects icon 1, "new1" selects icon 2, and any other value selects
			// icon 3.
			if (profileJson.has("send_msg_icon")) {
				if (profileJson.getString("send_msg_icon").equals("")) {
					findViewById(R.id.send_msg_icon).setVisibility(View.GONE);
				} else {
					findViewById(R.id.send_msg_icon).setVisibility(
							View.VISIBLE);
					if (profileJson.getString("send_msg_icon").equals("old")) {
						((AppCompatImageView) findViewById(R.id.send_msg_icon))
								.setImageDrawable(ContextCompat.getDrawable(
										OldOnlineShowProfileActivity.this,
										R.drawable.send_msg_icon_1));
					} else if (profileJson.getString("send_msg_icon").equals("new1")) {
						((AppCompatImageView) findViewById(R.id.send_msg_icon))
								.setImageDrawable(ContextCompat.getDrawable(
										OldOnlineShowProfileActivity.this,
										R.drawable.send_msg_icon_2));
					} else {
						((AppCompatImageView) findViewById(R.id.send_msg_icon))
								.setImageDrawable(ContextCompat.getDrawable(
										OldOnlineShowProfileActivity.this,
										R.drawable.send_msg_icon_3));
					}
				}
			}
			// optString returns "" for a missing key, so a profile without "req_access_abtest"
			// takes the else branch: no icon and normal-case text.
			if (profileJson.optString("req_access_abtest").equals("new")) {
				findViewById(R.id.req_access_icon).setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.req_access_text))
						.setAllCaps(true);
			} else {
				findViewById(R.id.req_access_icon).setVisibility(View.GONE);
				((TextView) findViewById(R.id.req_access_text))
						.setAllCaps(false);
			}
			// getString throws when the key is missing, unlike optString. A missing "profile_line"
			// therefore skips every remaining step of this block, including the button setup.
			if (profileJson.getString("profile_line").equals("")) {
				findViewById(R.id.edu_qmatch).setVisibility(View.GONE);
			} else {
				findViewById(R.id.edu_qmatch).setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.edu_qmatch)).setText(Html
						.fromHtml(profileJson.getString("profile_line")));
			}
			((TextView) findViewById(R.id.show_profile_city)).setText(profileJson
					.getString("youcity"));
			if (profileJson.optString("city_block").equals("")) {
				findViewById(R.id.city_block).setVisibility(View.GONE);
			} else {
				findViewById(R.id.city_block).setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.city_value)).setText(profileJson
						.optString("city_block"));
			}
			findViewById(R.id.forward_friend).setOnClickListener(new ProfileActionListener(this, 0));
			// A status of 0 shows the "new" badge, and any other value shows the online badge.
			if (profileJson.getInt("status") == 0) {
				findViewById(R.id.online_badge).setVisibility(View.GONE);
				findViewById(R.id.new_badge).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.online_badge).setVisibility(View.VISIBLE);
				findViewById(R.id.new_badge).setVisibility(View.GONE);
			}
			if (profileJson.getString("youimlookingfor").equals(""))
				findViewById(R.id.iam_looking_block).setVisibility(View.GONE);
			else {
				findViewById(R.id.iam_looking_block).setVisibility(
						View.VISIBLE);
				((TextView) findViewById(R.id.ima_looking_value))
						.setText(profileJson.getString("youimlookingfor"));
			}
			if (profileJson.getString("youiam").equals(""))
				findViewById(R.id.iam_block).setVisibility(View.GONE);
			else {
				findViewById(R.id.iam_block).setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.iam_value)).setText(profileJson.getString("youiam"));
			}
			if(profileJson.getString("youzodiac").equals("")) findViewById(R.id.zodiac_sign_block).setVisibility(View.GONE);
			else{
				findViewById(R.id.zodiac_sign_block).setVisibility(View.VISIBLE);
				((TextView)findViewById(R.id.zodiac_sign_value)).setText(profileJson.getString("youzodiac"));
			}
			if (profileJson.optString("youlanguage").equals(""))
				findViewById(R.id.languages_block).setVisibility(View.GONE);
			else {
				findViewById(R.id.languages_block)
						.setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.languages_value))
						.setText(profileJson.getString("youlanguage"));
			}
			if (profileJson.getString("youdrink").equals(""))
				findViewById(R.id.drinking_habit_block).setVisibility(
						View.GONE);
			else {
				findViewById(R.id.drinking_habit_block).setVisibility(
						View.VISIBLE);
				((TextView) findViewById(R.id.drink_value)).setText(profileJson
						.getString("youdrink"));
			}
			if (profileJson.getString("yousmoke").equals(""))
				findViewById(R.id.smoking_block).setVisibility(View.GONE);
			else {
				findViewById(R.id.smoking_block).setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.smoke_value)).setText(profileJson
						.getString("yousmoke"));
			}
			if (profileJson.getString("youeat").equals(""))
				findViewById(R.id.eating_habit_block).setVisibility(View.GONE);
			else {
				findViewById(R.id.eating_habit_block).setVisibility(
						View.VISIBLE);
				((TextView) findViewById(R.id.eat_value)).setText(profileJson
						.getString("youeat"));
			}
			if(!profileJson.optString("send_message_button_text").equals("")){
				((TextView)findViewById(R.id.send_msg)).setText(profileJson.optString("send_message_button_text"));
			}
			// Opening the screen with a "chat" extra hides all three action areas, whatever
			// "button_status" says.
			if (getIntent().hasExtra("chat")) {
				findViewById(R.id.buttons_layout).setVisibility(View.GONE);
				findViewById(R.id.already_sent).setVisibility(View.GONE);
				findViewById(R.id.message_onlybtn).setVisibility(View.GONE);
			} else {
				// Case 0 shows the action buttons and the message button. Cases 1 to 3 show the
				// "already sent" area with a status line. Any other value leaves all three views
				// as the layout set them.
				switch (profileJson.getInt("button_status")) {
				case 0:
					findViewById(R.id.buttons_layout).setVisibility(
							View.VISIBLE);
					findViewById(R.id.already_sent).setVisibility(View.GONE);
					findViewById(R.id.message_onlybtn).setVisibility(
							View.VISIBLE);
					break;
				case 1:
					findViewById(R.id.buttons_layout).setVisibility(View.GONE);
					findViewById(R.id.already_sent).setVisibility(
							View.VISIBLE);
					findViewById(R.id.message_onlybtn).setVisibility(
							View.GONE);
					((TextView) findViewById(R.id.dates_des2))
							.setText("You skipped this profile");
					break;
				case 2:
					findViewById(R.id.buttons_layout).setVisibility(View.GONE);
					findViewById(R.id.already_sent).setVisibility(
							View.VISIBLE);
					findViewById(R.id.message_onlybtn).setVisibility(
							View.GONE);
					((TextView) findViewById(R.id.dates_des2))
							.setText("Message sent");
					break;
				case 3:
					findViewById(R.id.buttons_layout).setVisibility(View.GONE);
					findViewById(R.id.already_sent).setVisibility(
							View.VISIBLE);
					// For a liked profile, "youwavestatus1" of 0 keeps the message button and says
					// "You liked this profile". Any other value hides the button and reports a
					// mutual pair.
					if (profileJson.getInt("youwavestatus1") == 0) {
						findViewById(R.id.message_onlybtn).setVisibility(
								View.VISIBLE);
						((TextView) findViewById(R.id.dates_des2))
								.setText("You liked this profile");
					} else {
						findViewById(R.id.message_onlybtn).setVisibility(
								View.GONE);
						((TextView) findViewById(R.id.dates_des2))
								.setText("You've both paired");
					}
					break;
				}
			}
			// When both the action buttons and the status area are hidden, the scroll view's
			// margins are reset to zero, removing any margin the layout had reserved.
			if (findViewById(R.id.already_sent).getVisibility() == View.GONE
					&& findViewById(R.id.buttons_layout).getVisibility() == View.GONE) {
				ViewGroup.MarginLayoutParams params = ((RelativeLayout.LayoutParams) findViewById(
						R.id.sticky_scroll)
						.getLayoutParams());
				params.setMargins(0, 0, 0, 0);
				findViewById(R.id.sticky_scroll)
						.setLayoutParams(params);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Catching Throwable here means a failure while setting up the pager or its indicator does
		// not stop the listeners below from being attached.
		try {
			((ViewPager) findViewById(R.id.qmatch_mainpager))
					.setAdapter(new MultiPageAdapter(this, 12));
			((ViewPagerIndicator) findViewById(R.id.drawable_indicator))
					.initWithViewPager((ViewPager) findViewById(R.id.qmatch_mainpager));
			
		} catch (Throwable t) {

		}
		// These listeners are attached outside any try block, so they are set even when
		// profileJson is null. Each gets its own second argument, from 0 up to 5 across the
		// screen.
		findViewById(R.id.play_dislike).setOnClickListener(new ProfileActionListener(this, 1));

		findViewById(R.id.play_like).setOnClickListener(new ProfileActionListener(this, 2));

		findViewById(R.id.message_onlybtn).setOnClickListener(new ProfileActionListener(this, 3));

		findViewById(R.id.report_qmatch).setOnClickListener(new ProfileActionListener(this, 4));

		// Posting puts the photo work on the pager's message queue, so it runs after onCreate
		// returns and the view is attached.
		findViewById(R.id.qmatch_mainpager).post(new ProfilePhotoRunnable(this, 0));

		findViewById(R.id.menu_icon).setOnClickListener(new ProfileActionListener(this, 5));

		// A second independent try block: if the earlier block stopped on a missing key, name,
		// age, verification and interests are still attempted here.
		try {
			((TextView) findViewById(R.id.show_profile_name)).setText(profileJson
					.getString("youname"));
			((TextView) findViewById(R.id.show_profile_age)).setText(profileJson
					.getString("youage"));
			if (profileJson.getInt("youmobilenumberstatus") == 0) {
				mobileverify = false;
			} else {
				mobileverify = true;
			}
			// An empty value or exactly "Not Verified" counts as unverified. Any other text counts
			// as verified and is later displayed as the Facebook status.
			if (profileJson.getString("youfbstatus").equals("") || profileJson.getString("youfbstatus").equals("Not Verified")) {
				fbverify = false;
			} else {
				fbverify = true;
			}

			boolean photoverify;
			if (profileJson.getInt("photo_verification_status") == 1) photoverify = true;
			else photoverify = false;

			// When all three checks pass, the Facebook badge is hidden and only the photo and
			// mobile badges are shown. Otherwise, each badge follows its own flag.
			if (mobileverify && fbverify && photoverify) {
				findViewById(R.id.show_profile_photo_verify).setVisibility(
						View.VISIBLE);
				findViewById(R.id.show_profile_mobile_verify)
						.setVisibility(View.VISIBLE);
				findViewById(R.id.show_profile_fb_verify).setVisibility(
						View.GONE);
			} else {

				if (mobileverify)
					findViewById(R.id.show_profile_mobile_verify)
							.setVisibility(View.VISIBLE);
				else
					findViewById(R.id.show_profile_mobile_verify)
							.setVisibility(View.GONE);
				if (fbverify)
					findViewById(R.id.show_profile_fb_verify)
							.setVisibility(View.VISIBLE);
				else
					findViewById(R.id.show_profile_fb_verify).setVisibility(
							View.GONE);

				if (photoverify)
					findViewById(R.id.show_profile_photo_verify)
							.setVisibility(View.VISIBLE);
				else
					findViewById(R.id.show_profile_photo_verify)
							.setVisibility(View.GONE);
			}
			// The verification heading and block are hidden only when none of the three checks
			// passed.
			if (!mobileverify && !fbverify && !photoverify) {
				findViewById(R.id.verification_txt_qmatch).setVisibility(
						View.GONE);
				findViewById(R.id.verify_block)
						.setVisibility(View.GONE);
			} else {
				findViewById(R.id.verification_txt_qmatch).setVisibility(
						View.VISIBLE);
				findViewById(R.id.verify_block)
						.setVisibility(View.VISIBLE);
				if (mobileverify) {
					// optInt gives 0 for a missing key, so without "show_contact_request" the
					// request-access button stays visible.
					if(profileJson.optInt("show_contact_request") == 1){
						findViewById(R.id.req_access).setVisibility(View.GONE);
					}else{
						findViewById(R.id.req_access).setVisibility(View.VISIBLE);
					}
					findViewById(R.id.mobile_verify_block).setVisibility(
							View.VISIBLE);
					((TextView) findViewById(R.id.show_prof_mobile))
							.setText(profileJson.getString("mobile_status"));
					// A "request_access" value of 0 gives the button a listener for making a
					// request. Any other value labels it "Request sent" and routes clicks to a
					// different listener.
					if(profileJson.getInt("request_access")==0){
					findViewById(R.id.req_access).setOnClickListener(
							new androidx.appcompat.app.c_2(this, 12));
					}else{
						((TextView)findViewById(R.id.req_access_text)).setText("Request sent");
						findViewById(R.id.req_access).setOnClickListener(
								new ClickRouter2(9));
					}

				} else {
					findViewById(R.id.mobile_verify_block).setVisibility(
							View.GONE);
				}
				if (fbverify) {
					findViewById(R.id.fb_verify_block).setVisibility(
							View.VISIBLE);
					((TextView) findViewById(R.id.show_prof_fb))
							.setText(profileJson.getString("youfbstatus"));
				} else {
					findViewById(R.id.fb_verify_block).setVisibility(
							View.GONE);
				}
				if (photoverify) {
					findViewById(R.id.photo_verify_block).setVisibility(
							View.VISIBLE);
				} else {
					findViewById(R.id.photo_verify_block).setVisibility(
							View.GONE);
				}
			}
			if (profileJson.getString("youeducation").equals(""))
				findViewById(R.id.edu_block).setVisibility(View.GONE);
			else {
				findViewById(R.id.edu_block).setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.show_profile_edu_value))
						.setText(Html.fromHtml(profileJson
								.getString("youeducation")));
			}
			if (profileJson.getString("youprofession").equals(""))
				findViewById(R.id.prof_block).setVisibility(View.GONE);
			else {
				findViewById(R.id.prof_block).setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.show_profile_prof_value))
						.setText(Html.fromHtml(profileJson
								.getString("youprofession")));
			}
			// The about-me text shows only when its status is the string "1" and the text is
			// non-empty. It is URL-decoded as UTF-8, trimmed, then rendered as HTML; for example,
			// "Hi%20there+" decodes to "Hi there " and trims to "Hi there".
			if (profileJson.getString("youaboutmestatus").equals("1")
					&& !profileJson.getString("youaboutme").equals("")) {
				findViewById(R.id.aboutme_txt_qmatch).setVisibility(View.VISIBLE);
				findViewById(R.id.about_me_qmatch).setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.about_me_qmatch))
						.setText(Html.fromHtml(URLDecoder.decode(
								profileJson.getString("youaboutme"), "UTF-8")
								.trim()));
			} else {
				(findViewById(R.id.aboutme_txt_qmatch)).setVisibility(View.GONE);
				(findViewById(R.id.about_me_qmatch)).setVisibility(View.GONE);
			}
			// A JSONException from showInterests is caught below and skips the indicator and the
			// posted photo task.
			showInterests();
			// The page indicator is hidden only when there is exactly one photo. An empty list
			// still shows it.
			if (profileJson.getJSONArray("youphotos_list").length() == 1) {
				findViewById(R.id.drawable_indicator).setVisibility(View.GONE);
			} else {
				findViewById(R.id.drawable_indicator).setVisibility(View.VISIBLE);
			}
			findViewById(R.id.root_view).post(new ProfilePhotoRunnable(this, 1));

		} catch (Exception e) {

		}
		// Set outside the try blocks, so the root view gets its insets listener even when the
		// profile data failed to load.
		ViewCompatHelper.setInsetsListener(findViewById(R.id.root_view), new InsetsPaddingListener2(2));
	}

	/**
	 * Reads "youinterests" and "common" with throwing getters. It relies on onCreate's surrounding
	 * try to catch a missing key or a null profileJson.
	 */
	public final void showInterests() throws JSONException {
		FlowLayout interests;
		final JSONArray interests_array = profileJson.getJSONArray("youinterests");
		// A positive common count shows a label; for example, a "common" of 4 gives "(4 common)".
		// Zero or a negative count hides it.
		if (profileJson.getInt("common") > 0) {
			findViewById(R.id.common_interests_qmatch).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.common_interests_qmatch))
					.setText("(" + profileJson.getString("common")
							+ " common)");
		} else {
			findViewById(R.id.common_interests_qmatch).setVisibility(View.GONE);
		}
		// An empty interest array hides the section, its heading and the container together.
		if (interests_array.length() == 0) {
			findViewById(R.id.interest_layout)
					.setVisibility(View.GONE);
			findViewById(R.id.pref_interests_txt_qmatch).setVisibility(View.GONE);
			findViewById(R.id.interests_container)
					.setVisibility(View.GONE);
		} else {
			findViewById(R.id.interest_layout)
					.setVisibility(View.VISIBLE);
			findViewById(R.id.pref_interests_txt_qmatch).setVisibility(View.VISIBLE);
			findViewById(R.id.interests_container)
					.setVisibility(View.VISIBLE);
			interests = (FlowLayout) findViewById(R.id.interests_container);
			// Building the chips is posted to the container, so it runs on the UI thread after the
			// current pass, with the container already visible.
			interests.post(new InterestChipTask(this, interests, interests_array, 15));
		}
	}

	@Override
	public final void onDestroy() {
		((TalvoMexApplication) getApplication()).removeFromCache(this);
		try {
			// unregisterReceiver throws IllegalArgumentException if the receiver is not
			// registered. That exception is swallowed, so teardown still reaches super.onDestroy.
			unregisterReceiver(receiver);
		} catch (Exception e) {

		}
		super.onDestroy();
	}

	@Override
	public final void onResume() {
		((TalvoMexApplication) getApplication()).trackScreenView(this, "Show profile");
		super.onResume();
	}

	/**
	 * The request body carries type "block", the viewed user's name and "userid" (sent as "vid").
	 * If profileJson is null or lacks those keys, the exception is swallowed and no request is
	 * submitted.
	 */
	public final void blockUser(){
		try{
			// The "Block user sent" event is recorded only when the "track_amplitude" preference
			// is true. It defaults to false.
			if(getSharedPreferences("MyPref", Context.MODE_PRIVATE).getBoolean("track_amplitude",	false)) ((TalvoMexApplication) getApplication()).trackScreenChange("Block user sent");
			JSONObject body = new JSONObject();
			body.put("type", "block");
			body.put("youname", profileJson.getString("youname"));
			body.put("vid", profileJson.getString("userid"));
			// The timestamp is taken once and passed to the signer together with the body,
			// producing the argument map sent with the request.
			long time = System.currentTimeMillis();
			HashMap<String,String> args = new RequestSigner(this, 7).sign(body, time);
			// Two handlers with arguments 0 and 1 are passed, along with the request code 20 and
			// false for the last flag.
			ApiRequest8 request = new ApiRequest8(new ProfileResponseHandler2(this, 0), new ProfileResponseHandler2(this, 1), args, 20, false);
			((TalvoMexApplication) getApplication()).submitRequest(request, this);
		}catch(Exception e){

		}
	}

	/**
	 * Same flow as blockUser, but the body has type "report", with Type sent as "content" and expl
	 * as "expl".
	 */
	public final void reportUser(String Type, String expl){
		try{
			if(getSharedPreferences("MyPref", Context.MODE_PRIVATE).getBoolean("track_amplitude",	false)) ((TalvoMexApplication) getApplication()).trackScreenChange("Report user sent");
			JSONObject body = new JSONObject();
			body.put("type", "report");
			body.put("youname", profileJson.getString("youname"));
			body.put("vid", profileJson.getString("userid"));
			body.put("expl", expl);
			body.put("content", Type);
			long time = System.currentTimeMillis();
			HashMap<String,String> args = new RequestSigner(this, 7).sign(body, time);
			// Uses handler arguments 2 and 3 and request code 21, which keeps this request apart
			// from the block request's 0, 1 and 20.
			ApiRequest8 request = new ApiRequest8(new ProfileResponseHandler2(this, 2), new ProfileResponseHandler2(this, 3), args, 21, false);
			((TalvoMexApplication) getApplication()).submitRequest(request, this);
		}catch(Exception e){

		}
	}
}
