/*
 * Builds a read-only preview of the user's own profile from a cached, encrypted edit-profile
 * payload. onCreate loads the cache from StorageManager and decrypts it with PayloadDecryptor into
 * the profile field, finishing the activity if any step fails. Only after that do the photo pager
 * and the text sections read profile. The helper methods each catch their own errors and hide or
 * leave their section, so one bad field does not stop the others. An exception elsewhere in a
 * surrounding block silently skips the rest of that block.
 */
package com.talvomex;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.talvomex.utils.FlowLayout;
import com.talvomex.utils.StorageManager;
import com.talvomex.utils.IndexedLayoutParams;

import com.talvomex.utils.ErrorReporter;

import it.xabaras.android.viewpagerindicator.widget.ViewPagerIndicator;

import java.net.URLDecoder;
import java.util.WeakHashMap;

import crypto.PayloadDecryptor;

import org.json.JSONArray;
import org.json.JSONObject;

import app.ui.ViewCompatHelper;
import app.ui.ViewTagStore;

import app.callbacks2.ViewClickHandler;
import app.callbacks2.DeferredTask;
import app.callbacks2.ProfilePagerAdapter2;
import app.callbacks2.InsetsPaddingListener2;

public class PreviewProfileActivity extends Activity {

	@Override
	public final void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.preview_profile);

		View rootView = findViewById(R.id.root_view);
		InsetsPaddingListener2 insetsListener = new InsetsPaddingListener2(6);
		WeakHashMap viewMap = ViewTagStore.viewMap;
		ViewCompatHelper.setInsetsListener(rootView, insetsListener);

		try {

			// An absent cache falls back to an empty string, which finishes the activity just like
			// a null value.
			String editprofile_cache = StorageManager.createForId("default")
					.getString("editprofile_cache", "");

			if (editprofile_cache == null || editprofile_cache.isEmpty()) {

				this.finish();

				return;
			} else {

				try {

					getSharedPreferences("MyPref", Context.MODE_PRIVATE);

				} catch (Exception e) {

				}

				String decryptedData;

				try {

					// The cache is a JSON wrapper whose "data", "nonce" and "signature" strings
					// are passed to the decryptor. A missing key or a failed decryption is
					// rethrown to the outer catch, which finishes the activity.
					JSONObject profileWrapper2 = new JSONObject(
							editprofile_cache);
					String data2 = profileWrapper2.getString("data");

					String nonce2 = profileWrapper2.getString("nonce");
					String signature2 = profileWrapper2
							.getString("signature");

					decryptedData = PayloadDecryptor.decrypt(data2, nonce2, signature2);

				} catch (Exception error) {

					throw error;
				}

				// The decrypted text must itself be a JSON object; otherwise the outer catch
				// finishes the activity too.
				profile = new JSONObject(decryptedData);

			}
		} catch (Exception e) {

			this.finish();
			return;

		}

		findViewById(R.id.menu_icon).setOnClickListener(
				new ViewClickHandler(this, 1));

		try {

			// Without a "myphotos" array the whole photo block is skipped, but the text sections
			// below still run.
			JSONArray jsonArray = profile.getJSONArray("myphotos");

			SharedPreferences sharedPreferences2 = getSharedPreferences(
					"MyPref", Context.MODE_PRIVATE);

			// The pager height is a stored pixel value. When none is stored, it falls back to
			// 300dp converted for the device.
			int ht = sharedPreferences2.getInt("show_prof_photo_ht", dpToPx(300));

			RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) findViewById(
					R.id.qmatch_mainpager).getLayoutParams();
			rlp.height = ht;

			findViewById(R.id.qmatch_mainpager).setLayoutParams(rlp);

			ViewPager viewPager = ((ViewPager) findViewById(R.id.qmatch_mainpager));

			viewPager
					.setAdapter(new ProfilePagerAdapter2(this, jsonArray, 0));

			// The posted task runs later on the UI thread rather than during onCreate, with the
			// same photo array the adapter uses.
			viewPager.post(new DeferredTask(0, viewPager, jsonArray));

			final int photoCount = jsonArray.length();

			// The dot indicator is hidden for zero or one photo and attached to the pager for two
			// or more.
			if (photoCount <= 1) {
				findViewById(R.id.drawable_indicator).setVisibility(
						View.GONE);

			} else {

				findViewById(R.id.drawable_indicator).setVisibility(
						View.VISIBLE);
				ViewPagerIndicator mIndicator = (ViewPagerIndicator) findViewById(R.id.drawable_indicator);

				mIndicator.initWithViewPager(viewPager);

			}

		} catch (Exception localException) {

		}

		try {
			((TextView) findViewById(R.id.show_profile_name))
					.setText(profile.optString("myname", ""));
			((TextView) findViewById(R.id.show_profile_age)).setText(", "
					+ profile.optString("myage", ""));

			((TextView) findViewById(R.id.show_profile_city)).setText(", "
					+ profile.optString("mycity", ""));

			String education3 = profile.optString("myeducation", "");

			String profession3 = profile.optString("myprofession", "");

			// Joins the non-empty parts with " | ". Education "BSc" and profession "Engineer" give
			// "BSc | Engineer", a profession alone gives just that text, and both empty hide the
			// line.
			StringBuilder edu_prof = new StringBuilder();

			if (!education3.isEmpty()) {
				edu_prof.append(education3);
			}

			if (!profession3.isEmpty()) {

				if (edu_prof.length() > 0) {
					edu_prof.append(" | ");
				}
				edu_prof.append(profession3);
			}

			if (edu_prof.length() > 0) {

				findViewById(R.id.edu_qmatch).setVisibility(View.VISIBLE);

				((TextView) findViewById(R.id.edu_qmatch))
						.setText(edu_prof.toString());
			} else {

				findViewById(R.id.edu_qmatch).setVisibility(View.GONE);
			}

			// Verification, interests and about-me catch their own exceptions, so a failure inside
			// them does not skip the fields set after them.
			setupVerificationStatus();

			((TextView) findViewById(R.id.city_value)).setText(profile
					.optString("mycity", ""));

			setTextOrNotSpecified(R.id.iam_value,
					profile.optString("myiam", ""));

			setTextOrNotSpecified(R.id.ima_looking_value,
					profile.optString("mylookingfor", ""));

			setupInterests();

			setupAboutMe();

			setTextOrNotSpecified(R.id.show_profile_edu_value,
					profile.optString("myeducation", ""));

			setTextOrNotSpecified(R.id.show_profile_prof_value,
					profile.optString("myprofession", ""));

			setTextOrNotSpecified(R.id.drink_value,
					profile.optString("mydrink", ""));

			setTextOrNotSpecified(R.id.smoke_value,
					profile.optString("mysmoke", ""));

			setTextOrNotSpecified(R.id.eat_value,
					profile.optString("myeat", ""));

			setTextOrNotSpecified(R.id.zodiac_sign_value,
					profile.optString("myzodiac", ""));

			setTextOrNotSpecified(R.id.languages_value,
					profile.optString("mylanguage", ""));

		} catch (Exception localException1) {

		}

	}

	/**
	 * Derives three flags from profile and sets the visibility of the header, its badges and the
	 * detail blocks from them. The mobile flag is true when "mymobilenumberstatus" is "0" or
	 * absent. The mobile badge and block are shown only when that flag is false, which means any
	 * other status value.
	 */
	public final void setupVerificationStatus() {

		try {
			boolean isPhotoVerified = profile.optInt(
					"photo_verification_status", 0) == 1;
			boolean isMobileVerified = profile.optString("mymobilenumberstatus",
					"0").equals("0");
			String facebookStatus = profile.optString("myfbstatus", "");
			// Facebook counts when its status is non-empty and not exactly "Not Verified".
			boolean isFacebookVerified = !facebookStatus.isEmpty()
					&& !facebookStatus.equals("Not Verified");

			// 1. Show/Hide the main header section
			if (!isPhotoVerified && isMobileVerified && !isFacebookVerified) {

				findViewById(R.id.verification_txt_qmatch).setVisibility(
						View.GONE);

				findViewById(R.id.verify_block).setVisibility(View.GONE);

			} else {
				findViewById(R.id.verification_txt_qmatch).setVisibility(
						View.VISIBLE);

				findViewById(R.id.verify_block).setVisibility(View.VISIBLE);
			}

			// 2. Show/Hide the individual badge icons in the header
			if (isPhotoVerified) {

				findViewById(R.id.show_profile_photo_verify).setVisibility(
						View.VISIBLE);
			} else {

				findViewById(R.id.show_profile_photo_verify).setVisibility(
						View.GONE);
			}

			if (!isMobileVerified) {

				findViewById(R.id.show_profile_mobile_verify)
						.setVisibility(View.VISIBLE);

			} else {

				findViewById(R.id.show_profile_mobile_verify).setVisibility(
						View.GONE);

			}

			if (isFacebookVerified) {

				// Hide FB badge when the photo and mobile badges are both shown
				if (!isMobileVerified && isPhotoVerified) {

					findViewById(R.id.show_profile_fb_verify).setVisibility(
							View.GONE);
				} else {

					findViewById(R.id.show_profile_fb_verify).setVisibility(
							View.VISIBLE);
				}
			} else {

				findViewById(R.id.show_profile_fb_verify).setVisibility(
						View.GONE);
			}

			// 3. Show/Hide the detailed verification blocks
			if (isPhotoVerified) {

				findViewById(R.id.photo_verify_block).setVisibility(View.VISIBLE);
			} else {

				findViewById(R.id.photo_verify_block).setVisibility(View.GONE);
			}

			if (!isMobileVerified) {

				findViewById(R.id.mobile_verify_block).setVisibility(View.VISIBLE);

				((android.widget.TextView) findViewById(R.id.show_prof_mobile)).setText("Verified");
			} else {

				findViewById(R.id.mobile_verify_block).setVisibility(View.GONE);
			}

			if (isFacebookVerified) {

				findViewById(R.id.fb_verify_block).setVisibility(View.VISIBLE);

				((android.widget.TextView) findViewById(R.id.show_prof_fb)).setText("Verified");

			} else {

				findViewById(R.id.fb_verify_block).setVisibility(View.GONE);
			}

		} catch (Exception error4) {

		}

	}

	/**
	 * The text is URL-decoded as UTF-8, trimmed and rendered as HTML, so "Hi%20there+you" becomes
	 * "Hi there you". Empty text after trimming, or a malformed escape that makes decoding throw,
	 * hides both the label and the text.
	 */
	public final void setupAboutMe() {

		try {
			String aboutMe = profile.optString("myaboutme", "");

			if (!aboutMe.isEmpty()) {

				aboutMe = URLDecoder.decode(aboutMe, "UTF-8").trim();
			}

			if (aboutMe.isEmpty()) {

				findViewById(R.id.aboutme_txt_qmatch).setVisibility(View.GONE);

				findViewById(R.id.about_me_qmatch).setVisibility(View.GONE);
			} else {

				findViewById(R.id.aboutme_txt_qmatch).setVisibility(
						View.VISIBLE);

				findViewById(R.id.about_me_qmatch).setVisibility(
						View.VISIBLE);

				((TextView) findViewById(R.id.about_me_qmatch))
						.setText(Html.fromHtml(aboutMe));

			}

		} catch (Exception exception) {

			findViewById(R.id.aboutme_txt_qmatch).setVisibility(View.GONE);

			findViewById(R.id.about_me_qmatch).setVisibility(View.GONE);
		}
	}

	/**
	 * A non-empty "myinterests" array shows the section and adds one inflated chip per entry. A
	 * missing or empty array, or any error outside the per-entry loop, hides the section.
	 */
	public final void setupInterests() {

		try {
			JSONArray jsonArray = profile.optJSONArray("myinterests");

			if (jsonArray != null && (jsonArray.length() > 0)) {

				findViewById(R.id.interest_layout).setVisibility(View.VISIBLE);

				findViewById(R.id.interests_container).setVisibility(
						View.VISIBLE);

				FlowLayout container = (FlowLayout) findViewById(R.id.interests_container);

				// Clearing first keeps repeated calls from stacking duplicate chips.
				container.removeAllViews();

				for (int i = 0; i < jsonArray.length(); i++) {

					try {

						// The chip is inflated without a parent, so it has no layout params until
						// the ones built below are set.
						View influltedParent = LayoutInflater.from(this)
								.inflate(R.layout.old_interest_text_rb, null);

						ViewGroup.MarginLayoutParams lp = new IndexedLayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT);

						// Margins are 0 left, 5dp top, 10dp right and 3dp bottom, spacing the
						// chips inside the flow layout.
						lp.setMargins(0, dpToPx(5), dpToPx(10), dpToPx(3));

						influltedParent.setLayoutParams(lp);

						String loopInterest = jsonArray.getString(i);

						((TextView) influltedParent.findViewById(R.id.int_txt))
								.setText(loopInterest);

						influltedParent.findViewById(R.id.int_layout)
								.setBackgroundResource(R.drawable.interest_item);

						((TextView) influltedParent.findViewById(R.id.int_txt))
								.setTextColor(-9079435);
						influltedParent.findViewById(R.id.int_img)
								.setVisibility(View.GONE);

						container.addView(influltedParent);

					} catch (Exception err2) {

						// A failing entry is skipped, and the remaining entries are still added.
						continue;
					}

				}

			} else {

				findViewById(R.id.interest_layout).setVisibility(View.GONE);
				findViewById(R.id.interests_container).setVisibility(
						View.GONE);
			}

		} catch (Exception error3) {

			findViewById(R.id.interest_layout).setVisibility(View.GONE);

			findViewById(R.id.interests_container).setVisibility(View.GONE);

		}

	}

	/**
	 * Null or empty values show "Not Specified". A missing view, or one that is not a TextView,
	 * throws and is ignored, leaving the screen unchanged.
	 */
	public final void setTextOrNotSpecified(int viewId, String value) {

		try {

			if (value == null || value.isEmpty()) {

				((TextView) findViewById(viewId)).setText("Not Specified");
				return;
			}

			((TextView) findViewById(viewId)).setText(value);
		} catch (Exception e) {

		}

	}

	/**
	 * Uses the system display metrics rather than this activity's. It passes their density,
	 * together with 160 (Android's baseline DisplayMetrics.DENSITY_DEFAULT), to
	 * ErrorReporter.dpToPx for the conversion.
	 */
	public static int dpToPx(int dp) {

		DisplayMetrics displayMetrics = Resources.getSystem()
				.getDisplayMetrics();

		return ErrorReporter.dpToPx(displayMetrics.densityDpi,
				160.0f, dp);

	}

	public static final int currentInt = 0;

	/**
	 * Set only after a successful decrypt in onCreate. The setup helpers read it, so they must run
	 * after that point.
	 */
	public JSONObject profile;

	@Override
	public final void onBackPressed() {
		PreviewProfileActivity.this.finish();
		// Finishes with the push_out_bottom exit animation and no enter animation.
		overridePendingTransition(0, R.anim.push_out_bottom);

	}

}
