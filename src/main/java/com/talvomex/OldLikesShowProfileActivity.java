/*
 * Shows another user's profile from a JSON string passed in the intent extra "json" and lets the
 * viewer act on it. onCreate parses that string into profileJson, and every later step reads from
 * it. Each section's visibility, the verification badges and the button area depend on which keys
 * are present and what they hold. sendBlock and sendReport take the profile's youname and userid
 * from profileJson, sign a JSON body with the current time and submit it through the application,
 * so both need onCreate to have set profileJson first. resultReceiver listens for "position"
 * broadcasts from onCreate until onDestroy.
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
import android.text.Html;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.c_2;
import androidx.appcompat.app.VectorResourcesSwitch;
import androidx.appcompat.widget.VectorEnabledTintResources;
import androidx.room.d1;
import androidx.viewpager.widget.ViewPager;

import app.callbacks2.ClickRouter2;
import app.callbacks2.ApiRequest8;
import app.callbacks2.DispatchTask;
import app.callbacks2.InsetsPaddingListener2;
import app.callbacks2.MultiPageAdapter;
import app.callbacks2.ProfileActionClickListener;
import app.callbacks2.ReportResponseHandler;
import app.callbacks2.ResultReceiver;
import app.tasks4.InterestChipTask;
import app.ui.ViewCompatHelper;
import app.ui.ViewTagStore;

import com.talvomex.utils.FlowLayout;
import com.talvomex.utils.StorageManager;

import androidx.core.content.ContextCompat;

import com.talvomex.utils.ErrorReporter;

import it.xabaras.android.viewpagerindicator.widget.ViewPagerIndicator;

import java.net.URLDecoder;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import signing.RequestSigner;

public class OldLikesShowProfileActivity extends Activity {
    public static final int staticState = 0;
    public static final int DEFAULT_CODE = 0;
    public static final int DEFAULT_FLAG = 0;
    public static final int NO_FLAGS = 0;
    public static final int ZERO = 0;
	/**
	 * Blank final; it gets its value of zero in the static initializer at the end of the class.
	 */
	public static final int FLAG_NONE;
	public boolean blockUser;
	/**
	 * Null until something assigns it; onBackPressed checks it for null and for isShowing before
	 * dismissing it.
	 */
	public PopupWindow popupWindow;
	/**
	 * Built once in the constructor, so the same instance registered in onCreate is the one
	 * unregistered in onDestroy.
	 */
	public final ResultReceiver resultReceiver;
	public SharedPreferences sharedPrefs;
	/**
	 * Set in onCreate from youfbstatus and stays false if that key is missing.
	 */
	public boolean fbVerified;
	/**
	 * Set in onCreate from youmobilenumberstatus and stays false if that key is missing.
	 */
	public boolean mobileVerified;
	/**
	 * Stays null if the "json" extra is missing or is not valid JSON; later reads then throw
	 * inside try blocks that discard the error, so the screen keeps its layout defaults and
	 * requests are not sent.
	 */
	public JSONObject profileJson;

	public OldLikesShowProfileActivity() {
		this.blockUser = false;
		// Created here, before onCreate runs, because onCreate registers this instance with no
		// null check.
		this.resultReceiver = new ResultReceiver(this, 3);
	}

	/**
	 * Uses the system display metrics rather than this activity's, so it needs no instance or
	 * context. It passes the density, a 160 dpi baseline and n to ErrorReporter.dpToPx.
	 */
	public static int dpToPx(final int n) {
		return ErrorReporter.dpToPx(Resources.getSystem().getDisplayMetrics().densityDpi, 160.0f, n);
	}

	/**
	 * Any exception ends the method with nothing sent, for example a null profileJson or a missing
	 * youname or userid. When the track_amplitude preference is true, the event is tracked before
	 * the body is built.
	 */
	public final void sendBlock() {
		try {
			if (this.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getBoolean("track_amplitude", false)) {
				((TalvoMexApplication) this.getApplication()).trackScreenChange("Block user sent");
			}
			final JSONObject jsonObject = new JSONObject();
			jsonObject.put("type", "block");
			jsonObject.put("youname", this.profileJson.getString("youname"));
			// The server-side key for the profile's userid is vid.
			jsonObject.put("vid", this.profileJson.getString("userid"));
			// This timestamp is passed to sign with the body, so the signature covers the moment
			// the request was built.
			final long currentTimeMillis = System.currentTimeMillis();
			final RequestSigner requestSigner7 = new RequestSigner(this, 7);
			((TalvoMexApplication) this.getApplication()).submitRequest(new ApiRequest8(new ReportResponseHandler(this, 2), new ReportResponseHandler(this, 3), requestSigner7.sign(jsonObject, currentTimeMillis), 9, false), this);
		} catch (Exception ex) {
		}
	}

	/**
	 * s becomes the content field and s2 the expl field. Apart from those fields, the type
	 * "report" and different handler and request arguments, this follows the same steps and silent
	 * failure as sendBlock.
	 */
	public final void sendReport(final String s, final String s2) {
		try {
			if (this.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getBoolean("track_amplitude", false)) {
				((TalvoMexApplication) this.getApplication()).trackScreenChange("Report user sent");
			}
			final JSONObject jsonObject = new JSONObject();
			jsonObject.put("type", "report");
			jsonObject.put("youname", this.profileJson.getString("youname"));
			jsonObject.put("vid", this.profileJson.getString("userid"));
			jsonObject.put("expl", s2);
			jsonObject.put("content", s);
			final long currentTimeMillis = System.currentTimeMillis();
			final RequestSigner requestSigner7 = new RequestSigner(this, 7);
			((TalvoMexApplication) this.getApplication()).submitRequest(new ApiRequest8(new ReportResponseHandler(this, 0), new ReportResponseHandler(this, 1), requestSigner7.sign(jsonObject, currentTimeMillis), 10, false), this);
		} catch (Exception ex) {
		}
	}

	/**
	 * Throws JSONException when youinterests or common is missing; onCreate calls it as its
	 * second-to-last step, so such a failure also skips the photo-count check.
	 */
	public final void setupInterests() throws JSONException {
		final JSONArray jsonArray = this.profileJson.getJSONArray("youinterests");
		// The count is read as an int for the test but shown as the raw string; common 3 shows "(3
		// common)". Zero or a negative number hides the label.
		if (this.profileJson.getInt("common") > 0) {
			this.findViewById(R.id.common_interests_qmatch).setVisibility(View.VISIBLE);
			((TextView) this.findViewById(R.id.common_interests_qmatch)).setText(("(" + this.profileJson.getString("common") + " common)"));
		} else {
			this.findViewById(R.id.common_interests_qmatch).setVisibility(View.GONE);
		}
		// An empty array hides the header, its text and the container, and returns before any chip
		// task is queued.
		if (jsonArray.length() == 0) {
			this.findViewById(R.id.interest_layout).setVisibility(View.GONE);
			this.findViewById(R.id.pref_interests_txt_qmatch).setVisibility(View.GONE);
			this.findViewById(R.id.interests_container).setVisibility(View.GONE);
			return;
		}
		this.findViewById(R.id.interest_layout).setVisibility(View.VISIBLE);
		this.findViewById(R.id.pref_interests_txt_qmatch).setVisibility(View.VISIBLE);
		this.findViewById(R.id.interests_container).setVisibility(View.VISIBLE);
		final FlowLayout flowLayout = (FlowLayout) this.findViewById(R.id.interests_container);
		// Posting queues the chip task on the view's message queue, so it runs after the current
		// onCreate pass, not during it.
		flowLayout.post(new InterestChipTask(this, flowLayout, jsonArray, 14));
	}

	public final void openPhotoPopup(String string) {
		// Zero for both animation resources gives the launch no enter or exit animation.
		Bundle b = ActivityOptions.makeCustomAnimation(this, 0, 0).toBundle();
		this.startActivity(new Intent(this, PhotoMandatoryPopupActivity.class).putExtra("from_direct_activity", true).putExtra("from", string), b);
	}

	@Override
	public final void onBackPressed() {
		try {
			// The first back press only closes an open popup; a later press, with no popup
			// showing, finishes the activity.
			if (this.popupWindow != null && this.popupWindow.isShowing()) {
				this.popupWindow.dismiss();
				return;
			}
			this.finish();
			this.overridePendingTransition(0, R.anim.push_out_bottom);
		} catch (Exception ex) {
			// Repeats the finish so a failure in the popup check still closes the screen with the
			// same exit animation.
			this.finish();
			this.overridePendingTransition(0, R.anim.push_out_bottom);
		}
	}

	@Override
	public final void onCreate(final Bundle bundle) {
		super.onCreate(bundle);
		// Portrait is requested on every API level except Android 8.0 (O), where the current
		// orientation is kept.
		if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		// reading the field makes sure the delegate class is initialized
		d1 delegateState = VectorResourcesSwitch.a;
		VectorEnabledTintResources.setCompatVectorFromResourcesEnabled(true);
		StorageManager.getDefault();
		this.setContentView(R.layout.old_like_show_profile);

		// set height of profile photo from the saved value
		try {
			SharedPreferences sharedPref = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
			// When the key is missing, the default is 300 dp converted with dpToPx.
			int photoHeight = sharedPref.getInt("show_prof_photo_ht", dpToPx(300));

			// If the pager's parent does not give it RelativeLayout params, the cast throws and
			// the layout's own height is kept.
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) findViewById(R.id.qmatch_mainpager).getLayoutParams();
			layoutParams.height = photoHeight;
			findViewById(R.id.qmatch_mainpager).setLayoutParams(layoutParams);
		} catch (Exception e) {
		}

		final IntentFilter intentFilter = new IntentFilter("position");
		// RECEIVER_NOT_EXPORTED limits the receiver to broadcasts sent from this app.
		ContextCompat.registerReceiver(this, this.resultReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
		try {
			// getActionBar can return null, and the resulting exception is discarded.
			this.getActionBar().hide();
		} catch (Exception ex2) {
		}
		this.sharedPrefs = this.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		try {
			// A missing extras bundle throws here and leaves profileJson null.
			this.profileJson = new JSONObject(this.getIntent().getExtras().getString("json"));
			// optString returns an empty string for a missing key, so an absent req_access_abtest
			// takes the else branch.
			if (this.profileJson.optString("req_access_abtest").equals("new")) {
				this.findViewById(R.id.req_access_icon).setVisibility(View.VISIBLE);
				((TextView) this.findViewById(R.id.req_access_text)).setAllCaps(true);
			} else {
				this.findViewById(R.id.req_access_icon).setVisibility(View.GONE);
				((TextView) this.findViewById(R.id.req_access_text)).setAllCaps(false);
			}
			if (this.profileJson.getString("profile_line").equals("")) {
				this.findViewById(R.id.edu_qmatch).setVisibility(View.GONE);
			} else {
				this.findViewById(R.id.edu_qmatch).setVisibility(View.VISIBLE);
				((TextView) this.findViewById(R.id.edu_qmatch)).setText(Html.fromHtml(this.profileJson.getString("profile_line")));
			}
		} catch (Exception ex3) {
		}
		// Everything up to the button layout sits in one try block, so the first missing key read
		// with getString or getInt stops every step after it. city_block and youlanguage are
		// tested with optString, so their absence only hides their block.
		try {
			((TextView) this.findViewById(R.id.show_profile_city)).setText(this.profileJson.getString("youcity"));
			if (this.profileJson.optString("city_block").equals("")) {
				this.findViewById(R.id.city_block).setVisibility(View.GONE);
			} else {
				this.findViewById(R.id.city_block).setVisibility(View.VISIBLE);
				((TextView) this.findViewById(R.id.city_value)).setText(this.profileJson.optString("city_block"));
			}
			this.findViewById(R.id.forward_friend).setOnClickListener(new ProfileActionClickListener(this, 0));
			if (this.profileJson.getString("youimlookingfor").equals("")) {
				this.findViewById(R.id.iam_looking_block).setVisibility(View.GONE);
			} else {
				this.findViewById(R.id.iam_looking_block).setVisibility(View.VISIBLE);
				((TextView) this.findViewById(R.id.ima_looking_value)).setText(this.profileJson.getString("youimlookingfor"));
			}
			if (this.profileJson.getString("youiam").equals("")) {
				this.findViewById(R.id.iam_block).setVisibility(View.GONE);
			} else {
				this.findViewById(R.id.iam_block).setVisibility(View.VISIBLE);
				((TextView) this.findViewById(R.id.iam_value)).setText(this.profileJson.getString("youiam"));
			}
			if (this.profileJson.getString("youzodiac").equals("")) {
				this.findViewById(R.id.zodiac_sign_block).setVisibility(View.GONE);
			} else {
				this.findViewById(R.id.zodiac_sign_block).setVisibility(View.VISIBLE);
				((TextView) this.findViewById(R.id.zodiac_sign_value)).setText(this.profileJson.getString("youzodiac"));
			}
			if (this.profileJson.optString("youlanguage").equals("")) {
				this.findViewById(R.id.languages_block).setVisibility(View.GONE);
			} else {
				this.findViewById(R.id.languages_block).setVisibility(View.VISIBLE);
				((TextView) this.findViewById(R.id.languages_value)).setText(this.profileJson.getString("youlanguage"));
			}
			if (this.profileJson.getString("youdrink").equals("")) {
				this.findViewById(R.id.drinking_habit_block).setVisibility(View.GONE);
			} else {
				this.findViewById(R.id.drinking_habit_block).setVisibility(View.VISIBLE);
				((TextView) this.findViewById(R.id.drink_value)).setText(this.profileJson.getString("youdrink"));
			}
			if (this.profileJson.getString("yousmoke").equals("")) {
				this.findViewById(R.id.smoking_block).setVisibility(View.GONE);
			} else {
				this.findViewById(R.id.smoking_block).setVisibility(View.VISIBLE);
				((TextView) this.findViewById(R.id.smoke_value)).setText(this.profileJson.getString("yousmoke"));
			}
			if (this.profileJson.getString("youeat").equals("")) {
				this.findViewById(R.id.eating_habit_block).setVisibility(View.GONE);
			} else {
				this.findViewById(R.id.eating_habit_block).setVisibility(View.VISIBLE);
				((TextView) this.findViewById(R.id.eat_value)).setText(this.profileJson.getString("youeat"));
			}
			((TextView) this.findViewById(R.id.message_onlikes)).setText("You've both paired");
			// 0 shows the action buttons, 1 and 2 show the already-sent area with different text,
			// and 3 shows only the message area. Any other value leaves all three at their layout
			// defaults.
			switch (this.profileJson.getInt("button_status")) {
				default: {
					break;
				}
				case 3: {
					this.findViewById(R.id.buttons_layout).setVisibility(View.GONE);
					this.findViewById(R.id.already_sent).setVisibility(View.GONE);
					this.findViewById(R.id.message_only).setVisibility(View.VISIBLE);
					break;
				}
				case 2: {
					this.findViewById(R.id.buttons_layout).setVisibility(View.GONE);
					this.findViewById(R.id.already_sent).setVisibility(View.VISIBLE);
					this.findViewById(R.id.message_only).setVisibility(View.GONE);
					((TextView) this.findViewById(R.id.dates_des2)).setText("Message sent");
					break;
				}
				case 1: {
					this.findViewById(R.id.buttons_layout).setVisibility(View.GONE);
					this.findViewById(R.id.already_sent).setVisibility(View.VISIBLE);
					this.findViewById(R.id.message_only).setVisibility(View.GONE);
					((TextView) this.findViewById(R.id.dates_des2)).setText("You skipped this profile");
					break;
				}
				case 0: {
					this.findViewById(R.id.buttons_layout).setVisibility(View.VISIBLE);
					this.findViewById(R.id.already_sent).setVisibility(View.GONE);
					this.findViewById(R.id.message_only).setVisibility(View.GONE);
					break;
				}
			}
			// Cases 0 to 3 each leave one of the three areas visible, so this margin reset only
			// applies to other button_status values whose layout defaults hide all three.
			if (this.findViewById(R.id.already_sent).getVisibility() == View.GONE && this.findViewById(R.id.buttons_layout).getVisibility() == View.GONE && this.findViewById(R.id.message_only).getVisibility() == View.GONE) {
				final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.findViewById(R.id.sticky_scroll).getLayoutParams();
				layoutParams.setMargins(0, 0, 0, 0);
				this.findViewById(R.id.sticky_scroll).setLayoutParams(layoutParams);
			}
		} catch (Exception ex4) {
		}
		((ViewPager) this.findViewById(R.id.qmatch_mainpager)).setAdapter(new MultiPageAdapter(this, 10));
		// Catches Throwable, not just Exception, so an error from the indicator library cannot
		// stop onCreate.
		try {
			((ViewPagerIndicator) this.findViewById(R.id.drawable_indicator)).initWithViewPager((ViewPager) this.findViewById(R.id.qmatch_mainpager));
		} catch (Throwable t2) {
		}
		this.findViewById(R.id.play_dislike).setOnClickListener(new ProfileActionClickListener(this, 2));
		this.findViewById(R.id.play_like).setOnClickListener(new ProfileActionClickListener(this, 3));
		this.findViewById(R.id.report_qmatch).setOnClickListener(new ProfileActionClickListener(this, 4));
		// Posted after the adapter is set, so the task runs once the pager has its adapter and the
		// current pass has ended.
		this.findViewById(R.id.qmatch_mainpager).post(new DispatchTask(this, 0));

		this.findViewById(R.id.menu_icon).setOnClickListener(new ProfileActionClickListener(this, 5));

		try {
			((TextView) this.findViewById(R.id.show_profile_name)).setText(this.profileJson.getString("youname"));
			((TextView) this.findViewById(R.id.show_profile_age)).setText(this.profileJson.getString("youage"));
			// Mobile counts as verified for any nonzero status. Facebook counts for any non-empty
			// status except "Not Verified", so "Verified" gives true. Photo counts only for status
			// 1.
			this.mobileVerified = (this.profileJson.getInt("youmobilenumberstatus") != 0);
			this.fbVerified = (!this.profileJson.getString("youfbstatus").equals("") && !this.profileJson.getString("youfbstatus").equals("Not Verified"));
			int photoVerified = (this.profileJson.getInt("photo_verification_status") == 1) ? 1 : 0;
			// With all three verified, the Facebook badge is hidden and only the photo and mobile
			// badges show; otherwise each badge follows its own flag.
			if (this.mobileVerified && this.fbVerified && photoVerified != 0) {
				this.findViewById(R.id.show_profile_photo_verify).setVisibility(View.VISIBLE);
				this.findViewById(R.id.show_profile_mobile_verify).setVisibility(View.VISIBLE);
				this.findViewById(R.id.show_profile_fb_verify).setVisibility(View.GONE);
			} else {
				if (this.mobileVerified) {
					this.findViewById(R.id.show_profile_mobile_verify).setVisibility(View.VISIBLE);
				} else {
					this.findViewById(R.id.show_profile_mobile_verify).setVisibility(View.GONE);
				}
				if (this.fbVerified) {
					this.findViewById(R.id.show_profile_fb_verify).setVisibility(View.VISIBLE);
				} else {
					this.findViewById(R.id.show_profile_fb_verify).setVisibility(View.GONE);
				}
				if (photoVerified != 0) {
					this.findViewById(R.id.show_profile_photo_verify).setVisibility(View.VISIBLE);
				} else {
					this.findViewById(R.id.show_profile_photo_verify).setVisibility(View.GONE);
				}
			}
			// The whole verification section is hidden only when none of the three checks passed.
			if (!this.mobileVerified && !this.fbVerified && photoVerified == 0) {
				this.findViewById(R.id.verification_txt_qmatch).setVisibility(View.GONE);
				this.findViewById(R.id.verify_block).setVisibility(View.GONE);
			} else {
				this.findViewById(R.id.verification_txt_qmatch).setVisibility(View.VISIBLE);
				this.findViewById(R.id.verify_block).setVisibility(View.VISIBLE);
				if (this.mobileVerified) {
					// optInt returns 0 for a missing key, so req_access is hidden only when
					// show_contact_request is exactly 1.
					if (this.profileJson.optInt("show_contact_request") == 1) {
						this.findViewById(R.id.req_access).setVisibility(View.GONE);
					} else {
						this.findViewById(R.id.req_access).setVisibility(View.VISIBLE);
					}
					this.findViewById(R.id.mobile_verify_block).setVisibility(View.VISIBLE);
					((TextView) this.findViewById(R.id.show_prof_mobile)).setText(this.profileJson.getString("mobile_status"));
					// Zero means no request has been made yet. Any other value relabels the button
					// "Request sent" and gives it a different listener.
					if (this.profileJson.getInt("request_access") == 0) {
						this.findViewById(R.id.req_access).setOnClickListener(new c_2(this, 11));
					} else {
						((TextView) this.findViewById(R.id.req_access_text)).setText("Request sent");
						this.findViewById(R.id.req_access).setOnClickListener(new ClickRouter2(7));
					}
				} else {
					this.findViewById(R.id.mobile_verify_block).setVisibility(View.GONE);
				}
				if (this.fbVerified) {
					this.findViewById(R.id.fb_verify_block).setVisibility(View.VISIBLE);
					((TextView) this.findViewById(R.id.show_prof_fb)).setText(this.profileJson.getString("youfbstatus"));
				} else {
					this.findViewById(R.id.fb_verify_block).setVisibility(View.GONE);
				}
				if (photoVerified != 0) {
					this.findViewById(R.id.photo_verify_block).setVisibility(View.VISIBLE);
				} else {
					this.findViewById(R.id.photo_verify_block).setVisibility(View.GONE);
				}
			}
			if (this.profileJson.getString("youeducation").equals("")) {
				this.findViewById(R.id.edu_block).setVisibility(View.GONE);
			} else {
				this.findViewById(R.id.edu_block).setVisibility(View.VISIBLE);
				((TextView) this.findViewById(R.id.show_profile_edu_value)).setText(Html.fromHtml(this.profileJson.getString("youeducation")));
			}
			if (this.profileJson.getString("youprofession").equals("")) {
				this.findViewById(R.id.prof_block).setVisibility(View.GONE);
			} else {
				this.findViewById(R.id.prof_block).setVisibility(View.VISIBLE);
				((TextView) this.findViewById(R.id.show_profile_prof_value)).setText(Html.fromHtml(this.profileJson.getString("youprofession")));
			}
			// The text is shown only when the status string is "1" and the text is not empty. It
			// is URL-decoded as UTF-8, trimmed and then read as HTML, so "Hi%20there+" decodes to
			// "Hi there " and shows as "Hi there".
			if (this.profileJson.getString("youaboutmestatus").equals("1") && !this.profileJson.getString("youaboutme").equals("")) {
				this.findViewById(R.id.aboutme_txt_qmatch).setVisibility(View.VISIBLE);
				this.findViewById(R.id.about_me_qmatch).setVisibility(View.VISIBLE);
				((TextView) this.findViewById(R.id.about_me_qmatch)).setText(Html.fromHtml(URLDecoder.decode(this.profileJson.getString("youaboutme"), "UTF-8").trim()));
			} else {
				this.findViewById(R.id.aboutme_txt_qmatch).setVisibility(View.GONE);
				this.findViewById(R.id.about_me_qmatch).setVisibility(View.GONE);
			}
			// Runs after the section setup above because a JSONException here ends this try block.
			this.setupInterests();
			// Only a list of exactly one photo hides the indicator; an empty list leaves it
			// visible.
			if (this.profileJson.getJSONArray("youphotos_list").length() == 1) {
				this.findViewById(R.id.drawable_indicator).setVisibility(View.GONE);
			} else {
				this.findViewById(R.id.drawable_indicator).setVisibility(View.VISIBLE);
			}
		} catch (Exception ex5) {
		}

		View rootView = findViewById(R.id.root_view);
		// reading the field makes sure the helper's static state is initialized
		WeakHashMap viewMap = ViewTagStore.viewMap;
		// Gives the root view an insets listener, so padding follows the system window insets.
		ViewCompatHelper.setInsetsListener(rootView, new InsetsPaddingListener2(1));
	}

	@Override
	public final void onDestroy() {
		((TalvoMexApplication) this.getApplication()).removeFromCache(this);
		try {
			// unregisterReceiver throws IllegalArgumentException for a receiver that is not
			// registered, such as when onCreate failed before registering it; that exception is
			// discarded here.
			this.unregisterReceiver(this.resultReceiver);
		} catch (Exception ex) {
		}
		super.onDestroy();
	}

	@Override
	public final void onResume() {
		((TalvoMexApplication) this.getApplication()).trackScreenView(this, "Show profile");
		super.onResume();
	}

	static {
		FLAG_NONE = 0;
	}
}
