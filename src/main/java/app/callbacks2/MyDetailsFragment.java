/*
 * Renders the signed-in user's profile screen from a server response held in `details`. `onResume`
 * either renders a cached, sealed copy at once or calls `loadMyDetails`, which hides the content
 * behind a progress view and sends a signed request. `showMyDetails` fills a button strip and a
 * list of cards from the response, then reveals the content. After a cached render,
 * `refreshPending` makes `showMyDetails` send a second request through `refreshMyDetails`, leaving
 * the cached view on screen while it runs. Most failures anywhere in rendering clear
 * `refreshPending` and fall back to a full `loadMyDetails`, so a bad or partial response shows the
 * progress view instead of a half-filled screen.
 */
package app.callbacks2;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Telephony;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.e0_2;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import com.talvomex.OldBaseActivity;
import com.talvomex.OldMyProfileActivity;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.utils.LocalPreferredDraweeView;
import com.talvomex.utils.StorageManager;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import androidx.core.content.ContextCompat;
import crypto.PayloadDecryptor;
import signing.RequestSigner;

public class MyDetailsFragment extends Fragment {
	/**
	 * Inflated in onCreateView; every other method finds its views through it, so none of them may
	 * run before onCreateView has returned.
	 */
	public View rootView;
	/**
	 * The "MyPref" store; reassigned in both showMyDetails and onResume, though most code below
	 * fetches the store again instead of using this field.
	 */
	public SharedPreferences prefs;
	/**
	 * True only when the screen was drawn from the cache in onResume; showMyDetails checks it
	 * after rendering to ask for a fresh copy, and every reload path sets it false first.
	 */
	public boolean refreshPending;
	/**
	 * Response currently being rendered; showMyDetails reads it and onResume fills it from the
	 * decrypted cache.
	 */
	public JSONObject details;

	/**
	 * Starts a full load: it shows the progress view, builds the request body, signs it and
	 * submits it with callback variants 0 and 1. Any exception is swallowed, which can leave the
	 * progress view showing with no request sent.
	 */
	public final void loadMyDetails() {
		try {
			// The content stays hidden until showMyDetails finishes a complete render and reverses
			// these two calls.
			rootView.findViewById(R.id.root_layout).setVisibility(ViewGroup.GONE);
			rootView.findViewById(R.id.myprofile_progress).setVisibility(ViewGroup.VISIBLE);

			// The same timestamp is handed to the signer together with the body it signs.
			long millis = System.currentTimeMillis();
			JSONObject requestBody = new JSONObject();
			// The lookup has its own try so that a failure only drops this field and the request
			// is still sent; with Android's org.json, a null package removes the key instead of
			// storing null.
			try {
				requestBody.put("sms_package", Telephony.Sms.getDefaultSmsPackage(getActivity()));
			} catch (Exception ignored) {}

			requestBody.put("type", "loadMyDetails");
			// The signer is built from the activity and the value 7 and returns the headers the
			// request carries.
			HashMap headers = new RequestSigner(getActivity(), 7).sign(requestBody, millis);

			// The callback variants (0 and 1) and the tag 5 are what separate this request from
			// refreshMyDetails, which sends the same body with variants 2 and 3 and tag 6.
			ApiRequest6 stringRequest = new ApiRequest6(
					new MyProfileCallback(this, 0),
					new MyProfileCallback(this, 1),
					headers, 
					5
					);
			((TalvoMexApplication) getActivity().getApplication()).submitRequest(stringRequest, this);
		} catch (Exception ignored) {}
	}

	/**
	 * Draws `details` into the view. When "success" is not 1 nothing is drawn, but the refresh and
	 * edit-screen steps below still run.
	 */
	public final void showMyDetails() {
		try {
			// The flag is cleared right after the launch info is sent, so each change is reported
			// once; the cast fails into the outer catch if the host is not an OldBaseActivity.
			if(getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).getBoolean("counts_changed", false)) {
				((OldBaseActivity) getActivity()).sendAppLaunchInfo("myprofile", false, false);
				getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("counts_changed", false).apply();
			}
			// getInt throws when "success" is missing. For example, the empty object that onResume
			// uses for an unreadable cache reaches the outer catch and starts a network load.
			if (details.getInt("success") == 1) {
				prefs = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
				try {
					// A photo count of 0 or less sets the prompt flag to true, and a positive
					// count clears it; a missing count throws into the empty catch and leaves the
					// flag as it was.
					int photoCount = details.getInt("photos_count");
					if (photoCount > 0) {
						prefs.edit().putBoolean("nophoto_prompt", false).apply();
					} else {
						prefs.edit().putBoolean("nophoto_prompt", true).apply();
					}
				} catch (Exception ignored) {}
				try {
					((LinearLayout) rootView.findViewById(R.id.upg_amp_buttons)).removeAllViews();
					LayoutInflater inflate = LayoutInflater.from(getActivity());
					// Used only by the login-frequency card's listener.
					StorageManager pref = StorageManager.createForId("default");
					// Design 0 is inflated first as the default, and the switch swaps in designs 1
					// to 5; any other value, such as 9, keeps design 0. optInt gives 0 for a
					// missing key, which inflates design 0 a second time.
					View btnView = inflate.inflate(R.layout.upgrade_buttons_design0, null);

					int design = details.optInt("upgrade_button_abtest");
					switch (design) {
						case 1:
							btnView = inflate.inflate(R.layout.upgrade_buttons_design1, null);
							break;
						case 2:
							btnView = inflate.inflate(R.layout.upgrade_buttons_design2, null);
							break;
						case 3:
							btnView = inflate.inflate(R.layout.upgrade_buttons_design3, null);
							break;
						case 4:
							btnView = inflate.inflate(R.layout.upgrade_buttons_design4, null);
							break;
						case 5:
							btnView = inflate.inflate(R.layout.upgrade_buttons_design5, null);
							break;
						case 0:
							btnView = inflate.inflate(R.layout.upgrade_buttons_design0, null);
							break;
					}

					((LinearLayout) rootView.findViewById(R.id.upg_amp_buttons)).addView(btnView);

					// From here to the content reveal, any missing field throws into the inner
					// catch, which starts a full reload.
					LocalPreferredDraweeView image = (LocalPreferredDraweeView) rootView.findViewById(R.id.profile_pic);
					image.setPrioritizedUrl(details.getString("photo"), Priority2.CRITICAL);
					try {
						// This has its own try because the cast and the activity's image may fail;
						// that only skips saving "original_img" and the activity copy, and the
						// fragment's own picture is already set.
						OldBaseActivity oBase = (OldBaseActivity) getActivity();
						String profilePicUrl = details.getString("photo");
						oBase.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("original_img", profilePicUrl).apply();
						oBase.profileImage.setPrioritizedUrl(profilePicUrl, Priority2.CRITICAL);
					} catch (Exception ignored) {}

					// The number passed to ProfileMenuClickListener selects the action; the codes
					// used in this file run from 0 to 16.
					rootView.findViewById(R.id.edit_profile).setOnClickListener(new ProfileMenuClickListener(this, 9));
					rootView.findViewById(R.id.profile_pic).setOnClickListener(new ProfileMenuClickListener(this, 3));

					// A response without "cards" throws here and triggers the reload in the catch
					// below.
					JSONObject cardsObject = details.getJSONObject("cards");
					((LinearLayout) rootView.findViewById(R.id.my_details_cards_layout)).removeAllViews();
					Iterator<String> keys = cardsObject.keys();
					// Each entry becomes a flat object: "name" holds the card key, and every field
					// is copied with getString, so non-string values become text. For example,
					// true becomes "true", which optBoolean still reads as true.
					JSONArray temp = new JSONArray();

					// Flatten the cards object into a list, keeping each card's key as "name"
					while (keys.hasNext()) {
						String key = keys.next();
						JSONObject v = cardsObject.getJSONObject(key);
						JSONObject x = new JSONObject();
						// "name" is put before the card's own fields, so a card that has its own
						// "name" field overwrites the key.
						x.put("name", key);
						Iterator<String> keys2 = v.keys();
						while (keys2.hasNext()) {
							String key2 = keys2.next();
							x.put(key2, v.getString(key2));
						}
						temp.put(x);
					}

					// Cards are handled in the order keys() returned them, which is also the order
					// they are added to the layout.
					for (int i = 0; i < temp.length(); i++) {
						JSONObject tempObject = temp.getJSONObject(i);
						// The matchmaker card does not become a list card; it only drives the
						// matchmaker button in the strip, and ProfileShortcutListener gets the
						// card data with code 0.
						if (tempObject.getString("name").equals("matchmaker_card")) {
							if (tempObject.optBoolean("status")) {
								btnView.findViewById(R.id.matchmaker_btn).setVisibility(ViewGroup.VISIBLE);
								((TextView) btnView.findViewById(R.id.mm_txt)).setText(tempObject.getString("title"));
								((TextView) btnView.findViewById(R.id.mm_subtxt)).setText(tempObject.getString("text"));
								btnView.findViewById(R.id.matchmaker_btn).setOnClickListener(new ProfileShortcutListener(this, tempObject, 0));
							} else {
								btnView.findViewById(R.id.matchmaker_btn).setVisibility(ViewGroup.GONE);
							}
						} else {
							// Cards whose status is false or missing are left out of the list
							// entirely.
							if (tempObject.optBoolean("status")) {
								// The preference is read again for each card; "new" selects layout
								// b and the myprofile_ drawables, and any other value selects
								// layout a and the older icons.
								boolean abtest = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("myprofile_abtest", "").equals("new");
								View inflate1 = getActivity().getLayoutInflater().inflate(abtest ? R.layout.my_details_card_b : R.layout.my_details_card_a, null);
								((TextView) inflate1.findViewById(R.id.card_title)).setText(tempObject.getString("title"));
								((TextView) inflate1.findViewById(R.id.ps_cnt_subtxt)).setText(tempObject.getString("text"));

								// The dot shows only when "dot" reads as true; a missing value
								// hides it.
								if (tempObject.optBoolean("dot")) {
									inflate1.findViewById(R.id.dot).setVisibility(ViewGroup.VISIBLE);
								} else {
									inflate1.findViewById(R.id.dot).setVisibility(ViewGroup.GONE);
								}

								// An empty button text hides the button, and getString throws when
								// the field is missing, which sends the whole render to the reload
								// catch.
								if (tempObject.getString("button_text").equals("")) {
									inflate1.findViewById(R.id.ps_btn).setVisibility(ViewGroup.GONE);
								} else {
									inflate1.findViewById(R.id.ps_btn).setVisibility(ViewGroup.VISIBLE);
									((TextView) inflate1.findViewById(R.id.ps_btn)).setText(tempObject.getString("button_text"));
								}

								// A card name not matched by any branch below still gets its
								// title, text and button, but no image and no click handler.
								if (tempObject.getString("name").equals("photo_card")) {
									if (abtest) {
										((AppCompatImageView) inflate1.findViewById(R.id.ps_img)).setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.myprofile_photos));
									} else {
										((AppCompatImageView) inflate1.findViewById(R.id.ps_img)).setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_rs_icon1));
									}
									inflate1.findViewById(R.id.ps_btn).setOnClickListener(new ProfileMenuClickListener(this, 4));
								} else if (tempObject.getString("name").equals("analyze_card")) {
									if (abtest) {
										((AppCompatImageView) inflate1.findViewById(R.id.ps_img)).setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.myprofile_photos));
									} else {
										((AppCompatImageView) inflate1.findViewById(R.id.ps_img)).setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_rs_icon1));
									}
									inflate1.findViewById(R.id.ps_btn).setOnClickListener(new ProfileMenuClickListener(this, 5));
								} else if (tempObject.getString("name").equals("aboutme_card")) {
									if (abtest) {
										((AppCompatImageView) inflate1.findViewById(R.id.ps_img)).setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.myprofile_aboutme));
									} else {
										((AppCompatImageView) inflate1.findViewById(R.id.ps_img)).setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_rs_icon3));
									}
									inflate1.findViewById(R.id.ps_btn).setOnClickListener(new ProfileMenuClickListener(this, 6));
								} else if (tempObject.getString("name").equals("verification_card")) {
									if (abtest) {
										((AppCompatImageView) inflate1.findViewById(R.id.ps_img)).setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.myprofile_verification));
									} else {
										((AppCompatImageView) inflate1.findViewById(R.id.ps_img)).setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_rs_icon2));
									}
									inflate1.findViewById(R.id.ps_btn).setOnClickListener(new ProfileMenuClickListener(this, 7));
								} else if (tempObject.getString("name").equals("login_feq")) {
									if (abtest) {
										((AppCompatImageView) inflate1.findViewById(R.id.ps_img)).setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.myprofile_login));
									} else {
										((AppCompatImageView) inflate1.findViewById(R.id.ps_img)).setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_rs_icon4));
									}
									// Unlike the menu cards, the login card's handler gets the
									// card view, the storage instance and the card data.
									inflate1.findViewById(R.id.ps_btn).setOnClickListener(new CardButtonListener(this, inflate1, pref, tempObject, 3));
								} else if (tempObject.getString("name").equals("upgrade_card")) {
									if (abtest) {
										((AppCompatImageView) inflate1.findViewById(R.id.ps_img)).setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.myprofile_upgrade));
									} else {
										((AppCompatImageView) inflate1.findViewById(R.id.ps_img)).setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_ps_upg_icon));
									}
									inflate1.findViewById(R.id.ps_btn).setOnClickListener(new ProfileMenuClickListener(this, 8));
								} else if (tempObject.getString("name").equals("amplifier_card")) {
									if (abtest) {
										((AppCompatImageView) inflate1.findViewById(R.id.ps_img)).setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.myprofile_amplifier));
									} else {
										((AppCompatImageView) inflate1.findViewById(R.id.ps_img)).setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_ps_amp_icon));
									}
									inflate1.findViewById(R.id.ps_btn).setOnClickListener(new ProfileMenuClickListener(this, 10));
								} else if (tempObject.getString("name").equals("messages_card")) {
									if (abtest) {
										((AppCompatImageView) inflate1.findViewById(R.id.ps_img)).setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.myprofile_messages));
									} else {
										((AppCompatImageView) inflate1.findViewById(R.id.ps_img)).setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_ps_msg_icon));
									}
									inflate1.findViewById(R.id.ps_btn).setOnClickListener(new ProfileMenuClickListener(this, 11));
								} else if (tempObject.getString("name").equals("likes_card")) {
									if (abtest) {
										((AppCompatImageView) inflate1.findViewById(R.id.ps_img)).setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.myprofile_likes));
									} else {
										((AppCompatImageView) inflate1.findViewById(R.id.ps_img)).setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_ps_likes_icon));
									}
									// The likes card (code 1) and the visitors card (code 2) pass
									// their card data to ProfileShortcutListener instead of using
									// a menu code.
									inflate1.findViewById(R.id.ps_btn).setOnClickListener(new ProfileShortcutListener(this, tempObject, 1));
								} else if (tempObject.getString("name").equals("visitor_card")) {
									if (abtest) {
										((AppCompatImageView) inflate1.findViewById(R.id.ps_img)).setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.myprofile_visitors));
									} else {
										((AppCompatImageView) inflate1.findViewById(R.id.ps_img)).setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_ps_visitors_icon));
									}
									inflate1.findViewById(R.id.ps_btn).setOnClickListener(new ProfileShortcutListener(this, tempObject, 2));
								} else if (tempObject.getString("name").equals("lookingfor_card")) {
									if (abtest) {
										((AppCompatImageView) inflate1.findViewById(R.id.ps_img)).setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.myprofile_looking));
									} else {
										((AppCompatImageView) inflate1.findViewById(R.id.ps_img)).setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.my_details_looking_for));
									}
									inflate1.findViewById(R.id.ps_btn).setOnClickListener(new ProfileMenuClickListener(this, 12));
								} else if (tempObject.getString("name").equals("zodiac_card")) {
									if (abtest) {
										((AppCompatImageView) inflate1.findViewById(R.id.ps_img)).setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.myprofile_zodiac_sign));
									} else {
										((AppCompatImageView) inflate1.findViewById(R.id.ps_img)).setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.my_details_zodiac_sign));
									}
									inflate1.findViewById(R.id.ps_btn).setOnClickListener(new ProfileMenuClickListener(this, 13));
								} else if (tempObject.getString("name").equals("languages_card")) {
									if (abtest) {
										((AppCompatImageView) inflate1.findViewById(R.id.ps_img)).setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.myprofile_languages));
									} else {
										((AppCompatImageView) inflate1.findViewById(R.id.ps_img)).setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.my_details_languages));
									}
									inflate1.findViewById(R.id.ps_btn).setOnClickListener(new ProfileMenuClickListener(this, 14));
								} else if (tempObject.getString("name").equals("relationship_card")) {
									if (abtest) {
										((AppCompatImageView) inflate1.findViewById(R.id.ps_img)).setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.myprofile_relationship));
									} else {
										((AppCompatImageView) inflate1.findViewById(R.id.ps_img)).setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.my_details_relationship_status));
									}
									inflate1.findViewById(R.id.ps_btn).setOnClickListener(new ProfileMenuClickListener(this, 15));
								}
								((LinearLayout) rootView.findViewById(R.id.my_details_cards_layout)).addView(inflate1);
							}
						}
					}

					// The three tab objects below are required; a missing one aborts the render
					// into the reload catch, and any cards already added remain behind the
					// progress view.
					JSONObject upgradeObject = details.getJSONObject("upgrade_tab");
					if (upgradeObject.getBoolean("status")) {
						btnView.findViewById(R.id.upgrade_btn).setVisibility(ViewGroup.VISIBLE);
						((TextView) btnView.findViewById(R.id.profile_upg_txt)).setText(upgradeObject.getString("title"));
						((TextView) btnView.findViewById(R.id.upg_subtxt)).setText(upgradeObject.getString("text"));

						// Only an exactly empty text shows the arrow; unlike the amplifier and
						// messages tabs, this one does not trim, so " " shows the renew button
						// with a blank label.
						if (upgradeObject.getString("button_text").equals("")) {
							btnView.findViewById(R.id.upg_arrow).setVisibility(ViewGroup.VISIBLE);
							btnView.findViewById(R.id.renew_btn).setVisibility(ViewGroup.GONE);
						} else {
							btnView.findViewById(R.id.upg_arrow).setVisibility(ViewGroup.GONE);
							btnView.findViewById(R.id.renew_btn).setVisibility(ViewGroup.VISIBLE);
							((TextView) rootView.findViewById(R.id.renew_btn)).setText(upgradeObject.getString("button_text"));
						}

						btnView.findViewById(R.id.upgrade_btn).setOnClickListener(new ProfileMenuClickListener(this, 16));
					} else {
						btnView.findViewById(R.id.upgrade_btn).setVisibility(ViewGroup.GONE);
					}

					JSONObject amplifierObject = details.getJSONObject("amplifier_tab");
					if (amplifierObject.getBoolean("status")) {
						btnView.findViewById(R.id.amplifier_btn).setVisibility(ViewGroup.VISIBLE);
						((TextView) btnView.findViewById(R.id.amp_txt)).setText(amplifierObject.getString("title"));
						((TextView) btnView.findViewById(R.id.amp_subtxt)).setText(amplifierObject.getString("text"));

						// Whitespace-only text counts as empty here. For example, "  " shows the
						// arrow and hides the count.
						if (amplifierObject.getString("button_text").trim().equals("")) {
							btnView.findViewById(R.id.amp_arrow).setVisibility(ViewGroup.VISIBLE);
							btnView.findViewById(R.id.amp_count).setVisibility(ViewGroup.GONE);
						} else {
							btnView.findViewById(R.id.amp_arrow).setVisibility(ViewGroup.GONE);
							btnView.findViewById(R.id.amp_count).setVisibility(ViewGroup.VISIBLE);
							((TextView) btnView.findViewById(R.id.amp_count)).setText(amplifierObject.getString("button_text"));
						}

						btnView.findViewById(R.id.amplifier_btn).setOnClickListener(new ProfileMenuClickListener(this, 1));
					} else {
						btnView.findViewById(R.id.amplifier_btn).setVisibility(ViewGroup.GONE);
					}

					JSONObject moreMessagesObject = details.getJSONObject("moremessages_tab");
					if (moreMessagesObject.getBoolean("status")) {
						btnView.findViewById(R.id.get_msg_btn).setVisibility(ViewGroup.VISIBLE);
						((TextView) btnView.findViewById(R.id.get_msg_txt)).setText(moreMessagesObject.getString("title"));
						((TextView) btnView.findViewById(R.id.get_msg_subtxt)).setText(moreMessagesObject.getString("desc"));
						// The count field works like the amplifier's button text: a trimmed empty
						// value shows the arrow, and anything else replaces the arrow with the
						// count.
						if (moreMessagesObject.getString("count").trim().equals("")) {
							btnView.findViewById(R.id.get_msg_arrow).setVisibility(ViewGroup.VISIBLE);
							btnView.findViewById(R.id.get_msg_count).setVisibility(ViewGroup.GONE);
						} else {
							btnView.findViewById(R.id.get_msg_arrow).setVisibility(ViewGroup.GONE);
							btnView.findViewById(R.id.get_msg_count).setVisibility(ViewGroup.VISIBLE);
							((TextView) btnView.findViewById(R.id.get_msg_count)).setText(moreMessagesObject.getString("count"));
						}
						btnView.findViewById(R.id.get_msg_btn).setOnClickListener(new ProfileMenuClickListener(this, 2));
					} else {
						btnView.findViewById(R.id.get_msg_btn).setVisibility(ViewGroup.GONE);
					}

					// The content appears only after every section has rendered; any earlier
					// failure leaves the progress view up while a reload runs.
					rootView.findViewById(R.id.root_layout).setVisibility(ViewGroup.VISIBLE);
					rootView.findViewById(R.id.myprofile_progress).setVisibility(ViewGroup.GONE);

				} catch (Exception e) {
					// The return skips the refresh and edit-screen steps, since a full load
					// replaces this render.
					refreshPending = false;
					loadMyDetails();
					return;
				}
			}
			// A render from the cache asks for a fresh copy here; refreshMyDetails does not change
			// this flag itself.
			if (refreshPending) {
				refreshMyDetails();
			}
			// editOpened makes the edit screen open only once, however often the details are
			// redrawn. Missing arguments throw into the outer catch, which starts a reload.
			if (getArguments().getBoolean("edit_info", false) && !editOpened) {
				editOpened = true;
				ActivityOptions options = ActivityOptions.makeCustomAnimation(getActivity(), R.anim.open_popup, 0);
				// The fragment's arguments are passed through unchanged to the edit activity.
				startActivity(new Intent(getActivity(), OldMyProfileActivity.class).putExtras(getArguments()), options.toBundle());
			}
		} catch (Exception e) {
			// Failures outside the inner render, such as a missing "success", end up here.
			refreshPending = false;
			loadMyDetails();
		}
	}

	/**
	 * Records a card tap: it sends an analytics event only when "track_amplitude" is set, then
	 * always tries a signed "myprofile_click" request. Any failure is swallowed, so a tap is never
	 * blocked.
	 */
	public final void trackCardClick(String button) {
		try {
			boolean amplitude = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).getBoolean("track_amplitude", false);
			if (amplitude) {
				((TalvoMexApplication) getActivity().getApplication()).trackScreenChange("Card click ".concat(button));
			}
			JSONObject data = new JSONObject();
			data.put("type", "myprofile_click");
			data.put("button_click", button);
			long millis = System.currentTimeMillis();
			HashMap headers = new RequestSigner(getActivity(), 7).sign(data, millis);
			// The MiscCallbacks variants 8 and 1 and the tag 7 separate this request from the two
			// details requests.
			ApiRequest6 stringRequest = new ApiRequest6(new MiscCallbacks(8), new MiscCallbacks(1), headers, 7);
			((TalvoMexApplication) getActivity().getApplication()).submitRequest(stringRequest, this);
		} catch (Exception ignored) {}
	}

	/**
	 * Unregistered in onDestroy; that call is wrapped because unregisterReceiver throws when the
	 * receiver is not currently registered.
	 */
	public final e0_2 statusReceiver = new e0_2(this, 17);

	/**
	 * Sends the same body as loadMyDetails but leaves the current content visible, so a screen
	 * drawn from the cache stays usable while the fresh copy is fetched.
	 */
	public final void refreshMyDetails() {
		try {
			long millis = System.currentTimeMillis();
			JSONObject requestBody = new JSONObject();
			requestBody.put("type", "loadMyDetails");
			try {
				requestBody.put("sms_package", Telephony.Sms.getDefaultSmsPackage(getActivity()));
			} catch (Exception ignored) {}
			// The request is signed with the moment it is built, just as in loadMyDetails.
			HashMap headers = new RequestSigner(getActivity(), 7).sign(requestBody, millis);

			ApiRequest6 stringRequest = new ApiRequest6(
					new MyProfileCallback(this, 2),
					new MyProfileCallback(this, 3), 
					headers, 
					6 
					);
			((TalvoMexApplication) getActivity().getApplication()).submitRequest(stringRequest, this);
		} catch (Exception ignored) {}
	}

	/**
	 * Set only when the edit screen is opened from arguments; nothing in this file resets it.
	 */
	public boolean editOpened = false;

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result for request code 6666 reloads the details from the server;
		// other codes and cancelled results are ignored.
		if (requestCode == 6666 && resultCode == Activity.RESULT_OK) {
			refreshPending = false;
			loadMyDetails();
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		StorageManager.getDefault();
		// The same preference picks the card layouts in showMyDetails, so the page layout and the
		// card layouts follow one setting.
		String type = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("myprofile_abtest", "");

		if (type.equals("new")) {
			rootView = inflater.inflate(R.layout.old_my_details_b, container, false);
		} else {
			rootView = inflater.inflate(R.layout.old_my_details, container, false);
		}

		// Code 0 is the menu action; the other codes are set on the views showMyDetails builds.
		rootView.findViewById(R.id.menu_toggle).setOnClickListener(new ProfileMenuClickListener(this, 0));

		return rootView;
	}

	@Override
	public final void onDestroy() {
		((TalvoMexApplication) getActivity().getApplication()).removeFromCache(this);
		try {
			// The receiver may not be registered, so a failed unregister is ignored and
			// super.onDestroy still runs.
			getActivity().unregisterReceiver(statusReceiver);
		} catch (Exception ignored) {}
		super.onDestroy();
	}

	@Override
	public final void onResume() {
		// Each resume updates the message badge, then renders from the cache or loads from the
		// network.
		super.onResume();
		((TalvoMexApplication) getActivity().getApplication()).trackScreenView(getActivity(), "My profile");
		try {
			prefs = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);

			// With menuCount -1 the full total is shown; otherwise it is capped. For example, a
			// total of 120 with menuCount 99 shows "99+", and a total of 50 shows "50".
			int totalCount = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).getInt("header_total", 0);
			if (totalCount > 0) {
				rootView.findViewById(R.id.messages_count).setVisibility(ViewGroup.VISIBLE);
				int menuCount = ((OldBaseActivity) getActivity()).menuCount;
				if (menuCount == -1) {
					((TextView) rootView.findViewById(R.id.messages_count)).setText(Integer.toString(totalCount));
				} else {
					if (totalCount > menuCount) {
						((TextView) rootView.findViewById(R.id.messages_count)).setText(menuCount + "+");
					} else {
						((TextView) rootView.findViewById(R.id.messages_count)).setText(Integer.toString(totalCount));
					}
				}
			} else {
				// A total of 0, or a missing total, hides the badge.
				rootView.findViewById(R.id.messages_count).setVisibility(ViewGroup.GONE);
			}

			StorageManager pref = StorageManager.createForId("default");
			// With no cached response there is nothing to show, so a full network load starts.
			if (pref.getString("myprofile_cache", "").equalsIgnoreCase("")) {
				refreshPending = false;
				loadMyDetails();
			} else {
				// Set before rendering so that showMyDetails fetches a fresh copy after drawing
				// the cached one.
				refreshPending = true;
				Context activity = getActivity();
				try {
					activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
				} catch (Exception ignored) {}
				String cached = pref.getString("myprofile_cache", "");
				String decrypted;
				// The cached response is stored sealed; an unreadable cache falls back to an empty object
				try {
					JSONObject payload = new JSONObject(cached);
					// The cache holds a JSON object with "data", "nonce" and "signature" fields,
					// which are passed to the decryptor together.
					decrypted = PayloadDecryptor.decrypt(payload.getString("data"), payload.getString("nonce"), payload.getString("signature"));
				} catch (Exception e) {
					// The empty object fails the "success" check in showMyDetails, which turns an
					// unreadable cache into a full network load.
					decrypted = new JSONObject().toString();
				}
				details = new JSONObject(decrypted);
				showMyDetails();
			}
		} catch (Exception ignored) {}
		((OldBaseActivity) getActivity()).refreshDrawer();
	}
}
