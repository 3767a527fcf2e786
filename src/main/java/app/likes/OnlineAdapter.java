/*
 * Binds a list of JSON profile objects to the rows of an online-users list and sends the like,
 * dislike and visit requests made from those rows. getView inflates or reuses a row, caches its
 * views in a ProfileViewHolder2, and sets visibility, text, badges and photo from the profile's
 * fields. The action methods rewrite an item's button_status in the shared items list and keep the
 * old value in buttonStatus. They then sign a payload with RequestSigner and submit it through the
 * application object, tied to the fragment. Endpoint paths, the user's name and on/off switches
 * come from the MyPref preferences, with fixed fallbacks.
 */
package app.likes;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.ui.ViewCompatHelper;
import app.ui.ViewTagStore;

import database.QuackDbHelper;

import com.talvomex.NewBaseActivity;
import com.talvomex.OldBaseActivity;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.utils.LocalPreferredDraweeView;

import com.talvomex.utils.ErrorReporter;
import androidx.core.content.ContextCompat;

import signing.RequestSigner;
import r3.VisitStore;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.callbacks2.ActivityCallbacks;
import app.callbacks2.EndpointRequest;
import app.callbacks2.OnlineUsersFragment2;
import app.callbacks2.PopupDismissListener;
import app.callbacks2.Priority2;

public final class OnlineAdapter extends BaseAdapter {
	public final Context context;
	/**
	 * The caller's list is kept as is, not copied, so status changes made here are seen by anyone
	 * else holding it. Each element is expected to be a JSONObject.
	 */
	public final ArrayList items;
	/**
	 * Reassigned in sendVisit from the same preferences file.
	 */
	public SharedPreferences prefs;
	public final LayoutInflater inflater;
	public final ArrayList extraItems;
	/**
	 * Index of the row that markMessageSent updates. This class never assigns it, so it must be
	 * set from outside before that call.
	 */
	public int position;
	/**
	 * The button_status an item held just before the latest markMessageSent, sendLike or
	 * sendDislike changed it.
	 */
	public int buttonStatus;
	public final Fragment fragment;
	public final String sourceName;
	/**
	 * Picks the tagged row layout, but only when the fragment is an OnlineUsersFragment2.
	 */
	public final boolean useTags;

	public OnlineAdapter(FragmentActivity activity, ArrayList data, Fragment fragment, String source, boolean tags) {
		this.context = activity;
		this.items = data;
		this.prefs = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		this.inflater = LayoutInflater.from(activity);
		this.extraItems = new ArrayList();
		this.fragment = fragment;
		this.sourceName = source;
		this.useTags = tags;
	}

	public final int getCount() {
		return this.items.size();
	}

	public final Object getItem(int index) {
		return this.items.get(index);
	}

	public final long getItemId(int index) {
		// The id is just the position, so ids do not stay with an item when the list changes.
		return (long) index;
	}

	public final View getView(final int i, View row, ViewGroup parent) {
		ProfileViewHolder2 holder;
		JSONObject profile;
		final Context context = this.context;
		// A fresh row is inflated and its views are looked up once; reused rows get them back from
		// the tag.
		if (row == null) {
			final OnlineAdapter self = this;
			holder = new ProfileViewHolder2();
			// Any fragment other than OnlineUsersFragment2 gets the newer row layout, whatever
			// useTags says.
			if (!(this.fragment instanceof OnlineUsersFragment2)) {
				row = self.inflater.inflate(R.layout.old_online_row_new, parent, false);
			} else if (self.useTags) {
				row = self.inflater.inflate(R.layout.old_online_row_tags, parent, false);
			} else {
				row = self.inflater.inflate(R.layout.old_online_row, parent, false);
			}
			holder.photo = (LocalPreferredDraweeView) row.findViewById(R.id.qmatch_img);
			holder.badge = (AppCompatImageView) row.findViewById(R.id.send_msg_icon);
			holder.nameText = (TextView) row.findViewById(R.id.qmatch_name);
			holder.locationText = (TextView) row.findViewById(R.id.qmatch_place);
			holder.ageText = (TextView) row.findViewById(R.id.profile_des);
			holder.overlay = row.findViewById(R.id.play_superlike);
			holder.mobileIcon = (ImageView) row.findViewById(R.id.qmatch_mobile);
			holder.facebookIcon = (ImageView) row.findViewById(R.id.qmatch_fb);
			holder.verifiedIcon = (ImageView) row.findViewById(R.id.show_profile_photo_verify);
			holder.seenText = (TextView) row.findViewById(R.id.online_msg_sent);
			holder.popupView = row.findViewById(R.id.online_dot);
			holder.background = row.findViewById(R.id.new_dot);
			row.setTag(holder);
		} else {
			holder = (ProfileViewHolder2) row.getTag();
		}
		// An item that cannot be read as a profile leaves the row unbound and
		// returns it as inflated or as last recycled.
		try {
			profile = (JSONObject) this.items.get(i);
			// A status of 0, including a missing status, shows new_dot and hides online_dot; any
			// other value does the reverse.
			if (profile.optInt("status") == 0) {
				holder.popupView.setVisibility(View.GONE);
				holder.background.setVisibility(View.VISIBLE);
			} else {
				holder.popupView.setVisibility(View.VISIBLE);
				holder.background.setVisibility(View.GONE);
			}
			// Without this key the badge keeps its recycled state. An empty value hides it, old
			// and new1 pick the first two icons, and any other text picks the third.
			if (profile.has("send_msg_icon")) {
				if (profile.getString("send_msg_icon").equals("")) {
					holder.badge.setVisibility(View.GONE);
				} else {
					holder.badge.setVisibility(View.VISIBLE);
					if (profile.getString("send_msg_icon").equals("old")) {
						holder.badge.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.send_msg_icon_1));
					} else if (profile.getString("send_msg_icon").equals("new1")) {
						holder.badge.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.send_msg_icon_2));
					} else {
						holder.badge.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.send_msg_icon_3));
					}
				}
			}
		} catch (Exception e4) {
			return row;
		}
		// A missing field here binds as blank or 0, so later views do not keep whatever the
		// recycled row last showed.
		try {
			// An empty or missing label leaves whatever text the layout or the recycled row
			// already had.
			if (!profile.optString("send_chat_button_text").equals("")) {
				((TextView) holder.overlay.findViewById(R.id.play_superlike_txt)).setText(profile.optString("send_chat_button_text"));
			}
			// Listeners are set on every bind, so a reused row always acts on the current position
			// and profile.
			row.setOnClickListener(new ItemClickListener(this, i, profile, 3));
			holder.overlay.setOnClickListener(new ChatNowClickListener(this, i, profile));
			// Status 2 shows Msg sent in place of the chat button. Status 3 shows Paired! only
			// when youwavestatus1 is non-zero, and otherwise keeps the button. Any other status
			// shows the button.
			if (profile.optInt("button_status") == 2) {
				holder.overlay.setVisibility(View.GONE);
				holder.seenText.setVisibility(View.VISIBLE);
				holder.seenText.setText("Msg sent");
			} else if (profile.optInt("button_status") == 3) {
				if (profile.optInt("youwavestatus1") == 0) {
					holder.overlay.setVisibility(View.VISIBLE);
					holder.seenText.setVisibility(View.GONE);
				} else {
					holder.overlay.setVisibility(View.GONE);
					holder.seenText.setVisibility(View.VISIBLE);
					holder.seenText.setText("Paired!");
				}
			} else {
				holder.overlay.setVisibility(View.VISIBLE);
				holder.seenText.setVisibility(View.GONE);
			}
			holder.nameText.setText(profile.optString("youname"));
			// Age and city are joined with nothing between them and then trimmed. For example,
			// youage1 "" with online_city " " trims to "", which hides the line.
			holder.locationText.setText((profile.optString("youage1") + profile.optString("online_city")).trim());
			if ((profile.optString("youage1") + profile.optString("online_city")).trim().equals("")) {
				holder.locationText.setVisibility(View.GONE);
			} else {
				holder.locationText.setVisibility(View.VISIBLE);
			}
			if (profile.optString("profile_line1").trim().equals("")) {
				holder.ageText.setVisibility(View.GONE);
			} else {
				holder.ageText.setVisibility(View.VISIBLE);
				// profile_line1 may carry HTML markup, which is rendered rather than shown as
				// text.
				holder.ageText.setText(Html.fromHtml(profile.optString("profile_line1")));
			}
			boolean mobile;
			boolean facebook;
			boolean photoVerify;
			if (profile.optInt("youmobilenumberstatus") != 0) {
				mobile = true;
			} else {
				mobile = false;
			}
			// Any youfbstatus other than empty or Not Verified counts as verified.
			if ((profile.optString("youfbstatus").equals("") || profile.optString("youfbstatus").equals("Not Verified"))) {
				facebook = false;
			} else {
				facebook = true;
			}
			if (profile.optInt("photo_verification_status") == 1) {
				photoVerify = true;
			} else {
				photoVerify = false;
			}
			// When all three checks pass, the verified and mobile icons show and facebookIcon is
			// hidden even though its check passed. Otherwise each icon follows its own check.
			if (mobile && facebook && photoVerify) {
				holder.verifiedIcon.setVisibility(View.VISIBLE);
				holder.mobileIcon.setVisibility(View.VISIBLE);
				holder.facebookIcon.setVisibility(View.GONE);
			} else {
				if (mobile) {
					holder.mobileIcon.setVisibility(View.VISIBLE);
				} else {
					holder.mobileIcon.setVisibility(View.GONE);
				}
				if (facebook) {
					holder.facebookIcon.setVisibility(View.VISIBLE);
				} else {
					holder.facebookIcon.setVisibility(View.GONE);
				}
				if (photoVerify) {
					holder.verifiedIcon.setVisibility(View.VISIBLE);
				} else {
					holder.verifiedIcon.setVisibility(View.GONE);
				}
			}
			try {
				// Clearing first stops a reused row from showing the previous profile's photo.
				// When youimage is missing, the photo stays cleared.
				holder.photo.resetActualImage();
				holder.photo.setPrioritizedUrl(profile.getString("youimage"), Priority2.HIGH);
			} catch (JSONException e2) {
			}
		} catch (Exception e5) {
		}
		return row;
	}

	/**
	 * Records a visit to userId in the local VisitStore and sends it to the visit endpoint. This
	 * happens only when the send_visit switch (on by default) allows it and the store has no entry
	 * for that user yet.
	 */
	public final void sendVisit(String userId) {
		try {
			Context context = this.context;
			this.prefs = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
			// Screen tracking runs only when the tracking switch in preferences is true.
			if (this.prefs.getBoolean("track_amplitude", false)) {
				((TalvoMexApplication) context.getApplicationContext()).trackScreenChange("Visit sent");
			}
			Date d = new Date();
			// Built from the deprecated Date getters: day of month, month plus 1 because getMonth
			// counts from 0, and year plus 1900 because getYear counts from 1900. The parts are
			// joined with no padding.
			String today = "dt" + d.getDate() + (d.getMonth() + 1) + (d.getYear() + 1900);
			VisitStore store = new VisitStore(context, 2);
			store.open();
			if (!context.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getBoolean("send_visit", true) || store.hasVisit(userId)) {
				store.hasVisit(userId);
			} else {
				// The entry is written before the request goes out, and the request's outcome does
				// not undo it.
				store.addVisit(userId, today);
				try {
					JSONObject params = new JSONObject();
					params.put("vid", userId);
					params.put("from_page", "online");
					HashMap s = new RequestSigner(context, 7).sign(params, System.currentTimeMillis());
					((TalvoMexApplication) context.getApplicationContext()).submitRequest(new EndpointRequest(context.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("visit_send_path", "https://www.service.example/api/visit/"), new LikeRequestCallback(this, 2), new LikeRequestCallback(this, 3), s, 18), this.fragment);
				} catch (Exception e) {
				}
			}
			store.close();
		} catch (Exception e2) {
		}
	}

	/**
	 * Shows a full-screen message popup with a title and body that closes from its submit button,
	 * and adds it to the hosting activity's popupStack. The context must be an Activity that is an
	 * OldBaseActivity or a NewBaseActivity; any other context is cast to NewBaseActivity and the
	 * cast fails.
	 */
	public final void showDonePopup(String title, String message) {
		final Context context = this.context;
		View v = LayoutInflater.from(context).inflate(R.layout.old_layout_done_popup, null);
		final TextView heading = (TextView) v.findViewById(R.id.done_title);
		TextView text_view = (TextView) v.findViewById(R.id.done_msg);
		heading.setText(title);
		text_view.setText(message);

		// Match-parent size with clipping turned off lets the popup window extend past the screen
		// bounds and cover the whole window.
		final PopupWindow changePassPopup = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		changePassPopup.setClippingEnabled(false);
		changePassPopup.setOverlapAnchor(true);
		View contentView = changePassPopup.getContentView();
		ActivityCallbacks callbacks = new ActivityCallbacks(14);
		WeakHashMap tags = ViewTagStore.viewMap;
		ViewCompatHelper.setInsetsListener(contentView, callbacks);
		changePassPopup.update();


		v.findViewById(R.id.submit_btn).setOnClickListener(new PopupDismissListener(changePassPopup, 9));

		changePassPopup.setContentView(v);
		changePassPopup.setAnimationStyle(R.style.PopupAnimationNull);
		changePassPopup.showAtLocation(((Activity) context).getWindow().getDecorView().getRootView(), Gravity.FILL, 0, 0);

		changePassPopup.setOutsideTouchable(true);
		changePassPopup.setFocusable(true);
		changePassPopup.setBackgroundDrawable(new BitmapDrawable());
		if (context instanceof OldBaseActivity) {
			((OldBaseActivity) context).popupStack.add(changePassPopup);
		} else {
			((NewBaseActivity) context).popupStack.add(changePassPopup);
		}
		View bg_view = v.findViewById(R.id.bg_view);
		View popup_view = v.findViewById(R.id.popup_view);
		// The backdrop animation runs for 200 ms, while the popup body plays the open_popup2
		// animation through the ErrorReporter helper.
		Animation anim = ErrorReporter.createFadeAnimation(bg_view, 0, 0, 1);
		anim.setDuration(200);
		bg_view.startAnimation(anim);
		Animation scaleup_anim = AnimationUtils.loadAnimation((Activity) context, R.anim.open_popup2);
		ErrorReporter.startPopupAnimation(0.7f, 1.5f, scaleup_anim, popup_view, scaleup_anim);
	}

	/**
	 * Removes this user id's row from the quick_match_cache table in the local database. Any
	 * failure is swallowed.
	 */
	public final void deleteQuickMatch(String userid) {
		try {
			Context context = this.context;
			QuackDbHelper dbHelper = new QuackDbHelper(context, "talvomex_db", null, 20);
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.delete("quick_match_cache", "id=?", new String[]{userid});
			dbHelper.close();
		} catch (Exception e) {
		}
	}

	/**
	 * Marks the row at position as messaged (status 2, drawn as Msg sent) and redraws. The item
	 * must hold an integer button_status, or the JSONException from getInt escapes before anything
	 * changes.
	 */
	public final void markMessageSent() throws JSONException {
		int i = this.position;
		this.buttonStatus = ((JSONObject) this.items.get(i)).getInt("button_status");
		JSONObject data = (JSONObject) this.items.get(i);
		try {
			data.put("button_status", 2);
		} catch (JSONException e) {
		}
		this.items.set(i, data);
		notifyDataSetChanged();
	}

	/**
	 * Marks row i as liked (status 3) and sends a signed like for userInfo. The item is changed in
	 * place and the adapter is not notified here, so the row shows the change on its next bind.
	 */
	public static void sendLike(OnlineAdapter adapter, int i, JSONObject userInfo) throws JSONException {
		final Context context = adapter.context;
		ArrayList items = adapter.items;
		// A missing button_status throws out of the method before the item is touched.
		adapter.buttonStatus = ((JSONObject) items.get(i)).getInt("button_status");
		JSONObject data = (JSONObject) items.get(i);
		try {
			data.put("button_status", 3);
		} catch (JSONException e) {
		}
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("myname", adapter.prefs.getString("username", ""));
		jsonObject.put("mystatus", adapter.prefs.getString("mystatus", "0"));
		// These fields stop at the first missing one. Gender is read from userInfo's gender key
		// but sent as yougender.
		try {
			jsonObject.put("vid", userInfo.getString("userid"));
			jsonObject.put("youname", userInfo.getString("youname"));
			jsonObject.put("yougender", userInfo.getString("gender"));
		} catch (JSONException e2) {
		}
		jsonObject.put("from_page", "online");
		// The cache row is deleted before signing. A missing userid throws inside this block, so
		// no request is sent while the status 3 set above remains.
		try {
			adapter.deleteQuickMatch(userInfo.getString("userid"));
			long tsLong = System.currentTimeMillis();
			HashMap params = new RequestSigner(context, 7).sign(jsonObject, tsLong);
			((TalvoMexApplication) context.getApplicationContext()).submitRequest(new EndpointRequest(context.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("like_send_path", "https://www.service.example/api/like/"), new LikeResponseCallback(adapter, userInfo, i), new LikeRequestCallback(adapter, 0), params, 17), adapter.fragment);
		} catch (Exception exception) {
		}
	}

	/**
	 * Marks row i as disliked (status 1, which getView draws like any status other than 2 or 3)
	 * and sends a signed dislike, again without notifying the adapter.
	 */
	public static void sendDislike(OnlineAdapter adapter, int i, final JSONObject userInfo) throws JSONException {
		final Context context = adapter.context;
		ArrayList items = adapter.items;
		adapter.buttonStatus = ((JSONObject) items.get(i)).getInt("button_status");
		JSONObject data = (JSONObject) items.get(i);
		try {
			data.put("button_status", 1);
		} catch (JSONException e) {
		}
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("myname", adapter.prefs.getString("username", ""));
			jsonObject.put("mystatus", adapter.prefs.getString("mystatus", "0"));
			// Only the user id comes from userInfo; if it is missing, vid is simply left out of
			// the payload.
			try {
				jsonObject.put("vid", userInfo.getString("userid"));
			} catch (JSONException e2) {
			}
			jsonObject.put("from_page", "online");
			long tsLong = System.currentTimeMillis();
			HashMap params = new RequestSigner(context, 7).sign(jsonObject, tsLong);
			// Unlike sendLike, the cache delete comes after signing. A missing userid throws here,
			// and no request is sent.
			adapter.deleteQuickMatch(userInfo.getString("userid"));
			((TalvoMexApplication) context.getApplicationContext()).submitRequest(new EndpointRequest(context.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("dislike_send_path", "https://www.service.example/api/dislike/"), new LikeResponseCallback(adapter, i, userInfo), new LikeRequestCallback(adapter, 1), params, 16), adapter.fragment);
		} catch (Exception exception) {
		}
	}
}
