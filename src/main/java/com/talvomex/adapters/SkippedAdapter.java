/*
 * Binds a list of profile JSON objects to recycled rows that show a photo, name, verification
 * badges, and either the first preferred date or up to two interests, together with like, dislike
 * and superlike buttons. Each button posts the choice to the server with an asynchronous HTTP
 * client. On success it records the row position in one of four lists and plays a reveal
 * animation, and getView reads those lists so recycled rows redraw the right marker and ignore
 * further taps. A superlike first saves its target in temporary fields and opens a message screen
 * for a result; superLikeCallback sends it later with the message. A row tap logs a visit and
 * opens a detail screen, and event applies that screen's reported action back to the tapped row
 * after a short delay.
 */
package com.talvomex.adapters;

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
import com.talvomex.TalvoMexApplication;
import com.talvomex.QuickMatchDetailActivity;
import com.talvomex.R;
import com.talvomex.SendMsgPopupActivity;
import com.talvomex.ShowOkPopupActivity;
import com.talvomex.SkippedFragment;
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
 * The context must be an Activity that is also a NewBaseActivity, and the fragment must be a
 * SkippedFragment, because several paths cast them to those types.
 */
public class SkippedAdapter extends BaseAdapter {

    /**
     * Cast to SkippedFragment when a like or superlike turns out to be mutual, so its popup can be
     * shown.
     */
    Fragment frag;
    /**
     * Positions, not user ids, that were liked, disliked, superliked or blocked while this adapter
     * lives. Each entry refers to whatever item sits at that index, and nothing in this class
     * removes entries.
     */
    ArrayList<Integer> likes, dislikes, superLikes, blocks;
    /**
     * The caller's list is kept by reference, so the count and the rows follow changes the caller
     * makes to it.
     */
    ArrayList<JSONObject> photosList;
    Context ctx;
    /**
     * Holds the login username and password used for basic auth on every request, the membership
     * status and the network flag that gates the actions.
     */
    private SharedPreferences sharedPreferences;
    /**
     * Holder of the last row tapped to open the detail screen; event() animates this holder's
     * overlay views.
     */
    private ViewHolder clickedHolder;
    /**
     * Saved superlike target, filled when the message screen is opened and consumed by
     * superLikeCallback. A second superlike before the callback overwrites the first.
     */
    private View tempAnimateView, tempAnimatedView;
    private ImageView templikeIc;
    /**
     * Position of the pending superlike, which superLike adds to superLikes once the server
     * accepts it.
     */
    private int tempPosition;
    JSONObject tempObject;

    /**
     * Opens the same private preferences file the handlers read. The four state lists start empty,
     * so every row begins with its buttons active.
     */
    public SkippedAdapter(Context ctx, ArrayList<JSONObject> photosList, Fragment frag) {
        this.ctx = ctx;
        this.photosList = photosList;
        sharedPreferences = ctx.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        likes = new ArrayList<>();
        dislikes = new ArrayList<>();
        superLikes = new ArrayList<>();
        blocks = new ArrayList<>();
        this.frag = frag;
    }

    /**
     * Finishes a superlike that was deferred while the message screen was open, using the target
     * saved by the superlike button or by event("superlike"). It must run only after one of those
     * has filled the temporary fields; otherwise it sends with whatever they last held.
     */
    public void superLikeCallback(String msg) {
        superLike(tempPosition, tempObject, tempAnimateView, tempAnimatedView, templikeIc, msg);
    }

    @Override
    public int getCount() {
        // Row count comes straight from the shared list, so the caller must notify the adapter
        // after changing it.
        return photosList.size();
    }

    @Override
    public Object getItem(int position) {
        return photosList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id does not stay with its profile if the list is reordered.
        return (long) position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(ctx).inflate(R.layout.visitor_row, parent, false);
            holder.img = (ImageView) convertView.findViewById(R.id.qmatch_img);
            holder.name = (TextView) convertView.findViewById(R.id.qmatch_name);
            holder.ageCity = (TextView) convertView.findViewById(R.id.qmatch_place);
            holder.profession = (TextView) convertView.findViewById(R.id.profile_des);
            holder.mobileVerified = (ImageView) convertView.findViewById(R.id.qmatch_mobile);
            holder.facebookVerified = (ImageView) convertView.findViewById(R.id.qmatch_fb);
            holder.dateCategory = (TextView) convertView.findViewById(R.id.drink_cafe2);
            holder.dateDescription = (TextView) convertView.findViewById(R.id.dates_des);
            holder.dateLocation = (TextView) convertView.findViewById(R.id.locate_ban2);
            holder.likeBtn = (ImageView) convertView.findViewById(R.id.play_like);
            holder.dislikeBtn = (ImageView) convertView.findViewById(R.id.play_dislike);
            holder.superLikeBtn = (ImageView) convertView.findViewById(R.id.play_superlike);
            holder.likeAnimateView = convertView.findViewById(R.id.like_animate_view);
            holder.dislikeAnimateView = convertView.findViewById(R.id.dislike_animate_view);
            holder.superLikeAnimateView = convertView.findViewById(R.id.superlike_animate_view);
            holder.likeAnimatedView = convertView.findViewById(R.id.like_animated_view);
            holder.dislikeAnimatedView = convertView.findViewById(R.id.dislike_animated_view);
            holder.superLikeAnimatedView = convertView.findViewById(R.id.superlike_animated_view);
            holder.likeIc = (ImageView) convertView.findViewById(R.id.ic_like_popup);
            holder.dislikeIc = (ImageView) convertView.findViewById(R.id.ic_dislike_popup);
            holder.superLikeIc = (ImageView) convertView.findViewById(R.id.ic_superlike_popup);
            holder.loader = (AVLoadingIndicatorView) convertView.findViewById(R.id.qmatch_img_loader);
            holder.prefDatesLayout = (LinearLayout) convertView.findViewById(R.id.layout_pref_dates);
            holder.interestsLayout = (RelativeLayout) convertView.findViewById(R.id.qmatch_interest_layout);
            holder.interestCommonCount = (TextView) convertView.findViewById(R.id.common_interests_qmatch);
            holder.interestsTxt = (LinearLayout) convertView.findViewById(R.id.interests_txt);
            holder.buttonsLayout = convertView.findViewById(R.id.btns_layout);
            holder.alreadySent = convertView.findViewById(R.id.already_sent);
            holder.newImage = (ImageView) convertView.findViewById(R.id.visitor_new);
            holder.seenImage = (ImageView) convertView.findViewById(R.id.visitor_seen);
            holder.prefCityLayout = (LinearLayout) convertView.findViewById(R.id.place_layout);
            // The holder is stored as the tag so the else branch can fetch the cached views
            // without calling findViewById again.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // All binding runs in one try block. A missing or mistyped JSON key throws, the remaining
        // steps are skipped, and the partly bound row is still returned.
        try {
            final ViewHolder holder1 = holder;
            // A new listener is attached on each bind and captures this position, so a recycled
            // row acts on the item it now shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a row with no recorded action opens the detail screen. A blocked row
                    // shows a dialog instead, and a liked, disliked or superliked row ignores the
                    // tap.
                    if (!superLikes.contains(position) && !likes.contains(position) && !dislikes.contains(position) && !blocks.contains(position)) {
                        sharedPreferences = ctx.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        JSONObject jsonObject = new JSONObject();
                        try {
                            // The visit is logged before the screen opens; a missing userid skips
                            // the log but still opens the screen.
                            sendVisitToDB(photosList.get(position).getString("userid"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The detail screen receives the position and the whole profile as a JSON
                        // string, so it can report back through event() with the same position.
                        ctx.startActivity(new Intent(ctx, QuickMatchDetailActivity.class).putExtra("position", position).putExtra("json", photosList.get(position).toString()));
                        // Saved so that event() can later animate this row's overlays when the
                        // detail screen reports an action.
                        clickedHolder = holder1;
                    } else if (blocks.contains(position)) {
                        new MaterialDialog.Builder(ctx)
                                .content("You have already blocked this profile")
                                .positiveText("OK")
                                .build()
                                .show();
                    }
                }
            });

            // A server flag for an earlier action hides the buttons behind a notice. When both
            // flags are "1", the disinterest text wins because it is tested first.
            if (photosList.get(position).getString("youdislikestatus").equals("1") || photosList.get(position).getString("youwavestatus").equals("1")) {
                ((TextView) holder.alreadySent.findViewById(R.id.dates_des2)).setText(photosList.get(position).getString("youdislikestatus").equals("1") ? "You have already sent disinterest" : "You have already sent interest");
                holder.alreadySent.setVisibility(View.VISIBLE);
                holder.buttonsLayout.setVisibility(View.GONE);
            } else {
                // The else branch must restore the buttons, because a recycled row may have hidden
                // them for a previous item.
                holder.alreadySent.setVisibility(View.GONE);
                holder.buttonsLayout.setVisibility(View.VISIBLE);
            }
            // Both visit markers are always hidden in this list.
            holder.seenImage.setVisibility(View.GONE);
            holder.newImage.setVisibility(View.GONE);

            // Every overlay is made invisible first, because a recycled row may keep the alpha
            // left by an earlier item's animation.
            holder.likeAnimateView.setAlpha(0.0f);
            holder.dislikeAnimateView.setAlpha(0.0f);
            holder.superLikeAnimateView.setAlpha(0.0f);
            holder.likeAnimatedView.setAlpha(0.0f);
            holder.dislikeAnimatedView.setAlpha(0.0f);
            holder.superLikeAnimatedView.setAlpha(0.0f);
            holder.likeIc.setAlpha(0.0f);
            holder.dislikeIc.setAlpha(0.0f);
            holder.superLikeIc.setAlpha(0.0f);
            // Restores the finished look of a recorded action: the same end state the animation
            // leaves, with the result view and icon opaque and the animating view hidden.
            // Superlike is checked before like and dislike.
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
            // All three buttons use the same guard as row taps: one action per position, and
            // blocked positions only get a dialog.
            holder.likeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!superLikes.contains(position) && !likes.contains(position) && !dislikes.contains(position) && !blocks.contains(position)) {
                        like(position, photosList.get(position), holder1.likeAnimateView, holder1.likeAnimatedView, holder1.likeIc);
                    } else if (blocks.contains(position)) {
                        new MaterialDialog.Builder(ctx)
                                .content("You have already blocked this profile")
                                .positiveText("OK")
                                .build()
                                .show();
                    }
                }
            });
            holder.dislikeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!superLikes.contains(position) && !likes.contains(position) && !dislikes.contains(position) && !blocks.contains(position)) {
                        dislike(position, photosList.get(position), holder1.dislikeAnimateView, holder1.dislikeAnimatedView, holder1.dislikeIc);
                    } else if (blocks.contains(position)) {
                        new MaterialDialog.Builder(ctx)
                                .content("You have already blocked this profile")
                                .positiveText("OK")
                                .build()
                                .show();
                    }
                }
            });
            holder.superLikeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!superLikes.contains(position) && !likes.contains(position) && !dislikes.contains(position) && !blocks.contains(position)) {
                        // A stored status of "0" gets the upgrade popup with the
                        // "prioritylikes-over" source instead of a superlike. A missing status
                        // reads as "" and falls through to the superlike path.
                        if (sharedPreferences.getString("mystatus", "").equals("0")) {
                            try {
                                ((NewBaseActivity) ctx).showUpgradePopup("prioritylikes-over", photosList.get(position).getString("userid"), photosList.get(position).getString("youname"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // The target is saved because the request goes out only after the
                            // message screen returns. Request code 152 marks that result, and
                            // superLikeCallback must then be called to send it.
                            tempPosition = position;
                            tempObject = photosList.get(position);
                            tempAnimateView = holder1.superLikeAnimateView;
                            tempAnimatedView = holder1.superLikeAnimatedView;
                            templikeIc = holder1.superLikeIc;
                            ((Activity) ctx).startActivityForResult(new Intent(ctx, SendMsgPopupActivity.class), 152);
                        }
                    } else if (blocks.contains(position)) {
                        new MaterialDialog.Builder(ctx)
                                .content("You have already blocked this profile")
                                .positiveText("OK")
                                .build()
                                .show();
                    }
                }
            });

            // The name is required; without "youname" the rest of the binding is skipped.
            holder.name.setText(photosList.get(position).getString("youname"));
            // Age and city are joined with no separator between them.
            holder.ageCity.setText(photosList.get(position).getString("youage") + photosList.get(position).getString("youcity"));
            // An empty first profession hides the line, and any other value is shown as is.
            if (photosList.get(position).getString("youprofession1").equals("")) {
                holder.profession.setVisibility(View.GONE);
            } else {
                holder.profession.setVisibility(View.VISIBLE);
                holder.profession.setText(photosList.get(position).getString("youprofession1"));
            }
            // The mobile badge shows for any nonzero status. A non-numeric value throws and ends
            // the binding.
            holder.mobileVerified.setVisibility(photosList.get(position).getInt("youmobilenumberstatus") == 0 ? View.GONE : View.VISIBLE);
            // The Facebook badge is hidden for an empty status or the exact text "Not Verified",
            // and shown for any other value.
            holder.facebookVerified.setVisibility(photosList.get(position).getString("youfbstatus").equals("") || photosList.get(position).getString("youfbstatus").equals("Not Verified") ? View.GONE : View.VISIBLE);
            // With no preferred date the row shows interests instead. With one or more dates only
            // the first is shown and the interests are hidden.
            if (photosList.get(position).getJSONArray("youpreferred_date").length() == 0) {
                holder.prefCityLayout.setVisibility(View.GONE);
                holder.prefDatesLayout.setVisibility(View.GONE);
                holder.dateDescription.setVisibility(View.GONE);
                // An empty interests array hides the whole interests block.
                JSONArray interests = photosList.get(position).getJSONArray("youinterests");
                if (interests.length() == 0) {
                    holder.interestsLayout.setVisibility(View.GONE);
                } else {
                    // "common" is read as an int for the test and as a string for the label, so 3
                    // gives "3 COMMON" and 0 hides the label.
                    if (photosList.get(position).getInt("common") == 0) {
                        holder.interestCommonCount.setVisibility(View.GONE);
                    } else {
                        holder.interestCommonCount.setVisibility(View.VISIBLE);
                        holder.interestCommonCount.setText(photosList.get(position).getString("common") + " COMMON");
                    }
                    // One interest shows only the first chip. Each chip is styled by its own
                    // "common" flag: dark text on the selected background when shared, grey text
                    // on the plain background otherwise.
                    if (interests.length() == 1) {
                        holder.interestsLayout.setVisibility(View.VISIBLE);
                        holder.interestsTxt.findViewById(R.id.interest1).setVisibility(View.VISIBLE);
                        holder.interestsTxt.findViewById(R.id.interest2).setVisibility(View.GONE);
                        holder.interestsTxt.findViewById(R.id.interests_dots).setVisibility(View.GONE);

                        ((TextView) holder.interestsTxt.findViewById(R.id.interest1)).setText(interests.getJSONObject(0).getString("interest"));

                        if (interests.getJSONObject(0).getBoolean("common")) {
                            ((TextView) holder.interestsTxt.findViewById(R.id.interest1)).setTextColor(Color.parseColor("#333333"));
                            holder.interestsTxt.findViewById(R.id.interest1).setBackground(ctx.getResources().getDrawable(R.drawable.interest_itemselected));
                        } else {
                            ((TextView) holder.interestsTxt.findViewById(R.id.interest1)).setTextColor(Color.parseColor("#757575"));
                            holder.interestsTxt.findViewById(R.id.interest1).setBackground(ctx.getResources().getDrawable(R.drawable.interest_item));
                        }
                    } else if (interests.length() == 2) {
                        // Two interests show both chips and no overflow marker.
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
                        // Three or more interests show the first two chips plus a count of the
                        // rest, so five interests show chips 0 and 1 and "+3".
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
                // Only entry 0 of youpreferred_date is used for the location, category and text.
                holder.prefCityLayout.setVisibility(View.VISIBLE);
                holder.prefDatesLayout.setVisibility(View.VISIBLE);
                holder.dateDescription.setVisibility(View.VISIBLE);
                holder.interestsLayout.setVisibility(View.GONE);
                holder.dateLocation.setText(photosList.get(position).getJSONArray("youpreferred_date")
                        .getJSONObject(0).getString("location"));
                holder.dateCategory.setText(photosList.get(position).getJSONArray("youpreferred_date")
                        .getJSONObject(0).getString("category"));
                holder.dateDescription.setText(photosList.get(position).getJSONArray("youpreferred_date")
                        .getJSONObject(0).getString("text"));

                // The type picks the category icon. Any type other than cafe, food, drinks, show,
                // shop and explore gets the "other" icon.
                if (photosList.get(position).getJSONArray("youpreferred_date").getJSONObject(0).getString("type").equals("cafe")) {
                    holder.dateCategory.setCompoundDrawablesRelativeWithIntrinsicBounds(ctx.getResources().getDrawable(R.drawable.myprofile_category_cafe), null, null, null);
                } else if (photosList.get(position).getJSONArray("youpreferred_date").getJSONObject(0).getString("type").equals("food")) {
                    holder.dateCategory.setCompoundDrawablesRelativeWithIntrinsicBounds(ctx.getResources().getDrawable(R.drawable.myprofile_category_food), null, null, null);
                } else if (photosList.get(position).getJSONArray("youpreferred_date").getJSONObject(0).getString("type").equals("drinks")) {
                    holder.dateCategory.setCompoundDrawablesRelativeWithIntrinsicBounds(ctx.getResources().getDrawable(R.drawable.myprofile_category_drinks), null, null, null);
                } else if (photosList.get(position).getJSONArray("youpreferred_date").getJSONObject(0).getString("type").equals("show")) {
                    holder.dateCategory.setCompoundDrawablesRelativeWithIntrinsicBounds(ctx.getResources().getDrawable(R.drawable.myprofile_category_show), null, null, null);
                } else if (photosList.get(position).getJSONArray("youpreferred_date").getJSONObject(0).getString("type").equals("shop")) {
                    holder.dateCategory.setCompoundDrawablesRelativeWithIntrinsicBounds(ctx.getResources().getDrawable(R.drawable.myprofile_category_shop), null, null, null);
                } else if (photosList.get(position).getJSONArray("youpreferred_date").getJSONObject(0).getString("type").equals("explore")) {
                    holder.dateCategory.setCompoundDrawablesRelativeWithIntrinsicBounds(ctx.getResources().getDrawable(R.drawable.myprofile_category_explore), null, null, null);
                } else {
                    holder.dateCategory.setCompoundDrawablesRelativeWithIntrinsicBounds(ctx.getResources().getDrawable(R.drawable.myprofile_category_other), null, null, null);
                }
            }
            // Only the first URL in youphotos_list is loaded. The false flag stops the wrapper
            // from checking the view's actual size when it picks the target size.
            ImageViewAware imageViewAware = new ImageViewAware(holder.img, false);
            ImageLoader.getInstance().displayImage(photosList.get(position).getJSONArray("youphotos_list").getString(0), imageViewAware,
                    new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            // The spinner is visible while loading and hidden on failure or
                            // completion. A cancelled load leaves it as it was.
                            holder1.loader.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            holder1.loader.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            holder1.loader.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Sends a superlike with the user's introduction. If the stored network flag is false or
     * absent, nothing is sent and a toast is shown. Response codes: 1 or 2 succeed, 3 means a
     * limit was hit, 10 means an invalid session, and any other code shows the server's message.
     */
    private void superLike(final int position, final JSONObject jsonObject, final View toAnimate, final View animated, final ImageView icon, String msg) {
        if (sharedPreferences.getBoolean("network_state", false)) {
            HttpHelper util = new HttpHelper(ctx);
            AsyncHttpClient client = new AsyncHttpClient();
            // Credentials come from preferences on each call, so a cleared session sends empty
            // basic-auth values.
            client.setBasicAuth(sharedPreferences.getString("username", ""), sharedPreferences.getString("password", ""));
            RequestParams params = new RequestParams();
            params.put("myname", sharedPreferences.getString("username", ""));
            // Membership status is sent with "0" as the default when none is stored.
            params.put("mystatus", sharedPreferences.getString("mystatus", "0"));
            try {
                // A missing key stops adding the later params, but the request is still sent with
                // the params already added.
                params.put("vid", jsonObject.getString("userid"));
                params.put("youname", jsonObject.getString("youname"));
                params.put("yougender", jsonObject.getString("yougender"));
                params.put("introduction", msg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // getAuthParams wraps the params before posting. The handler is created on the main
            // thread here, so its callbacks run there and can update views directly.
            client.post("https://www.datingapp.example/v2/homev1/qq_superlike.php", util.getAuthParams(params), new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        // This first pass only checks for code 10 and calls onBlocked. The body is
                        // parsed again below for full handling, so code 10 triggers both onBlocked
                        // and the session dialog.
                        JSONObject responseObj = new JSONObject(new ResponseHelper(ctx).getJSON(new String(responseBody, "UTF-8")));
                        if (responseObj.getInt("success") == 10) {
                            new HttpHelper(ctx).onBlocked();
                        }
                    } catch (JSONException | UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    try {
                        JSONObject responseObject = new JSONObject(new ResponseHelper(ctx).getJSON(new String(responseBody, "UTF-8")));
                        // On success a "wave" chat entry is published to the target's channel
                        // before the UI updates. Its result is ignored.
                        if (responseObject.getInt("success") == 1 || responseObject.getInt("success") == 2) {
                            // In case of wave
                            // Add log to chat

                            JSONObject jsonObject1 = new JSONObject();
                            AsyncHttpClient client = new AsyncHttpClient();
                            try {
                                // The sender's username, stored userid and thumbnail path fill the
                                // entry; the contact fields are sent empty.
                                jsonObject1.put("nick", sharedPreferences.getString("username", ""));
                                jsonObject1.put("to", sharedPreferences.getString("userid", ""));
                                jsonObject1.put("text", "");
                                jsonObject1.put("channel", jsonObject.getString("userid"));
                                jsonObject1.put("message", "wave");
                                jsonObject1.put("type", "inbox");
                                jsonObject1.put("image", sharedPreferences.getString("mythumbpath", ""));
                                jsonObject1.put("email", "");
                                jsonObject1.put("facebook", "");
                                jsonObject1.put("facebooklink", "");
                                jsonObject1.put("phone", "");

                                Calendar cal = Calendar.getInstance();
                                Date currentLocalTime = cal.getTime();
                                // Uses a 12-hour clock with an AM/PM marker in the default locale,
                                // so 14:05 becomes "02:05 PM".
                                SimpleDateFormat date = new SimpleDateFormat("hh:mm a");
                                String localTime = date.format(currentLocalTime);
                                jsonObject1.put("date", localTime);

                                String url;
                                // The publish address is keyed by the target profile's userid.
                                url = "https://www.datingapp.example/pub?id=" + jsonObject.getString("userid");
                                String message = "";

                                try {
                                    // URLEncoder turns spaces into "+" and a literal plus into
                                    // "%2B", so the replace only converts spaces: "02:05 PM"
                                    // becomes "02%3A05%20PM".
                                    message = URLEncoder.encode(jsonObject1.toString(), "UTF-8").replace("+", "%20");
                                } catch (UnsupportedEncodingException e1) {
                                    e1.printStackTrace();
                                }
                                StringEntity entity = null;
                                try {
                                    entity = new StringEntity(message);
                                } catch (UnsupportedEncodingException e1) {
                                    e1.printStackTrace();
                                }
                                // The encoded JSON string is posted with an application/json
                                // content type. Both callbacks are empty.
                                client.post(ctx, url, entity, "application/json",
                                        new AsyncHttpResponseHandler() {

                                            @Override
                                            public void onSuccess(
                                                    int arg0,
                                                    Header[] arg1,
                                                    byte[] arg2) {

                                            }

                                            @Override
                                            public void onFailure(
                                                    int arg0,
                                                    Header[] arg1,
                                                    byte[] arg2,
                                                    Throwable arg3) {

                                            }
                                        });
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // A youwavestatus1 of "1" makes this a mutual like, shown through the
                            // fragment's popup with the server message. Otherwise a plain
                            // confirmation screen opens with the profile name.
                            if (jsonObject.getString("youwavestatus1").equals("1")) {
                                ((SkippedFragment) frag).showBothLikeOtherPopup(jsonObject, responseObject.getString("msg"));
                            } else {
                                ctx.startActivity(new Intent(ctx, ShowOkPopupActivity.class).putExtra("username", jsonObject.getString("youname")));
                            }
                            // The position is recorded before the animation starts, so a later
                            // rebind draws the finished state even if the row scrolls away
                            // mid-animation.
                            superLikes.add(position);
                            icon.setAlpha(1.0f);
                            // The icon is made opaque and fades in over 500 ms while the
                            // circular_scale animation plays on toAnimate.
                            YoYo.with(new FadeInAnimator()).duration(500).playOn(icon);
                            Animation animation = AnimationUtils.loadAnimation(ctx, R.anim.circular_scale);
                            animation.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                    // The drawing cache is on only while the animation runs.
                                    toAnimate.setDrawingCacheEnabled(true);
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    // At the end the animating view is hidden and the result view
                                    // is shown, which is the same state getView restores for a
                                    // recorded position.
                                    toAnimate.setDrawingCacheEnabled(false);
                                    toAnimate.setAlpha(0.0f);
                                    animated.setAlpha(1.0f);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                            // getView set toAnimate to alpha 0, so it must be made opaque before
                            // starting or the animation would be invisible.
                            toAnimate.setAlpha(1.0f);
                            toAnimate.startAnimation(animation);
                        } else if (responseObject.getInt("success") == 10) {
                            // On an invalid session, pressing OK clears every stored preference
                            // synchronously, reports a logout with reason "invalid_session" and
                            // finishes the activity.
                            new MaterialDialog.Builder(ctx)
                                    .content(responseObject.getString("msg"))
                                    .positiveText("OK")
                                    .callback(new MaterialDialog.Callback() {
                                        @Override
                                        public void onNegative(MaterialDialog dialog) {
                                        }

                                        @Override
                                        public void onPositive(MaterialDialog dialog) {
                                            sharedPreferences.edit().clear().commit();
                                            ((TalvoMexApplication) ctx.getApplicationContext()).trackLogout("invalid_session");
                                            ((Activity) ctx).finish();
                                        }
                                    })
                                    .build()
                                    .show();
                        } else if (responseObject.getInt("success") == 3) {
                            // superlike_error 1 means the superlikes are used up and shows the
                            // upgrade popup; any other value shows the paid-done popup.
                            if (responseObject.getInt("superlike_error") == 1) {
                                ((NewBaseActivity) ctx).showUpgradePopup("prioritylikes-over", jsonObject.getString("userid"), jsonObject.getString("youname"));
                            } else {
                                showDonePopupForPaid();
                            }
                        } else {
                            // Any other code shows the server's msg. If msg is missing it throws
                            // and nothing is shown.
                            Toast.makeText(ctx, responseObject.getString("msg"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException | UnsupportedEncodingException e1) {
                        e1.printStackTrace();
                    }
                }

                // A failure here is silent and nothing is recorded, so the button stays active and
                // the user can try again.
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                }
            });
        } else {
            Toast.makeText(ctx, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends a dislike behind the same network-flag check. Only code 1 counts as success: it
     * records the position and plays the animation. Code 10 ends the session, and any other code
     * shows the server's message.
     */
    private void dislike(final int position, final JSONObject jsonObject, final View toAnimate, final View animated, final ImageView icon) {
        if (sharedPreferences.getBoolean("network_state", false)) {
            HttpHelper util = new HttpHelper(ctx);
            AsyncHttpClient client = new AsyncHttpClient();
            client.setBasicAuth(sharedPreferences.getString("username", ""), sharedPreferences.getString("password", ""));
            RequestParams params = new RequestParams();
            params.put("myname", sharedPreferences.getString("username", ""));
            params.put("mystatus", sharedPreferences.getString("mystatus", "0"));
            try {
                params.put("vid", jsonObject.getString("userid"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            client.post("https://www.datingapp.example/v2/homev1/qq_dislike.php", util.getAuthParams(params), new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        JSONObject responseObject = new JSONObject(new ResponseHelper(ctx).getJSON(new String(responseBody, "UTF-8")));
                        if (responseObject.getInt("success") == 1) {
                            // Recording the position makes the row ignore later taps and its
                            // buttons, and lets rebinding show the dislike overlay.
                            dislikes.add(position);
                            icon.setAlpha(1.0f);
                            YoYo.with(new FadeInAnimator()).duration(500).playOn(icon);
                            Animation animation = AnimationUtils.loadAnimation(ctx, R.anim.circular_scale);
                            animation.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                    toAnimate.setDrawingCacheEnabled(true);
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    toAnimate.setDrawingCacheEnabled(false);
                                    toAnimate.setAlpha(0.0f);
                                    animated.setAlpha(1.0f);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                            toAnimate.setAlpha(1.0f);
                            toAnimate.startAnimation(animation);
                        } else if (responseObject.getInt("success") == 10) {
                            new MaterialDialog.Builder(ctx)
                                    .content(responseObject.getString("msg"))
                                    .positiveText("OK")
                                    .callback(new MaterialDialog.Callback() {
                                        @Override
                                        public void onNegative(MaterialDialog dialog) {
                                        }

                                        @Override
                                        public void onPositive(MaterialDialog dialog) {
                                            sharedPreferences.edit().clear().commit();
                                            ((TalvoMexApplication) ctx.getApplicationContext()).trackLogout("invalid_session");
                                            ((Activity) ctx).finish();
                                        }
                                    })
                                    .build()
                                    .show();
                        } else {
                            Toast.makeText(ctx, responseObject.getString("msg"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException | UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                // A dislike that fails is silent and leaves the position unrecorded.
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                }
            });
        } else {
            Toast.makeText(ctx, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends a like. Codes 1 and 2 succeed, code 3 reports a limit through like_error, and code 10
     * ends the session. Unlike the other two actions, a failed request shows the connection toast.
     */
    private void like(final int position, final JSONObject jsonObject, final View toAnimate, final View animated, final ImageView icon) {
        if (sharedPreferences.getBoolean("network_state", false)) {
            HttpHelper util = new HttpHelper(ctx);
            AsyncHttpClient client = new AsyncHttpClient();
            client.setBasicAuth(sharedPreferences.getString("username", ""), sharedPreferences.getString("password", ""));
            RequestParams params = new RequestParams();
            params.put("myname", sharedPreferences.getString("username", ""));
            params.put("mystatus", sharedPreferences.getString("mystatus", "0"));
            try {
                params.put("vid", jsonObject.getString("userid"));
                params.put("youname", jsonObject.getString("youname"));
                params.put("yougender", jsonObject.getString("gender"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            client.post("https://www.datingapp.example/v2/homev1/qq_like.php", util.getAuthParams(params), new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        JSONObject responseObject = new JSONObject(new ResponseHelper(ctx).getJSON(new String(responseBody, "UTF-8")));
                        // Codes 1 and 2 both succeed. The mutual popup appears only when
                        // youwavestatus1 is "1"; a one-sided like gets only the animation.
                        if (responseObject.getInt("success") == 1 || responseObject.getInt("success") == 2) {
                            //in case both like
                            if (jsonObject.getString("youwavestatus1").equals("1")) {
                                ((SkippedFragment) frag).showBothLikeOtherPopup(jsonObject, responseObject.getString("msg"));
                            }
                            // Added before the animation so rebinding and the click guards treat
                            // this position as liked from now on.
                            likes.add(position);
                            icon.setAlpha(1.0f);
                            YoYo.with(new FadeInAnimator()).duration(500).playOn(icon);
                            Animation animation = AnimationUtils.loadAnimation(ctx, R.anim.circular_scale);
                            animation.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                    toAnimate.setDrawingCacheEnabled(true);
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    toAnimate.setDrawingCacheEnabled(false);
                                    toAnimate.setAlpha(0.0f);
                                    animated.setAlpha(1.0f);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                            toAnimate.setAlpha(1.0f);
                            toAnimate.startAnimation(animation);
                        } else if (responseObject.getInt("success") == 10) {
                            new MaterialDialog.Builder(ctx)
                                    .content(responseObject.getString("msg"))
                                    .positiveText("OK")
                                    .callback(new MaterialDialog.Callback() {
                                        @Override
                                        public void onNegative(MaterialDialog dialog) {
                                        }

                                        @Override
                                        public void onPositive(MaterialDialog dialog) {
                                            sharedPreferences.edit().clear().commit();
                                            ((TalvoMexApplication) ctx.getApplicationContext()).trackLogout("invalid_session");
                                            ((Activity) ctx).finish();
                                        }
                                    })
                                    .build()
                                    .show();
                        } else if (responseObject.getInt("success") == 3) {
                            // like_error 1 shows the "likes-over" upgrade popup; any other value
                            // shows the paid-done popup.
                            if (responseObject.getInt("like_error") == 1) {
                                ((NewBaseActivity) ctx).showUpgradePopup("likes-over", jsonObject.getString("userid"), jsonObject.getString("youname"));
                            } else {
                                showDonePopupForPaid();
                            }
                        } else {
                            Toast.makeText(ctx, responseObject.getString("msg"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException | UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // A network or HTTP failure shows the same toast as the offline branch, and
                    // the position stays unrecorded.
                    Toast.makeText(ctx, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(ctx, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Child views of one inflated row, looked up once in getView and reused on each rebind. Each
     * action has three overlays: the view that animates, the view left showing afterwards, and an
     * icon.
     */
    class ViewHolder {
        ImageView img, likeIc, dislikeIc, superLikeIc;
        View alreadySent, buttonsLayout, likeAnimatedView, dislikeAnimatedView, superLikeAnimatedView, likeAnimateView, superLikeAnimateView, dislikeAnimateView;
        AVLoadingIndicatorView loader;
        TextView name, ageCity, profession, interestCommonCount;
        ImageView mobileVerified, facebookVerified, likeBtn, dislikeBtn, superLikeBtn, newImage, seenImage;
        TextView dateCategory, dateDescription, dateLocation;
        LinearLayout prefDatesLayout, prefCityLayout, interestsTxt;
        RelativeLayout interestsLayout;
    }

    /**
     * Shows a full-screen popup whose button dismisses it, and adds it to the host activity's
     * popupStack.
     */
    private void showDonePopupForPaid() {
        View popupView = LayoutInflater.from(ctx).inflate(R.layout.layout_done_popup, null);
        final PopupWindow popupWindow = new PopupWindow(popupView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        View close = popupView.findViewById(R.id.submit_btn);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setContentView(popupView);
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        // Anchored to the window's root view with FILL gravity, so it covers the whole screen.
        popupWindow.showAtLocation(((Activity) ctx).getWindow().getDecorView().getRootView(), Gravity.FILL, 0, 0);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        ((NewBaseActivity) ctx).popupStack.add(popupWindow);
    }

    /**
     * Applies an action reported for a position after 500 ms. The Handler is bound to the calling
     * thread's looper, so the call must come from a thread that has one. "block" only records the
     * position; like, dislike and superlike use clickedHolder's views, so a row must have been
     * tapped first.
     */
    public void event(final int position, final String type) {
        (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewHolder h = clickedHolder;
                // An unknown type does nothing.
                if (type.equals("block")) {
                    blocks.add(position);
                } else if (type.equals("like")) {
                    like(position, photosList.get(position), h.likeAnimateView, h.likeAnimatedView, h.likeIc);
                } else if (type.equals("dislike")) {
                    dislike(position, photosList.get(position), h.dislikeAnimateView, h.dislikeAnimatedView, h.dislikeIc);
                } else if (type.equals("superlike")) {
                    // Uses the same status check as the superlike button: status "0" gets the
                    // upgrade popup, and anything else saves the target and opens the message
                    // screen with request code 152.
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
     * Uses the same full-screen, root-anchored popup as showDonePopupForPaid, but with the upgrade
     * layout and no dismiss button wired here. It is added to popupStack as well.
     */
    public void showUpgradePopup(String from) {
        View popupView = LayoutInflater.from(ctx).inflate(R.layout.layout_upgrade_popup_done, null);
        final PopupWindow popupWindow = new PopupWindow(popupView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setContentView(popupView);
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        popupWindow.showAtLocation(((Activity) ctx).getWindow().getDecorView().getRootView(), Gravity.FILL, 0, 0);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        ((NewBaseActivity) ctx).popupStack.add(popupWindow);
    }

    /**
     * Reports that the user opened the given profile. It does not check the network flag. The only
     * handled response is code 10, which calls onBlocked, and failures are silent.
     */
    private void sendVisitToDB(String vid) {
        HttpHelper util = new HttpHelper(ctx);
        AsyncHttpClient client = new AsyncHttpClient();
        client.setBasicAuth(sharedPreferences.getString("username", ""), sharedPreferences.getString("password", ""));
        RequestParams params = new RequestParams();
        // Only the visited id is added before getAuthParams wraps the params.
        params.put("vid", vid);
        client.post("https://www.datingapp.example/v2/homev1/qq_send_visit.php", util.getAuthParams(params), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    JSONObject responseObj = new JSONObject(new ResponseHelper(ctx).getJSON(new String(responseBody, "UTF-8")));
                    if (responseObj.getInt("success") == 10) {
                        new HttpHelper(ctx).onBlocked();
                    }
                } catch (JSONException | UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });
    }
}
