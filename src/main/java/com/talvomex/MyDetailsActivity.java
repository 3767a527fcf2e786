/*
 * Shows the signed-in user's profile screen, built from a JSON response held in details. onResume
 * draws the screen at once from an encrypted cached response and sets reloadPending, so
 * renderDetails then asks the server again via refreshDetails. With no cache, it calls
 * requestDetails, which hides the content behind a progress view until a render completes. Both
 * requests are signed with RequestSigner and submitted through the application with
 * MyDetailsCallback handlers. A failure while building the UI falls back to a fresh
 * requestDetails. Card taps can be reported with sendCardClick, and navigateBackTo hands a target
 * back to the caller in the result intent.
 */
package com.talvomex;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.Telephony;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.e0_2;
import androidx.appcompat.widget.AppCompatImageView;

import app.callbacks2.ApiRequest6;
import app.callbacks2.MiscCallbacks;
import app.callbacks2.MyDetailsCallback;
import app.callbacks2.MyDetailsClickListener;
import app.callbacks2.MyDetailsClickListener2;
import app.callbacks2.CardButtonListener;
import app.callbacks2.Priority2;

import app.ui.ViewCompatHelper;

import com.talvomex.utils.LocalPreferredDraweeView;
import com.talvomex.utils.StorageManager;

import androidx.core.content.ContextCompat;

import androidx.core.content.ContextCompat;

import java.util.HashMap;
import java.util.Iterator;

import crypto.PayloadDecryptor;

import org.json.JSONArray;
import org.json.JSONObject;

import signing.RequestSigner;

import insets.InsetsListenerFactory;

public class MyDetailsActivity extends Activity {

	/**
	 * Passed as the enter-animation argument of overridePendingTransition; 0 means no enter
	 * animation, so only push_out_bottom plays.
	 */
	public static final int DEFAULT_FLAGS = 0;
	/**
	 * Parsed profile response read by renderDetails; onResume fills it from the decrypted cache.
	 */
	public JSONObject details;
	public SharedPreferences prefs;

	/**
	 * True when the screen was drawn from cache, so renderDetails follows up with refreshDetails.
	 * Callers set it false before a direct requestDetails, so that render does not trigger another
	 * request.
	 */
	public boolean reloadPending;
	/**
	 * Keeps the edit_info redirect to NewMyProfileActivity to one launch per activity instance,
	 * even though renderDetails can run several times.
	 */
	public boolean editLaunched = false;

	/**
	 * Full load: hides root_layout and shows the progress view before sending. Only the end of a
	 * successful renderDetails reverses this. Every exception is swallowed, so a failure while
	 * building the request leaves the progress view showing.
	 */
	public final void requestDetails() {
		try {
			findViewById(R.id.root_layout).setVisibility(View.GONE);
			findViewById(R.id.myprofile_progress).setVisibility(View.VISIBLE);

			long timestamp = System.currentTimeMillis();

			JSONObject payloadJson = new JSONObject();

			// The default SMS package lookup has its own try, so if it fails only that field is
			// left out and the request still goes out.
			try {
				payloadJson.put("sms_package", Telephony.Sms.getDefaultSmsPackage(MyDetailsActivity.this));
			} catch (Exception ignored) {
			}
			payloadJson.put("type", "loadMyDetails");

			// Signs the payload against the current time and returns the request parameter map
			// that ApiRequest6 sends.
			HashMap requestParams = new RequestSigner(
					MyDetailsActivity.this,
					7
			).sign(payloadJson, timestamp);

			// Uses handler modes 2 and 3 and request kind 2; refreshDetails uses 0, 1 and 3 for
			// the same payload.
			ApiRequest6 request = new ApiRequest6(
					new MyDetailsCallback(MyDetailsActivity.this, 2),
					new MyDetailsCallback(MyDetailsActivity.this, 3),
					requestParams,
					2
			);
			((TalvoMexApplication) getApplication())
					.submitRequest(request, MyDetailsActivity.this);

		} catch (Exception ignored) {
		}
	}

	/**
	 * Builds the screen from details. The UI is only built when "success" is 1; otherwise control
	 * goes straight to the reload and edit_info steps below. A missing "success" key or a null
	 * details throws into the outer catch, which starts a fresh load.
	 */
	public final void renderDetails() {
		try {
			if (details.getInt("success") == 1) {
				prefs = getSharedPreferences("MyPref", MODE_PRIVATE);

				// Records whether to prompt for photos: photos_count 0 (or less) stores
				// nophoto_prompt true, and 3 stores false. A missing count leaves the flag
				// unchanged, because the exception is swallowed here.
				try {
					final int photoCount = details.getInt("photos_count");
					try {
						if (photoCount > 0) {
							prefs.edit().putBoolean("nophoto_prompt", false).apply();
						} else {
							prefs.edit().putBoolean("nophoto_prompt", true).apply();
						}
					} catch (Exception ignored) {
					}
				} catch (Exception ignored) {
				}

				// Clearing the containers first means a second render (cache first, then fresh
				// data) replaces the buttons and cards instead of stacking copies.
				try {
					((LinearLayout) findViewById(R.id.upg_amp_buttons)).removeAllViews();
					LayoutInflater inflater = LayoutInflater.from(MyDetailsActivity.this);
					StorageManager storage = StorageManager.createForId("default");

					// Inflated without a parent and then added. Later code finds the upgrade,
					// amplifier, messages and matchmaker controls inside ll.
					View ll = inflater.inflate(R.layout.upgrade_buttons_design_new, null);
					((LinearLayout) findViewById(R.id.upg_amp_buttons)).addView(ll);
					((LocalPreferredDraweeView) findViewById(R.id.profile_pic)).setPrioritizedUrl(
							details.getString("photo"),
							Priority2.CRITICAL
					);

					// Also keeps the current photo URL in preferences under original_img.
					getSharedPreferences("MyPref", MODE_PRIVATE).edit()
							.putString("original_img", details.getString("photo")).apply();

					findViewById(R.id.edit_profile).setOnClickListener(new MyDetailsClickListener(
							MyDetailsActivity.this,
							14
					));
					findViewById(R.id.profile_pic).setOnClickListener(new MyDetailsClickListener(
							MyDetailsActivity.this,
							6
					));
					// Flattens the "cards" object into an array, giving each entry a "name" equal
					// to its key and copying every field as a string. For example,
					// {"photo_card":{"status":true,"title":"Add"}} becomes
					// [{"name":"photo_card","status":"true","title":"Add"}]. optBoolean still
					// reads the string "true" as true.
					JSONObject cards = details.getJSONObject("cards");
					((LinearLayout) findViewById(R.id.my_details_cards_layout)).removeAllViews();
					Iterator<String> it = cards.keys();
					JSONArray cardsarray = new JSONArray();
					while (it.hasNext()) {
						String key = it.next();
						JSONObject card = cards.getJSONObject(key);
						JSONObject cardobj = new JSONObject();
						cardobj.put("name", key);
						Iterator<String> cardit = card.keys();
						while (cardit.hasNext()) { // put all params
							String cardkey = cardit.next();
							cardobj.put(cardkey, card.getString(cardkey));

						}
						cardsarray.put(cardobj);
					}
					// Cards are handled in the key order of the response. The matchmaker card
					// drives a button inside the upgrade layout, not a card view of its own.
					for (int i = 0; i < cardsarray.length(); i++) {
						JSONObject cardname = cardsarray.getJSONObject(i);
						if (cardname.getString("name").equals("matchmaker_card")) {
							if (cardname.optBoolean("status")) {
								ll.findViewById(R.id.matchmaker_btn).setVisibility(View.VISIBLE);
								((TextView) ll.findViewById(R.id.mm_txt)).setText(cardname.getString("title"));
								((TextView) ll.findViewById(R.id.mm_subtxt)).setText(cardname.getString("text"));
								ll.findViewById(R.id.matchmaker_btn).setOnClickListener(new MyDetailsClickListener2(
										MyDetailsActivity.this,
										cardname,
										0
								));

							} else {
								ll.findViewById(R.id.matchmaker_btn).setVisibility(View.GONE);

							}
						} else {

							// Any other card is added only when its status is true; cards whose
							// status is false or absent are left out entirely.
							if (cardname.optBoolean("status")) {
								View cardview = getLayoutInflater().inflate(R.layout.my_details_card_a_new, null);
								((TextView) cardview.findViewById(R.id.card_title)).setText(cardname.getString("title"));
								((TextView) cardview.findViewById(R.id.ps_cnt_subtxt)).setText(cardname.getString("text"));
								if (cardname.optBoolean("dot")) {
									cardview.findViewById(R.id.dot).setVisibility(View.VISIBLE);
								} else {
									cardview.findViewById(R.id.dot).setVisibility(View.GONE);

								}
								// An empty button_text hides the card's button. Missing "title",
								// "text" or "button_text" throws, and the catch below re-requests
								// the whole profile.
								if (cardname.getString("button_text").equals("")) {
									cardview.findViewById(R.id.ps_btn).setVisibility(View.GONE);
								} else {
									cardview.findViewById(R.id.ps_btn).setVisibility(View.VISIBLE);
								}
								// The card name picks the icon and the button listener code. An
								// unrecognised name still gets its title, text and dot, but keeps
								// the layout's default icon and no button listener.
								if (cardname.getString("name").equals("photo_card")) {

									((AppCompatImageView) cardview.findViewById(R.id.ps_img)).setImageDrawable(
											ContextCompat.getDrawable(MyDetailsActivity.this, R.drawable.addmorephotos_new));

									cardview.findViewById(R.id.ps_btn).setOnClickListener(new MyDetailsClickListener(
											MyDetailsActivity.this,
											7
									));
								} else if (cardname.getString("name").equals("analyze_card")) {

									((AppCompatImageView) cardview.findViewById(R.id.ps_img)).setImageDrawable(
											ContextCompat.getDrawable(MyDetailsActivity.this, R.drawable.addmorephotos_new));

									cardview.findViewById(R.id.ps_btn).setOnClickListener(new MyDetailsClickListener(
											MyDetailsActivity.this,
											8
									));
								} else if (cardname.getString("name").equals("aboutme_card")) {

									((AppCompatImageView) cardview.findViewById(R.id.ps_img)).setImageDrawable(
											ContextCompat.getDrawable(MyDetailsActivity.this, R.drawable.addaboutme_new));

									cardview.findViewById(R.id.ps_btn).setOnClickListener(new MyDetailsClickListener(
											MyDetailsActivity.this,
											9
									));
								} else if (cardname.getString("name").equals("verification_card")) {

									((AppCompatImageView) cardview.findViewById(R.id.ps_img)).setImageDrawable(
											ContextCompat.getDrawable(MyDetailsActivity.this, R.drawable.verifications_new));

									cardview.findViewById(R.id.ps_btn).setOnClickListener(new MyDetailsClickListener(
											MyDetailsActivity.this,
											11
									));
								} else if (cardname.getString("name").equals("login_feq")) {

									((AppCompatImageView) cardview.findViewById(R.id.ps_img)).setImageDrawable(
											ContextCompat.getDrawable(MyDetailsActivity.this, R.drawable.loginfrequently_new));

									// Unlike the other cards, the login frequency card's button
									// gets the card view, the default StorageManager and the card
									// JSON.
									cardview.findViewById(R.id.ps_btn).setOnClickListener(new CardButtonListener(
											MyDetailsActivity.this,
											cardview,
											storage,
											cardname,
											2
									));
								} else if (cardname.getString("name").equals("upgrade_card")) {

									((AppCompatImageView) cardview.findViewById(R.id.ps_img)).setImageDrawable(
											ContextCompat.getDrawable(MyDetailsActivity.this, R.drawable.upgrade_new));

									cardview.findViewById(R.id.ps_btn).setOnClickListener(new MyDetailsClickListener(
											MyDetailsActivity.this,
											12
									));
								} else if (cardname.getString("name").equals("amplifier_card")) {

									((AppCompatImageView) cardview.findViewById(R.id.ps_img)).setImageDrawable(
											ContextCompat.getDrawable(
													MyDetailsActivity.this,
													R.drawable.visitorsamplifier_new
											));

									cardview.findViewById(R.id.ps_btn).setOnClickListener(new MyDetailsClickListener(
											MyDetailsActivity.this,
											13
									));
								} else if (cardname.getString("name").equals("likes_card")) {

									((AppCompatImageView) cardview.findViewById(R.id.ps_img)).setImageDrawable(
											ContextCompat.getDrawable(MyDetailsActivity.this, R.drawable.likes_new));

									// The likes, visitor and matchmaker buttons get the whole card
									// JSON through MyDetailsClickListener2 (modes 1, 2 and 0).
									cardview.findViewById(R.id.ps_btn).setOnClickListener(new MyDetailsClickListener2(
											MyDetailsActivity.this,
											cardname,
											1
									));
								} else if (cardname.getString("name").equals("messages_card")) {

									((AppCompatImageView) cardview.findViewById(R.id.ps_img)).setImageDrawable(
											ContextCompat.getDrawable(MyDetailsActivity.this, R.drawable.messages_new));

									cardview.findViewById(R.id.ps_btn).setOnClickListener(new MyDetailsClickListener(
											MyDetailsActivity.this,
											15
									));
								} else if (cardname.getString("name").equals("visitor_card")) {

									((AppCompatImageView) cardview.findViewById(R.id.ps_img)).setImageDrawable(
											ContextCompat.getDrawable(MyDetailsActivity.this, R.drawable.visitors_new));

									cardview.findViewById(R.id.ps_btn).setOnClickListener(new MyDetailsClickListener2(
											MyDetailsActivity.this,
											cardname,
											2
									));
								} else if (cardname.getString("name").equals("lookingfor_card")) {

									((AppCompatImageView) cardview.findViewById(R.id.ps_img)).setImageDrawable(
											ContextCompat.getDrawable(
													MyDetailsActivity.this,
													R.drawable.imlookingfor_new
											));

									cardview.findViewById(R.id.ps_btn).setOnClickListener(new MyDetailsClickListener(
											MyDetailsActivity.this,
											16
									));
								} else if (cardname.getString("name").equals("zodiac_card")) {

									((AppCompatImageView) cardview.findViewById(R.id.ps_img)).setImageDrawable(
											ContextCompat.getDrawable(
													MyDetailsActivity.this,
													R.drawable.zodiacsign_new
											));

									cardview.findViewById(R.id.ps_btn).setOnClickListener(new MyDetailsClickListener(
											MyDetailsActivity.this,
											17
									));
								} else if (cardname.getString("name").equals("languages_card")) {

									((AppCompatImageView) cardview.findViewById(R.id.ps_img)).setImageDrawable(
											ContextCompat.getDrawable(MyDetailsActivity.this, R.drawable.languages_new));

									cardview.findViewById(R.id.ps_btn).setOnClickListener(new MyDetailsClickListener(
											MyDetailsActivity.this,
											1
									));
								} else if (cardname.getString("name").equals("relationship_card")) {

									((AppCompatImageView) cardview.findViewById(R.id.ps_img)).setImageDrawable(
											ContextCompat.getDrawable(
													MyDetailsActivity.this,
													R.drawable.relationshipstatus_new
											));

									cardview.findViewById(R.id.ps_btn).setOnClickListener(new MyDetailsClickListener(
											MyDetailsActivity.this,
											2
									));
								}
								((LinearLayout) findViewById(R.id.my_details_cards_layout)).addView(cardview);
							}
						}
					}

					// Both branches hide upg_arrow and show renew_btn. An empty button_text makes
					// renew_btn repeat the title; otherwise it shows button_text.
					JSONObject upgradetab = details.getJSONObject("upgrade_tab");
					if (upgradetab.getBoolean("status")) {
						ll.findViewById(R.id.upgrade_btn).setVisibility(View.VISIBLE);

						((TextView) ll.findViewById(R.id.profile_upg_txt)).setText(upgradetab.getString("title"));
						((TextView) ll.findViewById(R.id.upg_subtxt)).setText(upgradetab.getString("text"));
						if (upgradetab.getString("button_text").equals("")) {
							ll.findViewById(R.id.upg_arrow).setVisibility(View.GONE);
							ll.findViewById(R.id.renew_btn).setVisibility(View.VISIBLE);
							((TextView) ll.findViewById(R.id.renew_btn)).setText(upgradetab.getString("title"));
						} else {
							ll.findViewById(R.id.upg_arrow).setVisibility(View.GONE);
							ll.findViewById(R.id.renew_btn).setVisibility(View.VISIBLE);
							((TextView) findViewById(R.id.renew_btn)).setText(upgradetab.getString("button_text"));

						}

						ll.findViewById(R.id.upgrade_btn).setOnClickListener(new MyDetailsClickListener(
								MyDetailsActivity.this,
								3
						));
					} else {
						ll.findViewById(R.id.upgrade_btn).setVisibility(View.GONE);
					}
					// A blank or whitespace-only button_text shows the arrow. Any other value
					// hides the arrow and shows that text as a count badge instead.
					JSONObject amplifiertab = details.getJSONObject("amplifier_tab");
					if (amplifiertab.getBoolean("status")) {
						ll.findViewById(R.id.amplifier_btn).setVisibility(View.VISIBLE);

						((TextView) ll.findViewById(R.id.amp_txt)).setText(amplifiertab.getString("title"));
						((TextView) ll.findViewById(R.id.amp_subtxt)).setText(amplifiertab.getString("text"));
						if (amplifiertab.getString("button_text").trim().equals("")) {
							ll.findViewById(R.id.amp_arrow).setVisibility(View.VISIBLE);
							ll.findViewById(R.id.amp_count).setVisibility(View.GONE);
						} else {
							ll.findViewById(R.id.amp_arrow).setVisibility(View.GONE);
							ll.findViewById(R.id.amp_count).setVisibility(View.VISIBLE);
							((TextView) ll.findViewById(R.id.amp_count)).setText(amplifiertab.getString("button_text"));
						}

						ll.findViewById(R.id.amplifier_btn).setOnClickListener(new MyDetailsClickListener(
								MyDetailsActivity.this,
								4
						));
					} else {
						ll.findViewById(R.id.amplifier_btn).setVisibility(View.GONE);
					}

					// Same pattern as the amplifier tab, but this tab uses "desc" for the subtitle
					// and "count" for the badge.
					JSONObject messagestab = details.getJSONObject("moremessages_tab");
					if (messagestab.getBoolean("status")) {
						ll.findViewById(R.id.get_msg_btn).setVisibility(View.VISIBLE);

						((TextView) ll.findViewById(R.id.get_msg_txt)).setText(messagestab.getString("title"));
						((TextView) ll.findViewById(R.id.get_msg_subtxt)).setText(messagestab.getString("desc"));
						if (messagestab.getString("count").trim().equals("")) {
							ll.findViewById(R.id.get_msg_arrow).setVisibility(View.VISIBLE);
							ll.findViewById(R.id.get_msg_count).setVisibility(View.GONE);
						} else {
							ll.findViewById(R.id.get_msg_arrow).setVisibility(View.GONE);
							ll.findViewById(R.id.get_msg_count).setVisibility(View.VISIBLE);
							((TextView) ll.findViewById(R.id.get_msg_count)).setText(messagestab.getString("count"));
						}

						ll.findViewById(R.id.get_msg_btn).setOnClickListener(new MyDetailsClickListener(
								MyDetailsActivity.this,
								5
						));
					} else {
						ll.findViewById(R.id.get_msg_btn).setVisibility(View.GONE);
					}

					// Content is revealed only after every section above has been built without an
					// exception.
					findViewById(R.id.root_layout).setVisibility(View.VISIBLE);
					findViewById(R.id.myprofile_progress).setVisibility(View.GONE);
				} catch (Exception e) {
					reloadPending = false;
					requestDetails();
					return;
				}
			}
			// This runs even when "success" was not 1, so a cached non-success response still
			// triggers a background refresh.
			try {
				if (reloadPending) {
					refreshDetails();
				}

			} catch (Exception ignored) {
			}

			// When the launching intent asks for edit_info, opens NewMyProfileActivity with all of
			// this intent's extras forwarded and the open_popup enter animation.
			if (getIntent().getBooleanExtra("edit_info", false)) {
				if (!editLaunched) {
					editLaunched = true;
					Bundle options = ActivityOptions.makeCustomAnimation(this, R.anim.open_popup, 0).toBundle();
					Intent intent = new Intent(MyDetailsActivity.this, NewMyProfileActivity.class);

					if (getIntent().getExtras() != null) {
						intent.putExtras(getIntent().getExtras());
					}

					startActivity(intent, options);
				}
			}
		} catch (Exception e) {
			reloadPending = false;
			requestDetails();
		}
	}

	/**
	 * Returns RESULT_OK with the requested target under "navigate_to" to whoever started this
	 * activity for a result, then closes with the same exit animation as Back.
	 */
	public final void navigateBackTo(String fragmentTag) {
		Intent returnIntent = new Intent();
		returnIntent.putExtra("navigate_to", fragmentTag);
		setResult(Activity.RESULT_OK, returnIntent);
		finish();
		overridePendingTransition(DEFAULT_FLAGS, R.anim.push_out_bottom);
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// When the activity started with request code 6666 reports RESULT_OK, the profile is
		// reloaded in full, with the progress view showing.
		if ((requestCode == 6666) && (resultCode == Activity.RESULT_OK)) {
			reloadPending = false;
			requestDetails();
		}
	}

	@Override
	public final void onBackPressed() {
		finish();
		overridePendingTransition(DEFAULT_FLAGS, R.anim.push_out_bottom);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		StorageManager.getDefault();
		setContentView(R.layout.old_my_details_new);

		getWindow().setNavigationBarColor(Color.WHITE);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			int flags = getWindow().getDecorView().getSystemUiVisibility();
			flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
			getWindow().getDecorView().setSystemUiVisibility(flags);
		}

		findViewById(R.id.back_arrow).setOnClickListener(new MyDetailsClickListener(
				MyDetailsActivity.this,
				0
		));
		findViewById(R.id.settings).setOnClickListener(new MyDetailsClickListener(
				MyDetailsActivity.this,
				10
		));

		IntentFilter intentFilter = new IntentFilter("goback");
		// The "goback" receiver is registered as not exported, so only broadcasts from this app
		// reach it. onDestroy unregisters it.
		ContextCompat.registerReceiver(this, goBackReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

		final View root = findViewById(R.id.root_view);

		InsetsListenerFactory listenerObject = new InsetsListenerFactory(20);
		// Window insets on root_view go to the listener built with 20.
		ViewCompatHelper.setInsetsListener(root, listenerObject);

	}

	@Override
	public final void onDestroy() {
		// Unregistering is wrapped because it throws if the receiver is not registered. Any such
		// failure must not stop the rest of onDestroy.
		try {
			unregisterReceiver(goBackReceiver);
		} catch (Exception ignored) {
		}

		((TalvoMexApplication) getApplication()).removeFromCache(MyDetailsActivity.this);
		super.onDestroy();
	}

	// Receiver for the "goback" broadcast
	public final e0_2 goBackReceiver = new e0_2(
			MyDetailsActivity.this,
			16
	);

	/**
	 * Runs on every resume, so returning from another screen redraws from cache and refreshes, or
	 * does a full load when nothing is cached.
	 */
	@Override
	public final void onResume() {
		super.onResume();
		((TalvoMexApplication) getApplication()).trackScreenView(MyDetailsActivity.this, "My profile");

		try {
			prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
			StorageManager storage = StorageManager.createForId("default");
			String cachedResponse = storage.getString("myprofile_cache", "");

			// No cached response: set reloadPending false and do a full load with the progress
			// view.
			if (cachedResponse.equalsIgnoreCase("")) {
				reloadPending = false;
				requestDetails();
			} else {
				// Cached response: render it now and let renderDetails request fresh data
				// afterwards.
				reloadPending = true;
				try {
					getSharedPreferences("MyPref", MODE_PRIVATE);
				} catch (Exception ignored) {
				}

				String cachedData;
				// The cache is a JSON wrapper whose "data", "nonce" and "signature" are handed to
				// PayloadDecryptor. If any of these is missing or decryption fails, cachedData
				// becomes "{}". renderDetails then finds no "success" key and falls back to
				// requestDetails.
				String cache = storage.getString("myprofile_cache", "");
				try {
					JSONObject root = new JSONObject(cache);
					String encrypted = root.getString("data");
					String nonce = root.getString("nonce");
					String sig = root.getString("signature");
					cachedData = PayloadDecryptor.decrypt(encrypted, nonce, sig);
				} catch (Exception ignored) {
					cachedData = new JSONObject().toString();
				}
				details = new JSONObject(cachedData);

				renderDetails();
			}
		} catch (Exception ignored) {
		}
	}

	/**
	 * Opens UpgradePopupActivity with "myprofile" as the source and the given type as
	 * upgrade_event. The image, vid and youname extras are sent empty.
	 */
	public final void openUpgradePopup(String type) {
		try {
			Bundle options = ActivityOptions.makeCustomAnimation(this, R.anim.upgrade_enter, 0).toBundle();
			Intent upg = new Intent(MyDetailsActivity.this, UpgradePopupActivity.class)
					.putExtra("from", "myprofile")
					.putExtra("user_image", "")
					.putExtra("upgrade_event", type)
					.putExtra("vid", "")
					.putExtra("youname", "");
			startActivity(upg, options);
		} catch (Exception ignored) {
		}
	}

	/**
	 * Reports a card tap. If track_amplitude is set in preferences, a screen change such as "Card
	 * click likes" is tracked first. A signed myprofile_click request (MiscCallbacks 6/7, kind 4)
	 * is sent either way.
	 */
	public final void sendCardClick(String cardname) {
		try {
			if (getSharedPreferences("MyPref", MODE_PRIVATE).getBoolean("track_amplitude", false)) {
				((TalvoMexApplication) getApplication()).trackScreenChange("Card click ".concat(cardname));
			}

			JSONObject jo = new JSONObject();
			jo.put("type", "myprofile_click");
			jo.put("button_click", cardname);

			long nounce = System.currentTimeMillis();
			HashMap params = new RequestSigner(MyDetailsActivity.this, 7).sign(
					jo, nounce);

			ApiRequest6 request = new ApiRequest6(
					new MiscCallbacks(6),
					new MiscCallbacks(7), params, 4
			);
			((TalvoMexApplication) getApplication()).submitRequest(request, MyDetailsActivity.this);
		} catch (Exception ignored) {
		}
	}

	/**
	 * Background reload: same signed loadMyDetails payload as requestDetails, but the visible
	 * content and progress view are left untouched, so the cached screen stays up while the
	 * request runs.
	 */
	public final void refreshDetails() {
		try {
			long timestamp = System.currentTimeMillis();

			JSONObject payloadJson = new JSONObject();
			payloadJson.put("type", "loadMyDetails");
			try {
				payloadJson.put("sms_package", Telephony.Sms.getDefaultSmsPackage(MyDetailsActivity.this));
			} catch (Exception ignored) {
			}

			HashMap requestParams = new RequestSigner(
					MyDetailsActivity.this,
					7
			).sign(payloadJson, timestamp);

			// Handler modes 0 and 1 and request kind 3 set this reload apart from the full load's
			// 2, 3 and 2.
			ApiRequest6 request = new ApiRequest6(
					new MyDetailsCallback(MyDetailsActivity.this, 0),
					new MyDetailsCallback(MyDetailsActivity.this, 1),
					requestParams,
					3
			);
			((TalvoMexApplication) getApplication()).submitRequest(request, MyDetailsActivity.this);
		} catch (Exception ignored) {
		}
	}
}
