/*
 * Shows search or explore results one profile at a time, taking the profile to show from the head
 * of the profiles list. onResume registers three broadcast receivers once per fragment, then once
 * per view sets the message badge and calls loadProfiles. loadProfiles signs the filter or
 * category parameters and submits a request whose handlers receive the response. bindProfile fills
 * every section of the page from element 0, records a visit on a single-thread executor and asks
 * for more when fewer than five remain. showNextProfile drops the head, deletes it from the local
 * cache table, and either binds the next profile or clears the list and reloads.
 */
package app.callbacks2;

import com.talvomex.utils.ErrorReporter;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import androidx.core.content.ContextCompat;
import database.QuackDbHelper;
import app.login.ActionClickListener;
import signing.RequestSigner;
import androidx.core.content.ContextCompat;
import app.tasks4.InterestChipTask;
import app.ui.ViewCompatHelper;
import app.ui.ViewTagStore;

import com.talvomex.NewBaseActivity;
import com.talvomex.OldBaseActivity;
import com.talvomex.PhotoMandatoryPopupActivity;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.utils.FlowLayout;
import com.talvomex.utils.LocalPreferredDraweeView;
import com.talvomex.utils.StorageManager;

import it.xabaras.android.viewpagerindicator.widget.ViewPagerIndicator;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultsFragment extends Fragment {
	/**
	 * Queue of JSONObject profiles whose element 0 is the one on screen; onResume and
	 * showNextProfile replace it with a new empty list before reloading.
	 */
	public ArrayList profiles;
	/**
	 * Set by bindProfile from profiles.get(0); reportUser and blockUser read it, so they act on
	 * whichever profile was bound last.
	 */
	public JSONObject currentProfile;
	/**
	 * Search filters read from the arguments in onCreateView and sent by loadProfiles; they are
	 * used only when the type argument is "search".
	 */
	public int miles;
	public String maxAge;
	public String minAge;
	public JSONArray cities;
	public JSONArray cityIds;
	public View rootView;
	public int withPhoto;
	/**
	 * Only ever reset to 0 in this class, alongside each list reset.
	 */
	public int profileIndex;
	public ViewPagerIndicator indicator;
	/**
	 * Assigned in recordVisit, loadProfiles and onResume; bindProfile and showBothLikePopup read
	 * it without assigning it, so they depend on one of those having run first.
	 */
	public SharedPreferences prefs;
	/**
	 * Last profile taken off the head by showNextProfile, kept after the list no longer holds it.
	 */
	public JSONObject removedProfile;
	/**
	 * Kept so a second call to showBothLikePopup can dismiss a popup that is still showing.
	 */
	public PopupWindow bothLikePopup;
	/**
	 * Created per view in onCreateView and shut down in onDestroyView; recordVisit queues visit
	 * tasks on it, so they run one at a time in order.
	 */
	public ExecutorService executor;
	public boolean mobileVerified;
	public boolean fbVerified;
	public String pendingValue;
	/**
	 * Uses the system-wide display density rather than this fragment's context, passing 160 as the
	 * baseline density; the formula itself lives in ErrorReporter.dpToPx.
	 */
	public static int dpToPx(int dp) {
	    return ErrorReporter.dpToPx(Resources.getSystem().getDisplayMetrics().densityDpi, 160.0F, dp);
	}
	/**
	 * Each of the three receivers is built with a different second argument; all are registered in
	 * the first onResume and unregistered in onDestroy.
	 */
	public final MessageBroadcastReceiver positionReceiver = new MessageBroadcastReceiver(this, 0);
	public final MessageBroadcastReceiver freeMsgReceiver = new MessageBroadcastReceiver(this, 1);
	public final MessageBroadcastReceiver countReceiver = new MessageBroadcastReceiver(this, 2);
	/**
	 * Lets bindProfile start one top-up fetch; it clears the flag when it does, and while the flag
	 * stays false bindProfile makes no further loadProfiles call.
	 */
	public boolean autoSend = true;
    /**
     * Set on the first onResume so receivers are registered only once for the fragment's life
     * rather than on every resume.
     */
    public boolean pendingCount = false;
    /**
     * Set on the first onResume after a view is created so the badge is set and profiles are
     * loaded once per view.
     */
    private boolean viewLoaded = false;


	/**
	 * Builds a fresh view each time: resets viewLoaded so the next onResume sets the badge and
	 * reloads, and creates a new executor because onDestroyView shut the previous one down.
	 */
	@Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		StorageManager.getDefault();
        // A new executor is needed here since a shut-down executor rejects further tasks.
        executor = Executors.newSingleThreadExecutor();
		viewLoaded = false;
		rootView =  inflater.inflate(R.layout.old_fragment_play, container, false);
		((TextView) rootView.findViewById(R.id.action_title)).setText("Search Results");
		rootView.findViewById(R.id.my_preferences).setVisibility(View.GONE);
		indicator = (ViewPagerIndicator) rootView.findViewById(R.id.drawable_indicator);
		rootView.findViewById(R.id.menu_toggle).setOnClickListener(new ProfileActionClickListener3(this, 0));
		try {
			// The pager height comes from the stored show_prof_photo_ht value, defaulting to 300dp
			// converted to pixels; any failure here leaves the layout's own height.
			int height = getActivity().getSharedPreferences("MyPref", android.content.Context.MODE_PRIVATE).getInt("show_prof_photo_ht", dpToPx(300));
			RelativeLayout.LayoutParams params =(RelativeLayout.LayoutParams)rootView.findViewById(R.id.qmatch_mainpager).getLayoutParams();
			params.height = height;
			rootView.findViewById(R.id.qmatch_mainpager).setLayoutParams(params);
		} catch(Exception e) {

		}
		// The arguments must be present and hold a "type" string, or this call throws out of
		// onCreateView; only "search" reads the filter keys.
		Bundle b = getArguments();
		if(b.getString("type").equals("search")) {
			minAge = b.getString("age1");
			maxAge = b.getString("age2");
			try {
				// City names and ids arrive as JSON array text; a parse failure is ignored and
				// leaves these fields unchanged.
				cities = new JSONArray(b.getString("city"));
				cityIds = new JSONArray(b.getString("city_id"));
			} catch (Exception e1) {
			}
			withPhoto = b.getInt("with_photo");
			miles = b.getInt("miles");
		}
		return rootView;
	}


	/**
	 * Unregistering sits in a try because Android throws for a receiver that was never registered,
	 * which happens if the fragment is destroyed before its first onResume.
	 */
	@Override
	public final void onDestroy() {
		super.onDestroy();
		((TalvoMexApplication)getActivity().getApplication()).removeFromCache(this);
		try {
			getActivity().unregisterReceiver(countReceiver);
			getActivity().unregisterReceiver(freeMsgReceiver);
			getActivity().unregisterReceiver(positionReceiver);
		} catch (Exception e) {
		}
	}


	/**
	 * shutdown lets already queued visit tasks finish but accepts no new ones; a later execute
	 * call throws and is caught inside recordVisit.
	 */
	@Override
	public final void onDestroyView() {
		super.onDestroyView();
		try {
		    if (executor != null) {
                executor.shutdown();
            }
		} catch (Exception e) {
		}
	}

	/**
	 * Needs a non-empty profiles list; an empty one makes get(0) throw, which the outer catch
	 * swallows, leaving the progress view as it was. Missing keys read with getString throw and
	 * skip the rest of the enclosing try block, while optString reads give "" instead.
	 */
	public final void bindProfile() {
		try {

			// All interest sections are hidden first so a profile whose interests fail to bind
			// does not keep showing the previous profile's chips; bindInterests shows them again
			// when it succeeds.
			rootView.findViewById(R.id.interest_layout).setVisibility(View.GONE);
			rootView.findViewById(R.id.pref_interests_txt_qmatch).setVisibility(View.GONE);
			rootView.findViewById(R.id.common_interests_qmatch).setVisibility(View.GONE);
			rootView.findViewById(R.id.interests_container).setVisibility(View.GONE);
			currentProfile = (JSONObject) profiles.get(0);
			StorageManager storage= StorageManager.createForId("default");
			int  count = storage.getInt("free_msg_count");
			// The free-message line shows only when mystatus is "0" and the stored count is above
			// zero; with count 3 the "<count>" placeholder becomes "3".
			if(prefs.getString("mystatus", "0").equals("0") && count > 0) {
				rootView.findViewById(R.id.msg_free_txt).setVisibility(View.VISIBLE);
				((TextView)rootView.findViewById(R.id.msg_free_txt)).setText(storage.getFreeMsgText().replace("<count>", count + ""));
			} else {
				rootView.findViewById(R.id.msg_free_txt).setVisibility(View.GONE);
			}
			// With no send_msg_icon key the icon keeps its previous state; "" hides it, "old" and
			// "new1" pick the first two drawables and any other value picks the third.
			if(currentProfile.has("send_msg_icon")) {
				if(currentProfile.getString("send_msg_icon").equals("")) {
					rootView.findViewById(R.id.send_msg_icon).setVisibility(View.GONE);
				} else {
					rootView.findViewById(R.id.send_msg_icon).setVisibility(View.VISIBLE);
					if(currentProfile.getString("send_msg_icon").equals("old")) {
						((AppCompatImageView) rootView.findViewById(R.id.send_msg_icon)).setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.send_msg_icon_1));
					} else if(currentProfile.getString("send_msg_icon").equals("new1")) {
						((AppCompatImageView) rootView.findViewById(R.id.send_msg_icon)).setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.send_msg_icon_2));
					} else {
						((AppCompatImageView) rootView.findViewById(R.id.send_msg_icon)).setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.send_msg_icon_3));
					}
				}
			}
			// optString returns "" for a missing key, so an absent value takes the else branch and
			// hides the icon.
			if (currentProfile.optString("req_access_abtest").equals("new")) {
				rootView.findViewById(R.id.req_access_icon).setVisibility(View.VISIBLE);
				((TextView)rootView.findViewById(R.id.req_access_text)).setAllCaps(true);
			} else {
				rootView.findViewById(R.id.req_access_icon).setVisibility(View.GONE);
				((TextView)rootView.findViewById(R.id.req_access_text)).setAllCaps(false);
			}
			// profile_line is read with getString, so a profile without it aborts everything below
			// through the outer catch, including the progress and content toggles.
			if(currentProfile.getString("profile_line").equals("")) {
				rootView.findViewById(R.id.edu_qmatch).setVisibility(View.GONE);
			} else {
				rootView.findViewById(R.id.edu_qmatch).setVisibility(View.VISIBLE);
				((TextView) rootView.findViewById(R.id.edu_qmatch)).setText(Html.fromHtml(currentProfile.getString("profile_line")));
			}
			((TextView)rootView.findViewById(R.id.show_profile_city)).setText(currentProfile.getString("youcity"));
			if(currentProfile.optString("city_block").equals("")) {
				rootView.findViewById(R.id.city_block).setVisibility(View.GONE);
			} else {
				rootView.findViewById(R.id.city_block).setVisibility(View.VISIBLE);
				((TextView)rootView.findViewById(R.id.city_value)).setText(currentProfile.optString("city_block"));
			}
			// The adapter is rebuilt for each bound profile, and the indicator is attached to the
			// new pager; any Throwable from attaching is ignored.
			try {
				((ViewPager) rootView.findViewById(R.id.qmatch_mainpager)).setAdapter(new MultiPageAdapter(this, 15));
				try {
					indicator.initWithViewPager((ViewPager) rootView.findViewById(R.id.qmatch_mainpager));

				} catch (Throwable e) {
				}
			if(!currentProfile.optString("mm_recommend_txt").equals("")) {
				rootView.findViewById(R.id.mm_recommend_layout).setVisibility(View.VISIBLE);
				((TextView)rootView.findViewById(R.id.forward_txt)).setText(currentProfile.getString("mm_recommend_txt"));
			} else {
				rootView.findViewById(R.id.mm_recommend_layout).setVisibility(View.GONE);
			}
			// The indicator hides only when exactly one photo is listed; an empty list still shows
			// it.
			if(currentProfile.getJSONArray("youphotos_list").length() == 1) {
				indicator.setVisibility(View.GONE);
			}else {
				indicator.setVisibility(View.VISIBLE);
			}
			// A getString failure in this inner block jumps to its catch, skipping the remaining
			// fields and the visit record below.
			rootView.findViewById(R.id.forward_friend).setOnClickListener(new ProfileActionClickListener3(this, 4));
			if(currentProfile.getString("youimlookingfor").equals("")) {
				rootView.findViewById(R.id.iam_looking_block).setVisibility(View.GONE);
			} else {
				rootView.findViewById(R.id.iam_looking_block).setVisibility(View.VISIBLE);
				((TextView)rootView.findViewById(R.id.ima_looking_value)).setText(currentProfile.getString("youimlookingfor"));
			}
			if(currentProfile.getString("youiam").equals("")) {
				rootView.findViewById(R.id.iam_block).setVisibility(View.GONE);
			} else {
				rootView.findViewById(R.id.iam_block).setVisibility(View.VISIBLE);
				((TextView)rootView.findViewById(R.id.iam_value)).setText(currentProfile.getString("youiam"));
			}
			if(currentProfile.getString("youzodiac").equals("")) {
				rootView.findViewById(R.id.zodiac_sign_block).setVisibility(View.GONE);
			} else {
				rootView.findViewById(R.id.zodiac_sign_block).setVisibility(View.VISIBLE);
				((TextView)rootView.findViewById(R.id.zodiac_sign_value)).setText(currentProfile.getString("youzodiac"));
			}
			if(currentProfile.optString("youlanguage").equals("")) {
				rootView.findViewById(R.id.languages_block).setVisibility(View.GONE);
			} else {
				rootView.findViewById(R.id.languages_block).setVisibility(View.VISIBLE);
				((TextView)rootView.findViewById(R.id.languages_value)).setText(currentProfile.getString("youlanguage"));
			}
			if(currentProfile.getString("youdrink").equals("")) {
				rootView.findViewById(R.id.drinking_habit_block).setVisibility(View.GONE);
			} else {
				rootView.findViewById(R.id.drinking_habit_block).setVisibility(View.VISIBLE);
				((TextView)rootView.findViewById(R.id.drink_value)).setText(currentProfile.getString("youdrink"));
			}
			if(currentProfile.getString("yousmoke").equals("")) {
				rootView.findViewById(R.id.smoking_block).setVisibility(View.GONE);
			} else {
				rootView.findViewById(R.id.smoking_block).setVisibility(View.VISIBLE);
				((TextView)rootView.findViewById(R.id.smoke_value)).setText(currentProfile.getString("yousmoke"));
			}
			if(currentProfile.getString("youeat").equals("")) {
				rootView.findViewById(R.id.eating_habit_block).setVisibility(View.GONE);
			} else {
				rootView.findViewById(R.id.eating_habit_block).setVisibility(View.VISIBLE);
				((TextView)rootView.findViewById(R.id.eat_value)).setText(currentProfile.getString("youeat"));				
			}
			// Reached only if every field above bound without a JSON error, so a visit is recorded
			// only for fully bound profiles.
			recordVisit(currentProfile);
			} catch(Exception e) {
			}
			// These listeners are attached after the inner try, so the like, dislike, message and
			// report actions work even when detail binding failed.
			rootView.findViewById(R.id.play_dislike).setOnClickListener(new ProfileActionClickListener3(this, 5));
			rootView.findViewById(R.id.play_like).setOnClickListener(new ProfileActionClickListener3(this, 6));
			rootView.findViewById(R.id.send_msg_layout).setVisibility(View.VISIBLE);
			if(!currentProfile.optString("send_message_button_text").equals("")) {
				((TextView)rootView.findViewById(R.id.send_msg)).setText(currentProfile.optString("send_message_button_text"));
			}
			rootView.findViewById(R.id.send_msg_layout).setOnClickListener(new RequestMessageClickListener3(this, 1));
			rootView.findViewById(R.id.report_qmatch).setOnClickListener(new ProfileActionClickListener3(this, 7));
			// Posted to the pager so the task runs after the layout changes above are processed.
			rootView.findViewById(R.id.qmatch_mainpager).post(new DispatchTask(this, 3));
			try {
				((TextView) rootView.findViewById(R.id.show_profile_name)).setText(currentProfile.getString("youname"));
				((TextView) rootView.findViewById(R.id.show_profile_age)).setText(currentProfile.getString("youage"));
                // Any non-zero mobile status counts as verified; the Facebook status counts unless
                // it is "" or "Not Verified", and photo counts only at exactly 1.
                mobileVerified = currentProfile.getInt("youmobilenumberstatus") != 0;
				fbVerified = !currentProfile.getString("youfbstatus").equals("") && !currentProfile.getString("youfbstatus").equals("Not Verified");
				boolean photoVerified = currentProfile.getInt("photo_verification_status") == 1;
				// When all three checks pass, the Facebook badge is hidden and only the mobile and
				// photo badges show; otherwise each badge follows its own flag.
				if (mobileVerified && fbVerified && photoVerified) {
					rootView.findViewById(R.id.show_profile_photo_verify).setVisibility(View.VISIBLE);
					rootView.findViewById(R.id.show_profile_mobile_verify).setVisibility(View.VISIBLE);
					rootView.findViewById(R.id.show_profile_fb_verify).setVisibility(View.GONE);
				} else {
					if (mobileVerified) {
						rootView.findViewById(R.id.show_profile_mobile_verify).setVisibility(View.VISIBLE);
					} else {
						rootView.findViewById(R.id.show_profile_mobile_verify).setVisibility(View.GONE);
					}
					if (fbVerified) {
						rootView.findViewById(R.id.show_profile_fb_verify).setVisibility(View.VISIBLE);
					} else {
						rootView.findViewById(R.id.show_profile_fb_verify).setVisibility(View.GONE);
					}
					if (photoVerified) {
						rootView.findViewById(R.id.show_profile_photo_verify).setVisibility(View.VISIBLE);
					} else {
						rootView.findViewById(R.id.show_profile_photo_verify).setVisibility(View.GONE);
					}
				}
				// The verification section shows if any one check passes; e.g. mobile only shows
				// the mobile block and hides the Facebook and photo blocks.
				if (mobileVerified || fbVerified || photoVerified) {
					rootView.findViewById(R.id.verification_txt_qmatch).setVisibility(View.VISIBLE);
					rootView.findViewById(R.id.verify_block).setVisibility(View.VISIBLE);
					if (mobileVerified) {
						// optInt gives 0 for a missing key, so the request-access button shows
						// unless show_contact_request is exactly 1.
						if (currentProfile.optInt("show_contact_request") == 1) {
							rootView.findViewById(R.id.req_access).setVisibility(View.GONE);
						} else {
							rootView.findViewById(R.id.req_access).setVisibility(View.VISIBLE);
						}
						rootView.findViewById(R.id.mobile_verify_block).setVisibility(View.VISIBLE);
						((TextView) rootView.findViewById(R.id.show_prof_mobile)).setText(currentProfile.getString("mobile_status"));
						((TextView) rootView.findViewById(R.id.show_prof_mobile)).setText(currentProfile.getString("mobile_status"));
						// A request_access of 0 wires the button to send a request; any other
						// value shows "Request sent" and routes clicks elsewhere.
						if(currentProfile.getInt("request_access")==0) {
							((TextView)rootView.findViewById(R.id.req_access_text)).setText("Request Access");
						    rootView.findViewById(R.id.req_access).setOnClickListener(new RequestMessageClickListener3(this, 0));
						} else {
							((TextView)rootView.findViewById(R.id.req_access_text)).setText("Request sent");
							rootView.findViewById(R.id.req_access).setOnClickListener(new ClickRouter2(14));
						}
					} else {
						rootView.findViewById(R.id.mobile_verify_block).setVisibility(View.GONE);
					}

					if (fbVerified) {
						rootView.findViewById(R.id.fb_verify_block).setVisibility(View.VISIBLE);
						((TextView) rootView.findViewById(R.id.show_prof_fb)).setText(currentProfile.getString("youfbstatus"));
					} else {
						rootView.findViewById(R.id.fb_verify_block).setVisibility(View.GONE);
					}
					if (photoVerified) {
						rootView.findViewById(R.id.photo_verify_block).setVisibility(View.VISIBLE);
					} else {
						rootView.findViewById(R.id.photo_verify_block).setVisibility(View.GONE);
					}
				} else {
					rootView.findViewById(R.id.verification_txt_qmatch).setVisibility(View.GONE);
					rootView.findViewById(R.id.verify_block).setVisibility(View.GONE);
				}
				if(currentProfile.getString("youeducation").equals("")) {
					rootView.findViewById(R.id.edu_block).setVisibility(View.GONE);
				} else {
					rootView.findViewById(R.id.edu_block).setVisibility(View.VISIBLE);
					((TextView) rootView.findViewById(R.id.show_profile_edu_value)).setText(Html.fromHtml(currentProfile.getString("youeducation")));
				}
				if(currentProfile.getString("youprofession").equals("")) {
					rootView.findViewById(R.id.prof_block).setVisibility(View.GONE);
				} else {
					rootView.findViewById(R.id.prof_block).setVisibility(View.VISIBLE);
					((TextView) rootView.findViewById(R.id.show_profile_prof_value)).setText(Html.fromHtml(currentProfile.getString("youprofession")));
				}
				// About-me shows only when its status is "1" and the text is non-empty; the text
				// is URL-decoded as UTF-8 before HTML rendering, so "Hi%20there" or "Hi+there"
				// becomes "Hi there".
				if(currentProfile.getString("youaboutmestatus").equals("1") && !currentProfile.getString("youaboutme").equals("")) {

					rootView.findViewById(R.id.aboutme_txt_qmatch).setVisibility(View.VISIBLE);
					rootView.findViewById(R.id.about_me_qmatch).setVisibility(View.VISIBLE);
					((TextView) rootView.findViewById(R.id.about_me_qmatch)).setText(Html.fromHtml(URLDecoder.decode(currentProfile.getString("youaboutme"), "UTF-8").trim()));
				} else {
					rootView.findViewById(R.id.aboutme_txt_qmatch).setVisibility(View.GONE);
					rootView.findViewById(R.id.about_me_qmatch).setVisibility(View.GONE);
				}

			    bindInterests();
			} catch(Exception e){

			}
			// Reached whenever the outer block did not throw, so content becomes visible even if
			// inner sections failed to bind.
			rootView.findViewById(R.id.qmatch_progress).setVisibility(View.GONE);
			rootView.findViewById(R.id.root_view).setVisibility(View.VISIBLE);
			// Tops up once the queue runs short; with 4 profiles left and autoSend still true,
			// loadProfiles runs with explore_more set to "more".
			if(profiles.size() < 5 && autoSend) {
				autoSend = false;
				loadProfiles();
			}

		} catch(Exception e) {

		}
	}

	/**
	 * userid is read before the try, so a profile without it throws to the caller, which in
	 * bindProfile lands in its inner catch.
	 */
	public final void recordVisit(JSONObject profile) throws JSONException {
		String vid  =profile.getString("userid");
		try {
			prefs = getActivity().getSharedPreferences("MyPref", android.content.Context.MODE_PRIVATE);
			if (prefs.getBoolean("track_amplitude", false)) {
				((TalvoMexApplication) getActivity().getApplication()).trackScreenChange("Visit sent");
			}
			// Runs on the single-thread executor, so visits go out in binding order; if the
			// executor is shut down the rejection is caught below.
			executor.execute(new VisitTask2(this, vid, 0));
		} catch (Exception e1) {

		}
	}


	/**
	 * start is always 0; explore_more is "" for a first load into an empty list and "more"
	 * otherwise. The search or explore path is chosen by the type argument, and every failure,
	 * including a null cities array, ends the call quietly without a request.
	 */
	public final void loadProfiles() {
		try {
			prefs = getActivity().getSharedPreferences("MyPref", android.content.Context.MODE_PRIVATE);

			RequestSigner authSigner = new RequestSigner(getActivity(), 7);

			JSONObject params = new JSONObject();
			params.put("start", 0);
			params.put("explore_more", profiles.size() == 0 ? "" : "more");
			Bundle b = getArguments();
			if (b.getString("type").equals("search")) {
				params.put("age1", minAge);
				params.put("age2", maxAge);
				params.put("with_photo", withPhoto);
				// A single selected city containing "Anywhere" is replaced by empty arrays; the
				// fields themselves are overwritten, so later calls also send empty city filters.
				if (cities.length() == 1 && cities.getString(0).contains("Anywhere")) {
					cities = new JSONArray();
					cityIds = new JSONArray();
				}
				params.put("fcities", cities);
				params.put("fcities_ids", cityIds);
				params.put("miles", miles);
				// Each search request resets the stored explore cache text to "" and its time to
				// 0.
				StorageManager vp= StorageManager.createForId("default");
				vp.putString("explore_cachev1", "");
				vp.putInt(0, "explore_cachev1_time");
			} else {
				params.put("category", b.getString("category"));
			}
			// The signature is computed over the parameters together with the current time in
			// milliseconds.
			long timeMillis = System.currentTimeMillis();
			HashMap enc = authSigner.sign(params, timeMillis);
			String stringUrl = "https://www.service.example/" + (b.getString("type").equals("search") ? "api/searchresults/" : "api/exploreprofile/");
			ApiRequest5 raf = new ApiRequest5(stringUrl, new MatchResponseHandler(this,1), new MatchResponseHandler(this,3), enc, 7);
			((TalvoMexApplication) getActivity().getApplication()).submitRequest(raf, SearchResultsFragment.this);

		} catch (Exception e) {
		}
	}
	/**
	 * Scrolls the page back to the top before the next profile is bound. Example: with one profile
	 * left it is removed, the list becomes empty, the progress view shows and loadProfiles runs
	 * with explore_more "".
	 */
	public final void showNextProfile() {
		((ScrollView)rootView.findViewById(R.id.sticky_scroll)).smoothScrollTo(0, 0);
		if(profiles.size() > 0) {
			removedProfile = (JSONObject)(profiles.get(0));
			try {
				FragmentActivity act = getActivity();
                // The shown profile's row is deleted from quick_match_cache by userid; the helper
                // closes in finally, and any database error is ignored so the in-memory removal
                // still happens.
                SQLiteOpenHelper helper = new QuackDbHelper(act, "talvomex_db", null, 20);
                try {
                    helper.getWritableDatabase().delete("quick_match_cache", "id=?", new String[]{String.valueOf(removedProfile.getString("userid"))});
                } finally {
                    helper.close();
                }
			} catch (Exception e1) {
			}
			profiles.remove(0);
			if(profiles.size() > 0) {
				try {
					// bindProfile reads the new head, so removal must happen first.
					bindProfile();
				} catch(Exception e) {

				}
			} else {
				rootView.findViewById(R.id.qmatch_progress).setVisibility(View.VISIBLE);
				rootView.findViewById(R.id.root_view).setVisibility(View.GONE);
				profileIndex = 0;
				profiles = new ArrayList();
				loadProfiles();
			}
		} else {
			rootView.findViewById(R.id.qmatch_progress).setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.root_view).setVisibility(View.GONE);
			profiles = new ArrayList();
			profileIndex = 0;
			loadProfiles();
		}
	}

	/**
	 * Reports whichever profile is in currentProfile, sending the reason as content and the
	 * description as expl in a signed request.
	 */
	public final void reportUser(String reason, String desc) {
		try {
			if(getActivity().getSharedPreferences("MyPref", android.content.Context.MODE_PRIVATE).getBoolean("track_amplitude", false)) {
				((TalvoMexApplication) getActivity().getApplication()).trackScreenChange("Report user sent");
			}
			JSONObject params = new JSONObject();
			params.put("type", "report");
			params.put("youname", currentProfile.getString("youname"));
			params.put("vid", currentProfile.getString("userid"));
			params.put("expl", desc);
			params.put("content", reason);
			long timeMillis = System.currentTimeMillis();
			RequestSigner authSigner = new RequestSigner(getActivity(), 7);
			HashMap enc = authSigner.sign(params, timeMillis);
			ApiRequest5 raf = new ApiRequest5(new MatchResponseHandler(this,6), new MatchResponseHandler(this,7), enc, 4);
			((TalvoMexApplication) getActivity().getApplication()).submitRequest(raf, SearchResultsFragment.this);
		} catch (Exception e) {
		}
	}

	/**
	 * Blocks whichever profile is in currentProfile with a signed request carrying its name and
	 * userid; the response handlers differ from reportUser's.
	 */
	public final void blockUser() {
		try {
			if(getActivity().getSharedPreferences("MyPref", android.content.Context.MODE_PRIVATE).getBoolean("track_amplitude", false)) {
				((TalvoMexApplication) getActivity().getApplication()).trackScreenChange("Block user sent");
			}

			JSONObject params = new JSONObject();
			params.put("type", "block");
			params.put("youname", currentProfile.getString("youname"));
			params.put("vid", currentProfile.getString("userid"));
			long timeMillis = System.currentTimeMillis();
			RequestSigner authSigner = new RequestSigner(getActivity(), 7);
			HashMap enc = authSigner.sign(params, timeMillis);
			ApiRequest5 raf = new ApiRequest5(new MatchResponseHandler(this,4), new MatchResponseHandler(this,5), enc, 3);
			((TalvoMexApplication) getActivity().getApplication()).submitRequest(raf, SearchResultsFragment.this);
		} catch (Exception e) {
		}
	}

    /**
     * Screen tracking runs before super.onResume. The host must be an OldBaseActivity or a
     * NewBaseActivity; any other host makes the cast throw, and the catch then skips the profile
     * load.
     */
    @Override
    public final void onResume() {
		((TalvoMexApplication)getActivity().getApplication()).trackScreenView(getActivity(), "Search results");
        super.onResume();
	    try {
            if (!this.pendingCount) {
                this.pendingCount = true;
                prefs = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                ContextCompat.registerReceiver(getActivity(), countReceiver, new IntentFilter("count_update"), ContextCompat.RECEIVER_NOT_EXPORTED);
                ContextCompat.registerReceiver(getActivity(), freeMsgReceiver, new IntentFilter("free-msg-update"), ContextCompat.RECEIVER_NOT_EXPORTED);
                ContextCompat.registerReceiver(getActivity(), positionReceiver, new IntentFilter("position"), ContextCompat.RECEIVER_NOT_EXPORTED);
            }
            if (!this.viewLoaded) {
                this.viewLoaded = true;
                int count = getActivity().getSharedPreferences("MyPref", android.content.Context.MODE_PRIVATE).getInt("header_total", 0);
                if (count > 0) {
                    rootView.findViewById(R.id.messages_count).setVisibility(View.VISIBLE);
                    // A menuCount of -1 means no cap; otherwise counts above it show as the limit
                    // plus "+", e.g. count 120 with limit 99 shows "99+".
                    int limit = getActivity() instanceof OldBaseActivity ? ((OldBaseActivity) getActivity()).menuCount
                            : ((NewBaseActivity) getActivity()).menuCount;
                    if (limit == -1) {
                        ((TextView) rootView.findViewById(R.id.messages_count)).setText(Integer.toString(count));
                    } else {
                        if (count > limit) {
                            ((TextView) rootView.findViewById(R.id.messages_count)).setText(limit + "+");
                        } else {
                            ((TextView) rootView.findViewById(R.id.messages_count)).setText(Integer.toString(count));
                        }
                    }
                } else {
                    rootView.findViewById(R.id.messages_count).setVisibility(View.GONE);
                }
                // The list is reset before loading so the request goes out with explore_more "".
                profiles = new ArrayList();
                loadProfiles();
            }
        } catch (Exception e) {
		}
	}
	/**
	 * Any popup still showing is dismissed first. The own username goes into urname and the
	 * profile's name into myname; myimage gets the profile's first thumbnail at HIGH priority and
	 * yourimage the own thumbnail at CRITICAL. Needs prefs already set and at least one photo in
	 * the list.
	 */
	public final void showBothLikePopup(String action, final JSONObject profile) throws JSONException {
		try{
			if( bothLikePopup!=null && bothLikePopup.isShowing() ) {
				bothLikePopup.dismiss();
			}
		} catch(Exception e) {}
		LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View popup_bg = inflater.inflate(R.layout.old_like_eachother, null);
		((TextView)popup_bg.findViewById(R.id.urname)).setText(prefs.getString("username", ""));
		((TextView)popup_bg.findViewById(R.id.myname)).setText(profile.getString("youname"));
		((LocalPreferredDraweeView) popup_bg.findViewById(R.id.myimage)).setPrioritizedUrl(profile.getJSONArray("youphotos_list").getJSONObject(0).getString("thumbnail"), Priority2.HIGH);
		((LocalPreferredDraweeView) popup_bg.findViewById(R.id.yourimage)).setPrioritizedUrl(prefs.getString("mythumbpath", ""), Priority2.CRITICAL);
		// A full-screen popup, pushed onto the host activity's popupStack and shown over rootView.
		bothLikePopup = new PopupWindow(popup_bg,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		bothLikePopup.setAnimationStyle(R.style.PopupAnimation);
		if (getActivity() instanceof OldBaseActivity) {
			((OldBaseActivity) getActivity()).popupStack.add(bothLikePopup);
		} else {
			((NewBaseActivity) getActivity()).popupStack.add(bothLikePopup);
		}
		bothLikePopup.showAtLocation(rootView, Gravity.FILL, 0, 0);
		bothLikePopup.setOutsideTouchable(true);
		bothLikePopup.setFocusable(true);
		((TextView)ErrorReporter.getBackgroundView(bothLikePopup, popup_bg, R.id.bothlike_txt)).setText(action);
		bothLikePopup.setClippingEnabled(false);
		bothLikePopup.setOverlapAnchor(true);
		View contentView = bothLikePopup.getContentView();
		DefaultCallbacks insetsListener = new DefaultCallbacks(14);
		// reads the static view map so its holder is initialised before the listener is attached
		WeakHashMap viewMap = ViewTagStore.viewMap;
		// The insets listener is attached to the popup content before update() applies the new
		// settings.
		ViewCompatHelper.setInsetsListener(contentView, insetsListener);
		bothLikePopup.update();


		popup_bg.findViewById(R.id.keep_matching).setOnClickListener(new ProfileActionClickListener3(this, 1));
		popup_bg.findViewById(R.id.send_msg).setOnClickListener(new ActionClickListener(27, this, profile));

		// The tick animation starts after 500 ms; the other four are posted to run on the next
		// pass of the message queue.
		popup_bg.findViewById(R.id.popup_tick).postDelayed(new AnimationTask(13, popup_bg),500);
		popup_bg.findViewById(R.id.pop_cnt_layout).post(new AnimationTask(14, popup_bg));
		popup_bg.findViewById(R.id.bothlike_btns).post(new AnimationTask(15, popup_bg));
		popup_bg.findViewById(R.id.bothlike_firstbox).post(new AnimationTask(16, popup_bg));
		popup_bg.findViewById(R.id.bothlike_secondbox).post(new AnimationTask(17, popup_bg));

	}
	/**
	 * youinterests and common are read with getJSON and getInt, so a missing key throws to
	 * bindProfile's inner catch. A common value of 3 shows "(3 common)".
	 */
	public final void bindInterests() throws JSONException {
		final JSONArray interests = currentProfile.getJSONArray("youinterests");
		int common = currentProfile.getInt("common");
		if(common > 0) {
			rootView.findViewById(R.id.common_interests_qmatch).setVisibility(View.VISIBLE);
			String text = "(" + currentProfile.getString("common") + " common)";
			((TextView)rootView.findViewById(R.id.common_interests_qmatch)).setText(text);
		} else {
			rootView.findViewById(R.id.common_interests_qmatch).setVisibility(View.GONE);
		}
		if(interests.length()==0) {
			rootView.findViewById(R.id.interest_layout).setVisibility(View.GONE);
			rootView.findViewById(R.id.pref_interests_txt_qmatch).setVisibility(View.GONE);
			rootView.findViewById(R.id.interests_container).setVisibility(View.GONE);
		} else {
			rootView.findViewById(R.id.interest_layout).setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.pref_interests_txt_qmatch).setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.interests_container).setVisibility(View.VISIBLE);
			final View tags = (FlowLayout) rootView.findViewById(R.id.interests_container);
			// The chips are added by a posted task, so they are built after the container's
			// pending layout.
			tags.post(new InterestChipTask(this, tags, interests, 18));
		}

	}
	/**
	 * Shows a full-screen confirmation over the activity's decor root, closed through its submit
	 * button. The popup is pushed onto the host's popupStack like the mutual-like popup. Its
	 * background fades from 0 to 1 opacity over 200 ms while the inner view plays the open_popup2
	 * animation.
	 */
	public final void showDonePopup(String title, String message) {
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View main = inflater.inflate(R.layout.old_layout_done_popup, null);
		((TextView)main.findViewById(R.id.done_title)).setText(title);
		((TextView)main.findViewById(R.id.done_msg)).setText(message);
		PopupWindow popup = new PopupWindow(main, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        main.findViewById(R.id.submit_btn).setOnClickListener(new PopupDismissListener(popup, 4));
		popup.setContentView(main);
		popup.setAnimationStyle(R.style.PopupAnimationNull);
		popup.showAtLocation(getActivity().getWindow().getDecorView().getRootView(), Gravity.FILL, 0, 0);
		popup.setOutsideTouchable(true);
		popup.setFocusable(true);
		// A background drawable is set so outside touches can reach the popup.
		popup.setBackgroundDrawable(new BitmapDrawable());
		if (getActivity() instanceof OldBaseActivity) {
			((OldBaseActivity) getActivity()).popupStack.add(popup);
		} else {
			((NewBaseActivity) getActivity()).popupStack.add(popup);
		}
		popup.setClippingEnabled(false);
		popup.setOverlapAnchor(true);
		View contentView = popup.getContentView();
		DefaultCallbacks insetsListener = new DefaultCallbacks(13);
		// reads the static view map so its holder is initialised before the listener is attached
		WeakHashMap viewMap = ViewTagStore.viewMap;
		ViewCompatHelper.setInsetsListener(contentView, insetsListener);
		popup.update();
		FragmentActivity act = getActivity();
		View bg = main.findViewById(R.id.bg_view);
		View el = main.findViewById(R.id.popup_view);
		Animation bgAnim = ErrorReporter.createFadeAnimation(bg, 0, 0.0F, 1.0F);
		bgAnim.setDuration(200);
		bg.startAnimation(bgAnim);
		final Animation animation = AnimationUtils.loadAnimation(act, R.anim.open_popup2);
		ErrorReporter.startPopupAnimation(0.7f, 1.5f, animation, el, animation);
	}

	/**
	 * Opens the photo prompt activity with from_direct_activity false and the given text as from;
	 * custom animation ids of 0 start it with no transition.
	 */
	public final void openPhotoPopup(String text) {		
		Intent i = new Intent(getActivity(), PhotoMandatoryPopupActivity.class);
		i.putExtra("from_direct_activity", false).putExtra("from", text);
		ActivityOptions transitionActivityOptions =ActivityOptions.makeCustomAnimation(getActivity(), 0,0);
		startActivity(i, transitionActivityOptions.toBundle());
	}

}
