/*
 * Binds a list of profile JSON objects to list rows and handles the like, dislike and superlike
 * actions each row offers. getView fills a row from its JSON object and wires buttons that post to
 * the server through like, dislike or superLike; a success response records the row position in
 * one of the position lists and plays the row's mark animation. getView reads those same lists to
 * restore marks on recycled rows and to ignore further taps. A superlike runs in two steps: the
 * button stores its arguments in the temp fields and opens a message screen, and superLikeCallback
 * later replays them with the message. event applies an action to the row most recently opened
 * through a row tap, using the holder saved in clickedHolder.
 */
package com.talvomex.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.androidanimations.library.YoYo;
import com.daimajia.androidanimations.library.fading_entrances.FadeInAnimator;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.talvomex.NewBaseActivity;
import com.talvomex.OnlineFragment;
import com.talvomex.TalvoMexApplication;
import com.talvomex.QuickMatchDetailActivity;
import com.talvomex.R;
import com.talvomex.SendMsgPopupActivity;
import com.talvomex.ShowOkPopupActivity;
import com.talvomex.materialdialog.MaterialDialog;
import com.talvomex.utils.HttpHelper;
import com.talvomex.utils.ResponseHelper;
import com.wang.avi.AVLoadingIndicatorView;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ListView adapter whose item ids are plain list positions. Every per-row mark is stored by index
 * into photosList, not by user id, so the marks belong to whatever object sits at that index.
 */
public class OnlineAdapter extends BaseAdapter {

	/**
	 * Cast to Activity, NewBaseActivity and the application class in several places, so it has to
	 * be an activity of that type.
	 */
	Context ctx;
	/**
	 * Each element must carry the keys read in getView and the action methods, such as userid,
	 * youname, youinterests, youpreferred_date and youphotos_list. The constructor keeps the
	 * caller's list instance itself.
	 */
	ArrayList<JSONObject> photosList;
	/**
	 * Private "MyPref" store. It supplies the credentials, mystatus, network_state, userid and
	 * thumbnail path, and the session-expired dialogs clear it completely.
	 */
	private SharedPreferences sharedPreferences;

	/**
	 * Positions the server accepted a like for. An ArrayList of boxed Integers is used, so
	 * contains(position) compares by value.
	 */
	ArrayList<Integer> likes;
	ArrayList<Integer> dislikes;
	ArrayList<Integer> superLikes;
	/**
	 * Filled only by event with type "block". No request is sent for it here, but it blocks every
	 * button and shows a dialog on tap.
	 */
	ArrayList<Integer> blocks;

	/**
	 * Cast to OnlineFragment when a like or superlike response must show the mutual-interest
	 * popup.
	 */
	Fragment frag;
	/**
	 * Holder of the row last opened by a row tap; event reads it to find the views to animate.
	 */
	private ViewHolder clickedHolder;

	/**
	 * Starts with four empty mark lists, so a new adapter instance shows no rows as liked,
	 * disliked, superliked or blocked.
	 */
	public OnlineAdapter(Context ctx, ArrayList<JSONObject> photosList, Fragment frag) {
		this.ctx = ctx;
		this.photosList = photosList;
		sharedPreferences = ctx.getSharedPreferences("MyPref",
				Context.MODE_PRIVATE);

		likes = new ArrayList<Integer>();
		dislikes = new ArrayList<Integer>();
		superLikes = new ArrayList<Integer>();
		blocks = new ArrayList<Integer>();
		
		this.frag = frag;
	}

	/**
	 * Pending superlike arguments, saved just before the message screen opens. A second superlike
	 * request overwrites them before the first is sent.
	 */
	private int tempPosition;
	JSONObject tempObject;
	private View tempAnimateView;
	private View tempAnimatedView;
	private ImageView templikeIc;
	
	/**
	 * Completes the pending superlike with msg as the introduction text. It must follow a
	 * superlike button tap or an event "superlike" call that filled the temp fields.
	 */
	public void superLikeCallback(String msg) {
		superLike(tempPosition, tempObject, tempAnimateView, tempAnimatedView, templikeIc, msg);
	}
	
	@Override
	public int getCount() {
		return photosList.size();
	}

	@Override
	public Object getItem(int position) {
		return photosList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Uses the view-holder pattern and binds every field inside one try block. A missing or
	 * mistyped JSON key stops binding at that step, prints the stack trace and still returns the
	 * row.
	 */
	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		final ViewHolder holder;
		// Inflates and looks up child views only for a new row. Recycled rows take their cached
		// holder from the view tag instead.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(ctx).inflate(R.layout.visitor_row, parent, false);
			holder.img = (ImageView) convertView.findViewById(R.id.qmatch_img);
			holder.name = (TextView) convertView.findViewById(R.id.qmatch_name);
			holder.ageCity = (TextView) convertView.findViewById(R.id.qmatch_place);
			holder.profession = (TextView) convertView.findViewById(R.id.profile_des);
			holder.mobileVerified = (ImageView) convertView
					.findViewById(R.id.qmatch_mobile);
			holder.facebookVerified = (ImageView) convertView
					.findViewById(R.id.qmatch_fb);
			holder.dateCategory = (TextView) convertView
					.findViewById(R.id.drink_cafe2);
			holder.dateDescription = (TextView) convertView
					.findViewById(R.id.dates_des);
			holder.dateLocation = (TextView) convertView
					.findViewById(R.id.locate_ban2);
			holder.likeBtn = (ImageView) convertView
					.findViewById(R.id.play_like);
			holder.dislikeBtn = (ImageView) convertView
					.findViewById(R.id.play_dislike);
			holder.superLikeBtn = (ImageView) convertView
					.findViewById(R.id.play_superlike);
			holder.likeAnimateView = convertView
					.findViewById(R.id.like_animate_view);
			holder.dislikeAnimateView = convertView
					.findViewById(R.id.dislike_animate_view);
			holder.superLikeAnimateView = convertView
					.findViewById(R.id.superlike_animate_view);
			holder.likeAnimatedView = convertView
					.findViewById(R.id.like_animated_view);
			holder.dislikeAnimatedView = convertView
					.findViewById(R.id.dislike_animated_view);
			holder.superLikeAnimatedView = convertView
					.findViewById(R.id.superlike_animated_view);
			holder.likeIc = (ImageView) convertView
					.findViewById(R.id.ic_like_popup);
			holder.dislikeIc = (ImageView) convertView
					.findViewById(R.id.ic_dislike_popup);
			holder.superLikeIc = (ImageView) convertView
					.findViewById(R.id.ic_superlike_popup);
			holder.loader = (AVLoadingIndicatorView) convertView
					.findViewById(R.id.qmatch_img_loader);
			holder.prefDatesLayout = (LinearLayout) convertView.findViewById(R.id.layout_pref_dates);
			holder.interestsLayout = (RelativeLayout) convertView
					.findViewById(R.id.qmatch_interest_layout);
			holder.interestCommonCount = (TextView) convertView
					.findViewById(R.id.common_interests_qmatch);
			holder.interestsTxt = (LinearLayout) convertView
					.findViewById(R.id.interests_txt);
			holder.buttonsLayout = convertView.findViewById(R.id.btns_layout);
			holder.alreadySent = convertView.findViewById(R.id.already_sent);
			holder.newImage = (ImageView) convertView.findViewById(R.id.visitor_new);
			holder.seenImage = (ImageView) convertView.findViewById(R.id.visitor_seen);
			holder.prefCityLayout = (LinearLayout) convertView.findViewById(R.id.place_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		try {
			// Listeners are replaced on every bind, so they capture the position and holder of the
			// current binding rather than those of an earlier row.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Once a row carries any mark, a tap does nothing, except for blocked rows,
					// which show a dialog.
					if (superLikes.contains(position) || likes.contains(position) || dislikes.contains(position) || blocks.contains(position)) {
						if (blocks.contains(position)) {
							new MaterialDialog.Builder(ctx).content("You have already blocked this profile").positiveText("OK").build().show();
						}
					} else {
						sharedPreferences = ctx.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
						JSONObject json = new JSONObject();
						try {
							// Reports the visit without waiting for it. A JSON error skips only
							// the report, and the detail screen still opens.
							sendVisitToDB(photosList.get(position).getString("userid"));
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						// The detail screen gets both the row index and the serialized profile, so
						// it can refer back to this row.
						ctx.startActivity(new Intent(ctx, QuickMatchDetailActivity.class).putExtra("position", position).putExtra("json", photosList.get(position).toString()));
						clickedHolder = holder;
					}
				}
			});
			
			// Server-side flags hide the action buttons. When both flags are "1" the disinterest
			// text is the one shown.
			if (photosList.get(position).getString("youdislikestatus").equals("1") || photosList.get(position).getString("youwavestatus").equals("1")) {
				((TextView) holder.alreadySent.findViewById(R.id.dates_des2)).setText((photosList.get(position).getString("youdislikestatus").equals("1") ? "You have already sent disinterest" : "You have already sent interest"));
				holder.alreadySent.setVisibility(View.VISIBLE);
				holder.buttonsLayout.setVisibility(View.GONE);
			} else {
				holder.alreadySent.setVisibility(View.GONE);
				holder.buttonsLayout.setVisibility(View.VISIBLE);
			}
			
			holder.seenImage.setVisibility(View.GONE);
			holder.newImage.setVisibility(View.GONE);
			
			// Every overlay and icon is reset to invisible first, because a recycled row may still
			// show another position's mark. Then at most one mark is restored, checked in the
			// order superlike, like, dislike.
			holder.likeAnimateView.setAlpha(0.0f);
			holder.dislikeAnimateView.setAlpha(0.0f);
			holder.superLikeAnimateView.setAlpha(0.0f);
			holder.likeAnimatedView.setAlpha(0.0f);
			holder.dislikeAnimatedView.setAlpha(0.0f);
			holder.superLikeAnimatedView.setAlpha(0.0f);
			
			holder.likeIc.setAlpha(0.0f);
			holder.dislikeIc.setAlpha(0.0f);
			holder.superLikeIc.setAlpha(0.0f);
			if (superLikes.contains(position)) {
				holder.superLikeAnimatedView.setAlpha(1.0f);
				holder.superLikeIc.setAlpha(1.0f);
			} else if (likes.contains(position)) {
				holder.likeAnimatedView.setAlpha(1.0f);
				holder.likeIc.setAlpha(1.0f);
			} else if (dislikes.contains(position)) {
				holder.dislikeAnimatedView.setAlpha(1.0f);
				holder.dislikeIc.setAlpha(1.0f);
			}
			
			// Same gate as the row tap: a marked row ignores the press, and only blocked rows
			// explain why.
			holder.likeBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (superLikes.contains(position) || likes.contains(position) || dislikes.contains(position) || blocks.contains(position)) {
						if (blocks.contains(position)) {
							new MaterialDialog.Builder(ctx).content("You have already blocked this profile").positiveText("OK").build().show();	
						}
					} else {
						like(position, photosList.get(position), holder.likeAnimateView, holder.likeAnimatedView, holder.likeIc);
					}
				}
			});
			holder.dislikeBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (superLikes.contains(position) || likes.contains(position) || dislikes.contains(position) || blocks.contains(position)) {
						if (blocks.contains(position)) {
							new MaterialDialog.Builder(ctx).content("You have already blocked this profile").positiveText("OK").build().show();
						}
					} else {
						dislike(position, photosList.get(position), holder.dislikeAnimateView, holder.dislikeAnimatedView, holder.dislikeIc);
					}
				}
			});
			holder.superLikeBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (superLikes.contains(position) || likes.contains(position) || dislikes.contains(position) || blocks.contains(position)) {
						if (blocks.contains(position)) {
							new MaterialDialog.Builder(ctx).content("You have already blocked this profile").positiveText("OK").build().show();	
						}
					} else {
						// A mystatus of exactly "0" gets the upgrade popup instead of a superlike.
						// A missing value reads as "", which does not equal "0", so that user goes
						// on to the message screen.
						if (sharedPreferences.getString("mystatus", "").equals("0")) {
							try {
								((NewBaseActivity) ctx).showUpgradePopup("prioritylikes-over", photosList.get(position).getString("userid"), photosList.get(position).getString("youname"));
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							// Saves the arguments for superLikeCallback, then starts the message
							// screen with request code 152.
							tempPosition = position;
							tempObject = photosList.get(position);
							tempAnimateView = holder.superLikeAnimateView;
							tempAnimatedView = holder.superLikeAnimatedView;
							templikeIc = holder.superLikeIc;
							((Activity) ctx).startActivityForResult(new Intent(ctx, SendMsgPopupActivity.class), 152);
								
						}
					}
				}
			});
			
			holder.name.setText(photosList.get(position).getString("youname"));
			holder.ageCity.setText(photosList.get(position).getString("youage") + photosList.get(position).getString("youcity"));
			// An empty profession string hides the field instead of showing a blank line.
			if (photosList.get(position).getString("youprofession1").equals("")) {
				holder.profession.setVisibility(View.GONE);
			} else { 
				holder.profession.setVisibility(View.VISIBLE);
				holder.profession.setText(photosList.get(position).getString("youprofession1"));
			}
			// A mobile status of integer 0 hides the phone badge. The Facebook badge is hidden for
			// "" or "Not Verified" and shown for any other value.
			holder.mobileVerified.setVisibility((photosList.get(position).getInt("youmobilenumberstatus") == 0 ? View.GONE : View.VISIBLE));
			holder.facebookVerified.setVisibility((photosList.get(position).getString("youfbstatus").equals("") || photosList.get(position).getString("youfbstatus").equals("Not Verified") ? View.GONE : View.VISIBLE));
			// With no preferred date the row shows the interest summary. Otherwise it shows only
			// the first preferred date and hides the interests.
			if (photosList.get(position).getJSONArray("youpreferred_date").length() == 0) {
				holder.prefCityLayout.setVisibility(View.GONE);
				holder.prefDatesLayout.setVisibility(View.GONE);
				holder.dateDescription.setVisibility(View.GONE);
				
				JSONArray interests = photosList.get(position).getJSONArray("youinterests");
				
				// The number of interests picks the layout: 0 hides the block, 1 shows one chip, 2
				// show two chips, and more show two chips plus a remainder counter.
				if (interests.length() == 0) {
					holder.interestsLayout.setVisibility(View.GONE);
				} else {
					// A common count of 0 hides the badge. For example, a common value of 3 shows
					// "3 COMMON".
					if (photosList.get(position).getInt("common") == 0){
						holder.interestCommonCount.setVisibility(View.GONE);
					} else {
						holder.interestCommonCount.setVisibility(View.VISIBLE);
						holder.interestCommonCount.setText(photosList.get(position).getString("common") + " COMMON");
					}
					
					if (interests.length() == 1) {
						holder.interestsLayout.setVisibility(View.VISIBLE);
						holder.interestsTxt.findViewById(R.id.interest1).setVisibility(View.VISIBLE);
						holder.interestsTxt.findViewById(R.id.interest2).setVisibility(View.GONE);
						holder.interestsTxt.findViewById(R.id.interests_dots).setVisibility(View.GONE);
						
						((TextView) holder.interestsTxt.findViewById(R.id.interest1)).setText(interests.getJSONObject(0).getString("interest"));
						
						// An interest flagged common gets dark text and the selected background.
						// Others get grey text and the plain background.
						if (interests.getJSONObject(0).getBoolean("common")) {
							((TextView) holder.interestsTxt.findViewById(R.id.interest1)).setTextColor(Color.parseColor("#333333"));
							holder.interestsTxt.findViewById(R.id.interest1).setBackground(ctx.getResources().getDrawable(R.drawable.interest_itemselected));
						} else {
							((TextView) holder.interestsTxt.findViewById(R.id.interest1)).setTextColor(Color.parseColor("#757575"));
							holder.interestsTxt.findViewById(R.id.interest1).setBackground(ctx.getResources().getDrawable(R.drawable.interest_item));
						}
					} else if (interests.length() == 2) {
						holder.interestsLayout.setVisibility(View.VISIBLE);
						holder.interestsTxt.findViewById(R.id.interest1).setVisibility(View.VISIBLE);
						holder.interestsTxt.findViewById(R.id.interest2).setVisibility(View.VISIBLE);
						holder.interestsTxt.findViewById(R.id.interests_dots).setVisibility(View.GONE);
						
						((TextView) holder.interestsTxt.findViewById(R.id.interest1)).setText(interests.getJSONObject(0).getString("interest"));
						((TextView) holder.interestsTxt.findViewById(R.id.interest2)).setText(interests.getJSONObject(1).getString("interest"));
						
						if (interests.getJSONObject(0).getBoolean("common")) {
							((TextView) holder.interestsTxt.findViewById(R.id.interest1)).setTextColor(Color.parseColor("#333333"));
							holder.interestsTxt.findViewById(R.id.interest1).setBackground(ctx.getResources().getDrawable(R.drawable.interest_itemselected));
						} else {
							((TextView) holder.interestsTxt.findViewById(R.id.interest1)).setTextColor(Color.parseColor("#757575"));
							holder.interestsTxt.findViewById(R.id.interest1).setBackground(ctx.getResources().getDrawable(R.drawable.interest_item));
						}
						
						if (interests.getJSONObject(1).getBoolean("common")) {
							((TextView) holder.interestsTxt.findViewById(R.id.interest2)).setTextColor(Color.parseColor("#333333"));
							holder.interestsTxt.findViewById(R.id.interest2).setBackground(ctx.getResources().getDrawable(R.drawable.interest_itemselected));
						} else {
							((TextView) holder.interestsTxt.findViewById(R.id.interest2)).setTextColor(Color.parseColor("#757575"));
							holder.interestsTxt.findViewById(R.id.interest2).setBackground(ctx.getResources().getDrawable(R.drawable.interest_item));
						}
					} else {
						// Only the first two interests are shown. For example, 5 interests give
						// two chips and "+3" in the remaining counter.
						holder.interestsLayout.setVisibility(View.VISIBLE);
						holder.interestsTxt.findViewById(R.id.interest1).setVisibility(View.VISIBLE);
						holder.interestsTxt.findViewById(R.id.interest2).setVisibility(View.VISIBLE);
						holder.interestsTxt.findViewById(R.id.interests_dots).setVisibility(View.VISIBLE);
						
						((TextView) holder.interestsTxt.findViewById(R.id.interests_remaining)).setText("+" + (interests.length() - 2));
						((TextView) holder.interestsTxt.findViewById(R.id.interest1)).setText(interests.getJSONObject(0).getString("interest"));
						((TextView) holder.interestsTxt.findViewById(R.id.interest2)).setText(interests.getJSONObject(1).getString("interest"));
						
						if (interests.getJSONObject(0).getBoolean("common")) {
							((TextView) holder.interestsTxt.findViewById(R.id.interest1)).setTextColor(Color.parseColor("#333333"));
							holder.interestsTxt.findViewById(R.id.interest1).setBackground(ctx.getResources().getDrawable(R.drawable.interest_itemselected));
						} else {
							((TextView) holder.interestsTxt.findViewById(R.id.interest1)).setTextColor(Color.parseColor("#757575"));
							holder.interestsTxt.findViewById(R.id.interest1).setBackground(ctx.getResources().getDrawable(R.drawable.interest_item));
						}
						
						if (interests.getJSONObject(1).getBoolean("common")) {
							((TextView) holder.interestsTxt.findViewById(R.id.interest2)).setTextColor(Color.parseColor("#333333"));
							holder.interestsTxt.findViewById(R.id.interest2).setBackground(ctx.getResources().getDrawable(R.drawable.interest_itemselected));
						} else {
							((TextView) holder.interestsTxt.findViewById(R.id.interest2)).setTextColor(Color.parseColor("#757575"));
							holder.interestsTxt.findViewById(R.id.interest2).setBackground(ctx.getResources().getDrawable(R.drawable.interest_item));
						}
					}
				}
			} else {
				holder.prefCityLayout.setVisibility(View.VISIBLE);
				holder.prefDatesLayout.setVisibility(View.VISIBLE);
				holder.dateDescription.setVisibility(View.VISIBLE);
				holder.interestsLayout.setVisibility(View.GONE);
				
				// Location, category and text all come from element 0 of youpreferred_date, and
				// any further entries are ignored.
				holder.dateLocation.setText(photosList.get(position).getJSONArray("youpreferred_date").getJSONObject(0).getString("location"));
				holder.dateCategory.setText(photosList.get(position).getJSONArray("youpreferred_date").getJSONObject(0).getString("category"));
				holder.dateDescription.setText(photosList.get(position).getJSONArray("youpreferred_date").getJSONObject(0).getString("text"));
				// Maps the date type to a start-side icon. cafe, food, drinks, show, shop and
				// explore each have their own drawable, and any other value uses the "other" icon.
				if (photosList.get(position).getJSONArray("youpreferred_date").getJSONObject(0).getString("type").equals("cafe"))
					holder.dateCategory.setCompoundDrawablesRelativeWithIntrinsicBounds(ctx.getResources().getDrawable(R.drawable.myprofile_category_cafe), null, null, null);
				else if (photosList.get(position).getJSONArray("youpreferred_date").getJSONObject(0).getString("type").equals("food"))
					holder.dateCategory.setCompoundDrawablesRelativeWithIntrinsicBounds(ctx.getResources().getDrawable(R.drawable.myprofile_category_food), null, null, null);
				else if (photosList.get(position).getJSONArray("youpreferred_date").getJSONObject(0).getString("type").equals("drinks"))
					holder.dateCategory.setCompoundDrawablesRelativeWithIntrinsicBounds(ctx.getResources().getDrawable(R.drawable.myprofile_category_drinks), null, null, null);
				else if (photosList.get(position).getJSONArray("youpreferred_date").getJSONObject(0).getString("type").equals("show"))
					holder.dateCategory.setCompoundDrawablesRelativeWithIntrinsicBounds(ctx.getResources().getDrawable(R.drawable.myprofile_category_show), null, null, null);
				else if (photosList.get(position).getJSONArray("youpreferred_date").getJSONObject(0).getString("type").equals("shop"))
					holder.dateCategory.setCompoundDrawablesRelativeWithIntrinsicBounds(ctx.getResources().getDrawable(R.drawable.myprofile_category_shop), null, null, null);
				else if (photosList.get(position).getJSONArray("youpreferred_date").getJSONObject(0).getString("type").equals("explore"))
					holder.dateCategory.setCompoundDrawablesRelativeWithIntrinsicBounds(ctx.getResources().getDrawable(R.drawable.myprofile_category_explore), null, null, null);
				else 
					holder.dateCategory.setCompoundDrawablesRelativeWithIntrinsicBounds(ctx.getResources().getDrawable(R.drawable.myprofile_category_other), null, null, null);
			}
			
			// Loads only the first URL in youphotos_list. The listener shows the spinner when
			// loading starts and hides it on completion or failure.
			ImageViewAware aware = new ImageViewAware(holder.img, false);
			ImageLoader.getInstance()
					.displayImage(
							photosList.get(position).getJSONArray("youphotos_list")
									.getString(0), aware,
							new ImageLoadingListener() {

								@Override
								public void onLoadingStarted(String imageUri,
										View view) {
									holder.loader
											.setVisibility(View.VISIBLE);
								}

								@Override
								public void onLoadingFailed(String imageUri,
										View view, FailReason failReason) {
									holder.loader.setVisibility(View.GONE);
								}

								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {
									holder.loader.setVisibility(View.GONE);
								}

								@Override
								public void onLoadingCancelled(String imageUri,
										View view) {
									
								}
							});
			
			
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		return convertView;
	}

	/**
	 * Sends a superlike with its introduction message and reacts to the response code. When the
	 * stored network_state is false, it only shows the timeout toast and sends nothing.
	 */
	private void superLike(final int position, JSONObject jsonObject, final View toAnimate, final View animated, final ImageView icon, String msg) {
		if (sharedPreferences.getBoolean("network_state", false)) {
			HttpHelper util = new HttpHelper(ctx);
			AsyncHttpClient client = new AsyncHttpClient();
			client.setBasicAuth(
					sharedPreferences.getString("username", ""),
					sharedPreferences.getString("password", ""));
			final RequestParams params = new RequestParams();
			params.put("myname", sharedPreferences.getString("username", ""));
			params.put("mystatus", sharedPreferences.getString("mystatus", "0"));
			
			try {
				// On a JSON error the remaining target fields stay unset, but the request is still
				// posted.
				params.put("vid", jsonObject.getString("userid"));
				params.put("youname", jsonObject.getString("youname"));
				params.put("yougender", jsonObject.getString("yougender"));
				params.put("introduction", msg);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			
			// The parameters pass through HttpHelper.getAuthParams before the post, and Basic auth
			// uses the stored username and password.
			client.post("https://www.app-server.example/v2/homev1/qq_superlike.php", util.getAuthParams(params), new AsyncHttpResponseHandler() {
				
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					try {
						// First pass over the response only checks code 10 and calls onBlocked.
						// The second pass below handles code 10 again with its own dialog, so both
						// run.
						JSONObject temp = new JSONObject(new ResponseHelper(ctx).getJSON(new String(responseBody, "UTF-8")));
						if (temp.getInt("success") == 10) {
							new HttpHelper(ctx).onBlocked();
						}
					} catch (JSONException | UnsupportedEncodingException e3) {
						e3.printStackTrace();
					}
					
					try {
						JSONObject response = new JSONObject(new ResponseHelper(ctx).getJSON(new String(responseBody, "UTF-8")));
						// Codes 1 and 2 both count as success: a wave message is published, a
						// popup is shown, the position is marked and the animation plays.
						if (response.getInt("success") == 1 || response.getInt("success") == 2) {
							// Publish a "wave" message to the recipient's channel
							final JSONObject json = new JSONObject();
							AsyncHttpClient client = new AsyncHttpClient();
							try {
								json.put("nick", sharedPreferences.getString("username", ""));
								json.put("to", sharedPreferences.getString("userid", ""));
								json.put("text", "");
								json.put("channel", jsonObject.getString("userid"));
								json.put("message", "wave");
								json.put("type", "inbox");
								json.put("image", sharedPreferences.getString("mythumbpath", ""));
								json.put("email", "");
								json.put("facebook", "");
								json.put( "facebooklink", "" );						
								json.put( "phone", "" );
								
								Calendar cal = Calendar.getInstance();
						        Date date = cal.getTime();
						        // Formats only the clock time on a 12-hour clock, for example
						        // 09:05 PM. No date part is sent.
						        SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm a");
								String time = dateFormat.format(date);	
								
						        json.put( "date", time);
						        
								String url = "https://www.app-server.example/pub?id=" + jsonObject.getString("userid");
								String msg = "";
								try {
									// URLEncoder writes spaces as '+', and the replace turns them
									// into %20. A real '+' was already encoded as %2B, so it is
									// untouched. For example, "a b" becomes "a+b" and then
									// "a%20b".
									msg = URLEncoder.encode(json.toString(), "UTF-8");
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
								msg = msg.replace("+", "%20");
								StringEntity entity = null;
								try {
									entity = new StringEntity(msg);
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}

								// The publish result is ignored, and the superlike is marked
								// whether or not it succeeds.
								client.post(ctx, url, entity, "application/json", new AsyncHttpResponseHandler() {
				
									@Override
									public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
										
									}
				
									@Override
									public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
									}
								});
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
							
							// A youwavestatus1 of "1" shows the fragment's mutual-interest popup
							// with the server message. Otherwise the plain confirmation screen
							// opens with the profile's name.
							if (jsonObject.getString("youwavestatus1").equals("1")) {
								((OnlineFragment) frag).showBothLikeOtherPopup(jsonObject, response.getString("msg"));
							} else {
								ctx.startActivity(new Intent(ctx, ShowOkPopupActivity.class).putExtra("username", jsonObject.getString("youname")));
							}
							// The mark is recorded only after the popup step. If reading
							// youwavestatus1 throws, neither the mark nor the animation happens.
							superLikes.add(position);
							icon.setAlpha(1.0f);
							YoYo.with(new FadeInAnimator()).duration(500).playOn(icon);
							
							// The overlay is made visible and scaled. When the animation ends it
							// is hidden and the final-state view is shown, which matches what
							// getView restores for marked positions.
							Animation scaleAnim = AnimationUtils.loadAnimation(ctx, R.anim.circular_scale);
							scaleAnim.setAnimationListener(new Animation.AnimationListener() {
								
								@Override
								public void onAnimationStart(Animation arg0) {
									// The drawing cache is on only while the scale animation runs
									// and is turned off again in onAnimationEnd.
									toAnimate.setDrawingCacheEnabled(true);
								}
								
								@Override
								public void onAnimationRepeat(Animation animation) {
									
								}
								
								@Override
								public void onAnimationEnd(Animation arg0) {
									toAnimate.setDrawingCacheEnabled(false);
									toAnimate.setAlpha(0.0f);
									animated.setAlpha(1.0f);
								}
							});
							toAnimate.setAlpha(1.0f);
							toAnimate.startAnimation(scaleAnim);
							
							
						} else if (response.getInt("success") == 10) {
							// Code 10 means the session is invalid. Pressing OK clears all stored
							// preferences, records the logout reason and finishes the activity.
							new MaterialDialog.Builder(ctx).content(response.getString("msg")).positiveText("OK").callback(new MaterialDialog.Callback() {
								
								@Override
								public void onPositive(MaterialDialog arg0) {
									sharedPreferences.edit().clear().commit();
									((TalvoMexApplication) ctx.getApplicationContext()).trackLogout("invalid_session");
									((Activity) ctx).finish();
								}
								
								@Override
								public void onNegative(MaterialDialog arg0) {
									
								}
							}).build().show();
						} else {
							// Code 3 is a limit response. superlike_error 1 opens the upgrade
							// popup, and any other value shows the done popup.
							if (response.getInt("success") == 3) {
								if (response.getInt("superlike_error") == 1) {
									((NewBaseActivity) ctx).showUpgradePopup("prioritylikes-over", jsonObject.getString("userid"), jsonObject.getString("youname"));
								} else {
									showDonePopupForPaid();
								}
							} else {
								Toast.makeText(ctx, response.getString("msg"), Toast.LENGTH_LONG).show();	
							}
							
						}
					} catch (JSONException | UnsupportedEncodingException e2) {
						e2.printStackTrace();
					}
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					// Failures show the same text as the offline case.
					Toast.makeText(ctx, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.",
							Toast.LENGTH_SHORT).show();
				}
			});
		} else {
			Toast.makeText(ctx, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.",
					Toast.LENGTH_SHORT).show();
		}
		
	}

	/**
	 * Posts a dislike with only the target id. Unlike like and superLike, it treats only code 1 as
	 * success, has no code 3 branch and shows nothing on request failure.
	 */
	private void dislike(final int position, JSONObject jsonObject, final View toAnimate, final View animated, final ImageView icon) {
		if (sharedPreferences.getBoolean("network_state", false)) {
			HttpHelper util = new HttpHelper(ctx);
			AsyncHttpClient client = new AsyncHttpClient();
			client.setBasicAuth(
					sharedPreferences.getString("username", ""),
					sharedPreferences.getString("password", ""));
			final RequestParams params = new RequestParams();
			params.put("myname", sharedPreferences.getString("username", ""));
			params.put("mystatus", sharedPreferences.getString("mystatus", "0"));
			
			try {
				params.put("vid", jsonObject.getString("userid"));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			
			client.post("https://www.app-server.example/v2/homev1/qq_dislike.php", util.getAuthParams(params), new AsyncHttpResponseHandler() {
				
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					try {
						JSONObject response = new JSONObject(new ResponseHelper(ctx).getJSON(new String(responseBody, "UTF-8")));
						if (response.getInt("success") == 1) {
							// Marks the position before animating, so a rebind during the
							// animation already shows the final dislike state.
							dislikes.add(position);
							icon.setAlpha(1.0f);
							YoYo.with(new FadeInAnimator()).duration(500).playOn(icon);
							
							Animation scaleAnim = AnimationUtils.loadAnimation(ctx, R.anim.circular_scale);
							scaleAnim.setAnimationListener(new Animation.AnimationListener() {
								
								@Override
								public void onAnimationStart(Animation arg0) {
									toAnimate.setDrawingCacheEnabled(true);
								}
								
								@Override
								public void onAnimationRepeat(Animation animation) {
									
								}
								
								@Override
								public void onAnimationEnd(Animation arg0) {
									toAnimate.setDrawingCacheEnabled(false);
									toAnimate.setAlpha(0.0f);
									animated.setAlpha(1.0f);
								}
							});
							toAnimate.setAlpha(1.0f);
							toAnimate.startAnimation(scaleAnim);
							
							
						} else if (response.getInt("success") == 10) {
							// Same session-expired handling as superLike: clear preferences,
							// record "invalid_session" and finish the activity.
							new MaterialDialog.Builder(ctx).content(response.getString("msg")).positiveText("OK").callback(new MaterialDialog.Callback() {
								
								@Override
								public void onPositive(MaterialDialog arg0) {
									sharedPreferences.edit().clear().commit();
									((TalvoMexApplication) ctx.getApplicationContext()).trackLogout("invalid_session");
									((Activity) ctx).finish();
								}
								
								@Override
								public void onNegative(MaterialDialog arg0) {
									
								}
							}).build().show();
						} else {
							Toast.makeText(ctx, response.getString("msg"), Toast.LENGTH_LONG).show();	
						}
					} catch (JSONException | UnsupportedEncodingException e2) {
						e2.printStackTrace();
					}
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
				}
			});
		} else {
			Toast.makeText(ctx, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.",
					Toast.LENGTH_SHORT).show();
		}
		
	}

	/**
	 * Posts a like with the target's id, name and gender. The response codes mirror superLike, but
	 * there is no wave message, and the confirmation screen is skipped unless the interest is
	 * mutual.
	 */
	private void like(final int position, JSONObject jsonObject, final View toAnimate, final View animated, final ImageView icon) {
		if (sharedPreferences.getBoolean("network_state", false)) {
			HttpHelper util = new HttpHelper(ctx);
			AsyncHttpClient client = new AsyncHttpClient();
			client.setBasicAuth(
					sharedPreferences.getString("username", ""),
					sharedPreferences.getString("password", ""));
			final RequestParams params = new RequestParams();
			params.put("myname", sharedPreferences.getString("username", ""));
			params.put("mystatus", sharedPreferences.getString("mystatus", "0"));
			
			try {
				params.put("vid", jsonObject.getString("userid"));
				params.put("youname", jsonObject.getString("youname"));
				params.put("yougender", jsonObject.getString("gender"));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			
			client.post("https://www.app-server.example/v2/homev1/qq_like.php", util.getAuthParams(params), new AsyncHttpResponseHandler() {
				
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					try {
						JSONObject response = new JSONObject(new ResponseHelper(ctx).getJSON(new String(responseBody, "UTF-8")));
						if (response.getInt("success") == 1 || response.getInt("success") == 2) {
							// The mutual-interest popup appears only when youwavestatus1 is "1".
							// Otherwise the row is just marked and animated.
							if (jsonObject.getString("youwavestatus1").equals("1")) {
								((OnlineFragment) frag).showBothLikeOtherPopup(jsonObject, response.getString("msg"));
							} 
							likes.add(position);
							icon.setAlpha(1.0f);
							YoYo.with(new FadeInAnimator()).duration(500).playOn(icon);
							
							Animation scaleAnim = AnimationUtils.loadAnimation(ctx, R.anim.circular_scale);
							scaleAnim.setAnimationListener(new Animation.AnimationListener() {
								
								@Override
								public void onAnimationStart(Animation arg0) {
									toAnimate.setDrawingCacheEnabled(true);
								}
								
								@Override
								public void onAnimationRepeat(Animation animation) {
									
								}
								
								@Override
								public void onAnimationEnd(Animation arg0) {
									toAnimate.setDrawingCacheEnabled(false);
									toAnimate.setAlpha(0.0f);
									animated.setAlpha(1.0f);
								}
							});
							toAnimate.setAlpha(1.0f);
							toAnimate.startAnimation(scaleAnim);
							
							
						} else if (response.getInt("success") == 10) {
							new MaterialDialog.Builder(ctx).content(response.getString("msg")).positiveText("OK").callback(new MaterialDialog.Callback() {
								
								@Override
								public void onPositive(MaterialDialog arg0) {
									sharedPreferences.edit().clear().commit();
									((TalvoMexApplication) ctx.getApplicationContext()).trackLogout("invalid_session");
									((Activity) ctx).finish();
								}
								
								@Override
								public void onNegative(MaterialDialog arg0) {
									
								}
							}).build().show();
						} else {
							if (response.getInt("success") == 3) {
								// like_error 1 opens the upgrade popup with the "likes-over"
								// source tag. Any other value shows the done popup.
								if (response.getInt("like_error") == 1) {
									((NewBaseActivity) ctx).showUpgradePopup("likes-over", jsonObject.getString("userid"), jsonObject.getString("youname"));
								} else {
									showDonePopupForPaid();
								}
							} else {
								Toast.makeText(ctx, response.getString("msg"), Toast.LENGTH_LONG).show();	
							}
						}
					} catch (JSONException | UnsupportedEncodingException e2) {
						e2.printStackTrace();
					}
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					Toast.makeText(ctx, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.",
							Toast.LENGTH_SHORT).show();
				}
			});
		} else {
			Toast.makeText(ctx, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.",
					Toast.LENGTH_SHORT).show();
		}
		
	}

	/**
	 * Shows a full-screen popup over the activity's root view. Its submit button dismisses it, and
	 * the window is pushed onto the activity's popupStack.
	 */
	private void showDonePopupForPaid() {
		final View popupView = LayoutInflater.from(ctx).inflate(R.layout.layout_done_popup, null);
		final PopupWindow popupWindow = new PopupWindow(popupView,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		popupView.findViewById(R.id.submit_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		popupWindow.setContentView(popupView);
		popupWindow.setAnimationStyle(R.style.PopupAnimation);
		popupWindow.showAtLocation(((Activity) ctx).getWindow()
				.getDecorView().getRootView(), Gravity.FILL, 0, 0);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		((NewBaseActivity) ctx).popupStack.add(popupWindow);
	}

	/**
	 * Applies an action chosen outside the list to a row after a 500 ms delay. "block" only
	 * records the position, "like" and "dislike" call the request methods with clickedHolder's
	 * views, "superlike" follows the same path as the button, and other types do nothing.
	 */
	public void event(final int position, final String type) {
		// new Handler() binds to the calling thread's Looper, so this must be called from a thread
		// that has one, such as the main thread.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// The holder is read when the runnable runs, not when event is called.
				// clickedHolder must have been set by an earlier row tap.
				ViewHolder h = clickedHolder;
				if (type.equals("block")) {
					blocks.add(position);
				} else if (type.equals("like")) {
					like(position, photosList.get(position), h.likeAnimateView, h.likeAnimatedView, h.likeIc);
				} else if (type.equals("dislike")) {
					dislike(position, photosList.get(position), h.dislikeAnimateView, h.dislikeAnimatedView, h.dislikeIc);
				} else if (type.equals("superlike")) {
					// Same gate as the superlike button: a mystatus of "0" shows the upgrade
					// popup, and any other value stores the temp arguments and opens the message
					// screen.
					if (sharedPreferences.getString("mystatus", "").equals("0")) {
						try {
							((NewBaseActivity) ctx).showUpgradePopup("prioritylikes-over", photosList.get(position).getString("userid"), photosList.get(position).getString("youname"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						tempPosition = position;
						tempObject = photosList.get(position);
						tempAnimateView = h.superLikeAnimateView;
						tempAnimatedView = h.superLikeAnimatedView;
						templikeIc = h.superLikeIc;
						((Activity) ctx).startActivityForResult(new Intent(ctx, SendMsgPopupActivity.class), 152);
					}
				}
			}
		}, 500);
	}
	
	/**
	 * Cached child views of one row. Each AnimateView is the overlay that plays the scale
	 * animation, each AnimatedView is the final mark shown afterwards, and each Ic icon fades in
	 * with it.
	 */
	class ViewHolder {
		ImageView img;
		TextView name;
		TextView ageCity;
		TextView profession;
		ImageView mobileVerified;
		ImageView facebookVerified;

		TextView dateCategory;
		TextView dateDescription;
		TextView dateLocation;
		LinearLayout prefCityLayout;
		LinearLayout prefDatesLayout;
		
		RelativeLayout interestsLayout;
		LinearLayout interestsTxt;
		TextView interestCommonCount;
		
		ImageView likeBtn;
		ImageView dislikeBtn;
		ImageView superLikeBtn;
		
		View likeAnimateView;
		View dislikeAnimateView;
		View superLikeAnimateView;
		View likeAnimatedView;
		View dislikeAnimatedView;
		View superLikeAnimatedView;
		
		ImageView likeIc;
		ImageView dislikeIc;
		ImageView superLikeIc;

		AVLoadingIndicatorView loader;
		
		View alreadySent;

		ImageView newImage;
		ImageView seenImage;

		View buttonsLayout;
	}
	
	/**
	 * Inflates the upgrade-done layout as a full-screen popup and pushes it onto the activity's
	 * popupStack. No button listener is attached to it here.
	 */
	public void showUpgradePopup(final String from) {
		final View popupView = LayoutInflater.from(ctx).inflate(R.layout.layout_upgrade_popup_done, null);
		final PopupWindow popupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		popupWindow.setContentView(popupView);
		popupWindow.setAnimationStyle(R.style.PopupAnimation);
		popupWindow.showAtLocation(((Activity) ctx).getWindow().getDecorView().getRootView(), Gravity.FILL, 0, 0);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		((NewBaseActivity) ctx).popupStack.add(popupWindow);
	}
	
	/**
	 * Reports a profile visit with only the visited id. A response code of 10 calls onBlocked, and
	 * failures are ignored.
	 */
	private void sendVisitToDB(String vid) {
		HttpHelper util = new HttpHelper(ctx);
		AsyncHttpClient client = new AsyncHttpClient();
		client.setBasicAuth(sharedPreferences.getString("username", ""),
				sharedPreferences.getString("password", ""));
		RequestParams params = new RequestParams();
		params.put("vid", vid);

		client.post("https://www.app-server.example/v2/homev1/qq_send_visit.php", util.getAuthParams(params),
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						try {
							JSONObject json = new JSONObject(new ResponseHelper(ctx).getJSON(new String((responseBody), "UTF-8")));
							if (json.getInt("success") == 10) {
								new HttpHelper(ctx).onBlocked();
							}
						} catch (JSONException | UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
					}
				});
	}
}
