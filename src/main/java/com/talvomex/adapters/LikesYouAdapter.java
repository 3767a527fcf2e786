/*
 * Binds a list of profile entries, held as JSON objects, to recycled rows, and sends the like,
 * dislike and priority-like requests those rows trigger. getView fills each row and wires its
 * buttons, and each button leads to one of the network methods. Those methods record a success in
 * position lists that getView reads back on later redraws. The priority like is split in two: a
 * button stores its target in fields and opens a message screen, and superLikeCallback replays the
 * request with the message. Events from other screens come in through event, which uses holderFor
 * to find the row views currently showing a position.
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
import android.view.WindowManager;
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
import com.talvomex.LikesYouFragment;
import com.talvomex.NewBaseActivity;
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
 * Adapter whose row state is keyed by list index, not by user id, so the four outcome lists and
 * the stored priority-like target stay meaningful only while photosList keeps the same order.
 */
public class LikesYouAdapter extends BaseAdapter {

    Context ctx;
    /**
     * Profile entries read by key during binding, such as "userid", "youname", "youphotos_list"
     * and "youpreferred_date"; it is shared with the caller rather than copied here.
     */
    ArrayList<JSONObject> photosList;
    private SharedPreferences sharedPreferences;
    /**
     * Positions that got a successful like, dislike or priority like, or were reported blocked
     * through event, during this adapter's life. A position in any of them makes every row button
     * and the row click do nothing. getView uses the first three to choose which resting icon to
     * show.
     */
    ArrayList<Integer> likes, dislikes, superLikes, blocks;
    /**
     * These, tempObject, tempPosition and templikeIc hold the target of a pending priority like
     * between opening SendMsgPopupActivity and superLikeCallback. A second request before the
     * callback overwrites them.
     */
    private View tempAnimateView, tempAnimatedView;
    /**
     * Set to the holder of the row last opened in the detail screen.
     */
    private ViewHolder clickedHolder;
    /**
     * Every holder ever inflated, in creation order. holderFor searches it, and getView uses it to
     * keep at most one holder per position.
     */
    private ArrayList<ViewHolder> holders = new ArrayList<>();
    JSONObject tempObject;
    private int tempPosition;
    private ImageView templikeIc;
    /**
     * Cast to LikesYouFragment when a mutual-like popup has to be shown, so it must be that
     * fragment type.
     */
    Fragment frag;

    /**
     * Opens the private "MyPref" preferences once; the network methods read credentials, status
     * and the cached network flag from it on every call.
     */
    public LikesYouAdapter(Context ctx, ArrayList<JSONObject> photosList, Fragment frag) {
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
     * Finishes a priority like started from a button or from event, using the target stored in the
     * temp fields and the message text the user entered. Calling it before any target was stored
     * passes null views and object to superLike.
     */
    public void superLikeCallback(String data){
        superLike(tempPosition, tempObject, tempAnimateView, tempAnimatedView, templikeIc, data);
    }

    @Override
    public int getCount() {
        return photosList.size();
    }

    @Override
    public Object getItem(int position) {
        return photosList.get(position);
    }

    /**
     * The id is the index itself, so ids are not stable if entries are inserted or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns a row for the entry at position. It first makes sure the holder is linked to that
     * position, then wires the click handlers, and finally fills the text, badges, date or
     * interest section and photo. Every visibility and alpha is set on each call because a
     * recycled view still carries the previous row's state.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        final ViewHolder holder1;
        // Inflates and looks up child views only for a new row; a recycled row reuses the holder
        // stored in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(ctx).inflate(R.layout.visitor_row, parent, false);
            holder.img = convertView.findViewById(R.id.qmatch_img);
            holder.name = convertView.findViewById(R.id.qmatch_name);
            holder.ageCity = convertView.findViewById(R.id.qmatch_place);
            holder.profession = convertView.findViewById(R.id.profile_des);
            holder.mobileVerified = convertView.findViewById(R.id.qmatch_mobile);
            holder.facebookVerified = convertView.findViewById(R.id.qmatch_fb);
            holder.dateCategory = convertView.findViewById(R.id.drink_cafe2);
            holder.dateDescription = convertView.findViewById(R.id.dates_des);
            holder.dateLocation = convertView.findViewById(R.id.locate_ban2);
            holder.likeBtn = convertView.findViewById(R.id.play_like);
            holder.dislikeBtn = convertView.findViewById(R.id.play_dislike);
            holder.superLikeBtn = convertView.findViewById(R.id.play_superlike);
            holder.likeAnimateView = convertView.findViewById(R.id.like_animate_view);
            holder.dislikeAnimateView = convertView.findViewById(R.id.dislike_animate_view);
            holder.superLikeAnimateView = convertView.findViewById(R.id.superlike_animate_view);
            holder.likeAnimatedView = convertView.findViewById(R.id.like_animated_view);
            holder.dislikeAnimatedView = convertView.findViewById(R.id.dislike_animated_view);
            holder.superLikeAnimatedView = convertView.findViewById(R.id.superlike_animated_view);
            holder.likeIc = convertView.findViewById(R.id.ic_like_popup);
            holder.dislikeIc = convertView.findViewById(R.id.ic_dislike_popup);
            holder.superLikeIc = convertView.findViewById(R.id.ic_superlike_popup);
            holder.loader = convertView.findViewById(R.id.qmatch_img_loader);
            holder.prefDatesLayout = convertView.findViewById(R.id.layout_pref_dates);
            holder.interestsLayout = convertView.findViewById(R.id.qmatch_interest_layout);
            holder.interestCommonCount = convertView.findViewById(R.id.common_interests_qmatch);
            holder.interestsTxt = convertView.findViewById(R.id.interests_txt);
            holder.buttonsLayout = convertView.findViewById(R.id.btns_layout);
            holder.alreadySent = convertView.findViewById(R.id.already_sent);
            holder.newImage = convertView.findViewById(R.id.visitor_new);
            holder.seenImage = convertView.findViewById(R.id.visitor_seen);
            holder.prefCityLayout = convertView.findViewById(R.id.place_layout);
            convertView.setTag(holder);
            // Registered so holderFor can reach rows later; the shown code never removes a holder.
            holders.add(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        try {
            holder1 = holder;
            // A recycled holder may still claim a position another holder now shows. Clearing any
            // earlier claim first leaves exactly one holder per position, so holderFor returns the
            // visible row.
            for (ViewHolder vh : holders)
                if (vh.position == position) vh.position = -1;
            holder.position = position;

            // Opening a row records a visit and starts the detail screen, unless the entry has
            // already been acted on. In that case the tap is ignored, with a dialog only for
            // blocked entries.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(superLikes.contains(position) || likes.contains(position) || dislikes.contains(position) || blocks.contains(position)){
                        if(blocks.contains(position)){
                            new MaterialDialog.Builder(ctx)
                                    .content("You have already blocked this profile")
                                    .positiveText("OK")
                                    .build()
                                    .show();
                        }
                        return;
                    }
                    // Preferences are fetched again here; both lookups use the same "MyPref" file.
                    sharedPreferences = ctx.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // Sent before the detail screen starts. A missing "userid" skips the visit
                        // but still opens the screen.
                        sendVisitToDB(photosList.get(position).getString("userid"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The detail screen gets the index and the entry serialized as a JSON string.
                    // Any later result that names this index matches it against photosList as it
                    // stands then.
                    ctx.startActivity(new Intent(ctx, QuickMatchDetailActivity.class).
                            putExtra("position", position).
                            putExtra("json", photosList.get(position).toString()));
                    clickedHolder = holder1;
                }
            });

            // The server flags hide the buttons. The dislike flag wins the wording, so an entry
            // with both flags "1" reads "You have already sent disinterest".
            if(photosList.get(position).getString("youdislikestatus").equals("1") || photosList.get(position).getString("youwavestatus").equals("1")) {
                ((TextView)holder.alreadySent.findViewById(R.id.dates_des2)).setText(photosList.get(position).getString("youdislikestatus").equals("1") ? "You have already sent disinterest" : "You have already sent interest");
                holder.alreadySent.setVisibility(View.VISIBLE);
                holder.buttonsLayout.setVisibility(View.GONE);
            }else{
                holder.alreadySent.setVisibility(View.GONE);
                holder.buttonsLayout.setVisibility(View.VISIBLE);
            }
            holder.seenImage.setVisibility(View.GONE);
            holder.newImage.setVisibility(View.GONE);

            // All nine overlay views start hidden so that a recycled row never shows another
            // entry's outcome.
            holder.likeAnimateView.setAlpha(0);
            holder.dislikeAnimateView.setAlpha(0);
            holder.superLikeAnimateView.setAlpha(0);
            holder.likeAnimatedView.setAlpha(0);
            holder.dislikeAnimatedView.setAlpha(0);
            holder.superLikeAnimatedView.setAlpha(0);
            holder.likeIc.setAlpha(0);
            holder.dislikeIc.setAlpha(0);
            holder.superLikeIc.setAlpha(0);


            // At most one outcome is shown, checked in the order priority like, like, dislike.
            // Only the resting view and icon are shown, not the animation view.
            if (superLikes.contains(position)) {
                holder.superLikeAnimatedView.setAlpha(1);
                holder.superLikeIc.setAlpha(1);
            } else if (likes.contains(position)) {
                holder.likeAnimatedView.setAlpha(1);
                holder.likeIc.setAlpha(1);
            } else if (dislikes.contains(position)) {
                holder.dislikeAnimatedView.setAlpha(1);
                holder.dislikeIc.setAlpha(1);
            }

            //onclicks start
            holder.likeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(superLikes.contains(position) || likes.contains(position) || dislikes.contains(position) || blocks.contains(position)){
                        if(blocks.contains(position)){
                            new MaterialDialog.Builder(ctx)
                                    .content("You have already blocked this profile")
                                    .positiveText("OK")
                                    .build()
                                    .show();
                        }
                        return;
                    }
                    // Uses the views of the holder bound when this listener was set. The listener
                    // is replaced on every rebind, so the views match the current position.
                    like(position, photosList.get(position), holder1.likeAnimateView, holder1.likeAnimatedView, holder1.likeIc);
                }
            });

            holder.dislikeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(superLikes.contains(position) || likes.contains(position) || dislikes.contains(position) || blocks.contains(position)){
                        if(blocks.contains(position)){
                            new MaterialDialog.Builder(ctx)
                                    .content("You have already blocked this profile")
                                    .positiveText("OK")
                                    .build()
                                    .show();
                        }
                        return;
                    }
                    dislike(position, photosList.get(position), holder1.dislikeAnimateView, holder1.dislikeAnimatedView, holder1.dislikeIc);
                }
            });

            holder.superLikeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(superLikes.contains(position) || likes.contains(position) || dislikes.contains(position) || blocks.contains(position)){
                        if(blocks.contains(position)){
                            new MaterialDialog.Builder(ctx)
                                    .content("You have already blocked this profile")
                                    .positiveText("OK")
                                    .build()
                                    .show();
                        }
                        return;
                    }

                    // A status of "0" gets the upgrade popup instead of a priority like. An absent
                    // status reads as "" and goes on to the message screen.
                    if (sharedPreferences.getString("mystatus", "").equals("0")) {
                        try {
                            ((NewBaseActivity) ctx).showUpgradePopup("prioritylikes-over", photosList.get(position).getString("userid"), photosList.get(position).getString("youname"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else {

                        // Stores the target for superLikeCallback and starts the message screen
                        // with request code 152. Nothing is sent until that callback runs.
                        tempPosition = position;
                        tempObject = photosList.get(position);
                        tempAnimateView = holder1.superLikeAnimateView;
                        tempAnimatedView = holder1.superLikeAnimatedView;
                        templikeIc = holder1.superLikeIc;
                        ((Activity) ctx).startActivityForResult(new Intent(ctx, SendMsgPopupActivity.class), 152);
                    }

                }
            });

            //onclicks end


            holder.name.setText(photosList.get(position).getString("youname"));

            // Age and city are joined exactly as received, with no separator added here.
            String place = photosList.get(position).getString("youage") +
                            photosList.get(position).getString("youcity");
            holder.ageCity.setText(place);

            // An empty first profession hides the line; otherwise it is shown and filled.
            if (photosList.get(position).getString("youprofession1").equals("")) {
                holder.profession.setVisibility(View.GONE);
            } else {
                holder.profession.setVisibility(View.VISIBLE);
                holder.profession.setText(photosList.get(position).getString("youprofession1"));
            }

            // Any nonzero "youmobilenumberstatus" shows the mobile badge. A non-integer value
            // throws and ends binding for this row.
            holder.mobileVerified.setVisibility(photosList.get(position).getInt("youmobilenumberstatus") == 0 ? View.GONE : View.VISIBLE);
            // The Facebook badge is hidden for an empty value or the exact text "Not Verified";
            // any other text shows it.
            holder.facebookVerified.setVisibility(photosList.get(position).getString("youfbstatus").equals("") || photosList.get(position).getString("youfbstatus").equals("Not Verified") ? View.GONE : View.VISIBLE);

            //preferred dates and interests
            if(photosList.get(position).getJSONArray("youpreferred_date").length() ==0){
                // With no preferred dates the row shows the interests block instead of the date
                // block. The two are never visible together after a complete bind.
                holder.prefCityLayout.setVisibility(View.GONE);
                holder.prefDatesLayout.setVisibility(View.GONE);
                holder.dateDescription.setVisibility(View.GONE);

                JSONArray interests = photosList.get(position).getJSONArray("youinterests");
                // No interests hides the whole block, so the common count and chips are not
                // updated for this row.
                if(interests.length() == 0){
                    holder.interestsLayout.setVisibility(View.GONE);
                }else{

                    // The count comes from the entry's "common" field, for example 3 shows "3
                    // COMMON", and zero hides the label.
                    if(photosList.get(position).getInt("common") == 0){
                        holder.interestCommonCount.setVisibility(View.GONE);
                    }else{
                        holder.interestCommonCount.setVisibility(View.VISIBLE);
                        holder.interestCommonCount.setText(photosList.get(position).getString("common")+" COMMON");
                    }

                    // One interest: only the first chip is shown, with no overflow marker.
                    if(interests.length() == 1){
                        holder.interestsLayout.setVisibility(View.VISIBLE);
                        holder.interestsTxt.findViewById(R.id.interest1).setVisibility(View.VISIBLE);
                        holder.interestsTxt.findViewById(R.id.interest2).setVisibility(View.GONE);
                        holder.interestsTxt.findViewById(R.id.interests_dots).setVisibility(View.GONE);
                        ((TextView) holder.interestsTxt.findViewById(R.id.interest1)).setText(interests.getJSONObject(0).getString("interest"));
                        // Shared interests get darker text and the selected background; other
                        // interests get grey text and the plain background. The same rule repeats
                        // for each chip below.
                        if(interests.getJSONObject(0).getBoolean("common")){
                            ((TextView) holder.interestsTxt.findViewById(R.id.interest1)).setTextColor(Color.parseColor("#333333"));
                            holder.interestsTxt.findViewById(R.id.interest1).setBackground(ctx.getResources().getDrawable(R.drawable.interest_itemselected));
                        }else{
                            ((TextView) holder.interestsTxt.findViewById(R.id.interest1)).setTextColor(Color.parseColor("#757575"));
                            holder.interestsTxt.findViewById(R.id.interest1).setBackground(ctx.getResources().getDrawable(R.drawable.interest_item));
                        }
                    }else if(interests.length() == 2){
                        // Two interests: both chips are shown, still without the overflow marker.
                        holder.interestsLayout.setVisibility(View.VISIBLE);
                        holder.interestsTxt.findViewById(R.id.interest1).setVisibility(View.VISIBLE);
                        holder.interestsTxt.findViewById(R.id.interest2).setVisibility(View.VISIBLE);
                        holder.interestsTxt.findViewById(R.id.interests_dots).setVisibility(View.GONE);
                        ((TextView) holder.interestsTxt.findViewById(R.id.interest1)).setText(interests.getJSONObject(0).getString("interest"));
                        ((TextView) holder.interestsTxt.findViewById(R.id.interest2)).setText(interests.getJSONObject(1).getString("interest"));
                        if(interests.getJSONObject(0).getBoolean("common")){
                            ((TextView) holder.interestsTxt.findViewById(R.id.interest1)).setTextColor(Color.parseColor("#333333"));
                            holder.interestsTxt.findViewById(R.id.interest1).setBackground(ctx.getResources().getDrawable(R.drawable.interest_itemselected));
                        }else{
                            ((TextView) holder.interestsTxt.findViewById(R.id.interest1)).setTextColor(Color.parseColor("#757575"));
                            holder.interestsTxt.findViewById(R.id.interest1).setBackground(ctx.getResources().getDrawable(R.drawable.interest_item));
                        }
                        if(interests.getJSONObject(1).getBoolean("common")){
                            ((TextView) holder.interestsTxt.findViewById(R.id.interest2)).setTextColor(Color.parseColor("#333333"));
                            holder.interestsTxt.findViewById(R.id.interest2).setBackground(ctx.getResources().getDrawable(R.drawable.interest_itemselected));
                        }else{
                            ((TextView) holder.interestsTxt.findViewById(R.id.interest2)).setTextColor(Color.parseColor("#757575"));
                            holder.interestsTxt.findViewById(R.id.interest2).setBackground(ctx.getResources().getDrawable(R.drawable.interest_item));
                        }
                    }else{
                        // Three or more: the first two chips plus a count of the rest, so 5
                        // interests show two chips and "+3".
                        holder.interestsLayout.setVisibility(View.VISIBLE);
                        holder.interestsTxt.findViewById(R.id.interest1).setVisibility(View.VISIBLE);
                        holder.interestsTxt.findViewById(R.id.interest2).setVisibility(View.VISIBLE);
                        holder.interestsTxt.findViewById(R.id.interests_dots).setVisibility(View.VISIBLE);
                        ((TextView) holder.interestsTxt.findViewById(R.id.interests_remaining)).setText("+"+(interests.length()-2));
                        ((TextView) holder.interestsTxt.findViewById(R.id.interest1)).setText(interests.getJSONObject(0).getString("interest"));
                        ((TextView) holder.interestsTxt.findViewById(R.id.interest2)).setText(interests.getJSONObject(1).getString("interest"));
                        if(interests.getJSONObject(0).getBoolean("common")){
                            ((TextView) holder.interestsTxt.findViewById(R.id.interest1)).setTextColor(Color.parseColor("#333333"));
                            holder.interestsTxt.findViewById(R.id.interest1).setBackground(ctx.getResources().getDrawable(R.drawable.interest_itemselected));
                        }else{
                            ((TextView) holder.interestsTxt.findViewById(R.id.interest1)).setTextColor(Color.parseColor("#757575"));
                            holder.interestsTxt.findViewById(R.id.interest1).setBackground(ctx.getResources().getDrawable(R.drawable.interest_item));
                        }
                        if(interests.getJSONObject(1).getBoolean("common")){
                            ((TextView) holder.interestsTxt.findViewById(R.id.interest2)).setTextColor(Color.parseColor("#333333"));
                            holder.interestsTxt.findViewById(R.id.interest2).setBackground(ctx.getResources().getDrawable(R.drawable.interest_itemselected));
                        }else{
                            ((TextView) holder.interestsTxt.findViewById(R.id.interest2)).setTextColor(Color.parseColor("#757575"));
                            holder.interestsTxt.findViewById(R.id.interest2).setBackground(ctx.getResources().getDrawable(R.drawable.interest_item));
                        }
                    }
                }
            }else{
                // With preferred dates, only the first entry is shown, and the interests block is
                // hidden.
                holder.prefCityLayout.setVisibility(View.VISIBLE);
                holder.prefDatesLayout.setVisibility(View.VISIBLE);
                holder.dateDescription.setVisibility(View.VISIBLE);
                holder.interestsLayout.setVisibility(View.GONE);

                // Each of these reads index 0; the array is known to be non-empty in this branch.
                holder.dateLocation.setText(photosList.get(position).getJSONArray("youpreferred_date").getJSONObject(0).getString("location"));
                holder.dateCategory.setText(photosList.get(position).getJSONArray("youpreferred_date").getJSONObject(0).getString("category"));
                holder.dateDescription.setText(photosList.get(position).getJSONArray("youpreferred_date").getJSONObject(0).getString("text"));

                // The first date's "type" picks the category icon, and any type outside the six
                // listed gets the generic "other" icon.
                if(photosList.get(position).getJSONArray("youpreferred_date").getJSONObject(0).getString("type").equals("cafe")){
                    holder.dateCategory.setCompoundDrawablesRelativeWithIntrinsicBounds(ctx.getResources().getDrawable(R.drawable.myprofile_category_cafe), null, null, null);
                }else if(photosList.get(position).getJSONArray("youpreferred_date").getJSONObject(0).getString("type").equals("food")){
                    holder.dateCategory.setCompoundDrawablesRelativeWithIntrinsicBounds(ctx.getResources().getDrawable(R.drawable.myprofile_category_food), null, null, null);
                }else if(photosList.get(position).getJSONArray("youpreferred_date").getJSONObject(0).getString("type").equals("drinks")){
                    holder.dateCategory.setCompoundDrawablesRelativeWithIntrinsicBounds(ctx.getResources().getDrawable(R.drawable.myprofile_category_drinks), null, null, null);
                }else if(photosList.get(position).getJSONArray("youpreferred_date").getJSONObject(0).getString("type").equals("show")){
                    holder.dateCategory.setCompoundDrawablesRelativeWithIntrinsicBounds(ctx.getResources().getDrawable(R.drawable.myprofile_category_show), null, null, null);
                }else if(photosList.get(position).getJSONArray("youpreferred_date").getJSONObject(0).getString("type").equals("shop")){
                    holder.dateCategory.setCompoundDrawablesRelativeWithIntrinsicBounds(ctx.getResources().getDrawable(R.drawable.myprofile_category_shop), null, null, null);
                }else if(photosList.get(position).getJSONArray("youpreferred_date").getJSONObject(0).getString("type").equals("explore")){
                    holder.dateCategory.setCompoundDrawablesRelativeWithIntrinsicBounds(ctx.getResources().getDrawable(R.drawable.myprofile_category_explore), null, null, null);
                }else{
                    holder.dateCategory.setCompoundDrawablesRelativeWithIntrinsicBounds(ctx.getResources().getDrawable(R.drawable.myprofile_category_other), null, null, null);
                }
            }

            ImageViewAware imageAware;
            // false tells the image loader not to use the view's measured size when sizing the
            // decoded image.
            imageAware = new ImageViewAware(holder.img, false);
            // Only the first photo URL is loaded. An empty "youphotos_list" throws, and the catch
            // below leaves the previous image in place.
            ImageLoader.getInstance().displayImage(photosList.get(position).getJSONArray("youphotos_list").getString(0), imageAware, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                    // The loader spinner is shown while the image loads and hidden on success or
                    // failure.
                    holder1.loader.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    holder1.loader.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    holder1.loader.setVisibility(View.GONE);
                }

                // A cancelled load, such as when the view is reused for another URL, leaves the
                // spinner as it was; the next load sets it again.
                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        } catch (Exception e) {
            // Any missing or mistyped key stops binding at that point. Fields not yet reached keep
            // whatever the recycled view held, and the row is still returned.
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Sends a priority like with an introduction message for the entry at position. On success it
     * may publish a "wave" message, shows one of two popups, records the position and animates the
     * given views. Other server codes lead to logout, upgrade or notice flows.
     */
    private void superLike(final int position, final JSONObject jsonObject, final View toAnimate, final View animated, final ImageView icon, String msg) {

        // The request goes out only if the cached "network_state" flag is true, and an absent flag
        // counts as offline. Transport failures only show a toast in onFailure, so nothing changes on
        // the row.
        if (sharedPreferences.getBoolean("network_state", false)) {

            // Credentials come from preferences on each call; absent values go out as empty
            // strings.
            HttpHelper util = new HttpHelper(ctx);
            AsyncHttpClient aclient = new AsyncHttpClient();
            aclient.setBasicAuth(sharedPreferences.getString("username", ""), sharedPreferences.getString("password", ""));
            RequestParams params = new RequestParams();
            params.put("myname", sharedPreferences.getString("username", ""));
            // Free status defaults to "0" when absent, unlike the button check, which defaults to
            // "".
            params.put("mystatus",sharedPreferences.getString("mystatus", "0"));
            // A missing key stops filling here, so later fields, including the message, are not
            // sent.
            try {
                params.put("vid", jsonObject.getString("userid"));
                params.put("youname", jsonObject.getString("youname"));
                params.put("yougender", jsonObject.getString("yougender"));
                params.put("introduction", msg);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The handlers run on the thread that created the client, and they touch views and
            // start activities.
            aclient.post("https://www.datingapp.example/v2/homev1/qq_superlike.php", util.getAuthParams(params), new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        // The body is parsed once just to call onBlocked on code 10, and again
                        // below for the full dispatch. Code 10 therefore triggers both onBlocked
                        // and the session dialog.
                        if (new JSONObject(new ResponseHelper(ctx).getJSON(new String(responseBody, "UTF-8"))).getInt("success") == 10) {
                            new HttpHelper(ctx).onBlocked();
                        }
                    } catch (JSONException | UnsupportedEncodingException e1) {
                        e1.printStackTrace();
                    }

                    try {
                        JSONObject response = new JSONObject(new ResponseHelper(ctx).getJSON(new String(responseBody, "UTF-8")));
                        // Codes 1 and 2 are both handled as success.
                        if (response.getInt("success") == 1 || response.getInt("success") == 2) {

                            // Builds a "wave" inbox message announcing the priority like, on the
                            // target user's channel, sent once for each successful request.
                            JSONObject jsonObject1 = new JSONObject();
                            AsyncHttpClient client = new AsyncHttpClient();
                            try {

                                jsonObject1.put("nick", sharedPreferences.getString("username", ""));
                                // "to" holds the sender's own stored user id, while "channel" and
                                // the URL below use the target's id.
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

                                // Local time in 12-hour form with an AM/PM marker, for example
                                // 14:05 becomes "02:05 PM". The marker text follows the default
                                // locale.
                                Calendar cal = Calendar.getInstance();
                                Date currentLocalTime = cal.getTime();
                                SimpleDateFormat date = new SimpleDateFormat("hh:mm a");
                                String localTime = date.format(currentLocalTime);

                                jsonObject1.put("date", localTime);
                                String url = "https://www.datingapp.example/pub?id=" + jsonObject.getString("userid");
                                String json2 = "";
                                try {
                                    // URL-encodes the JSON and turns "+" into "%20", so the spaces
                                    // above go out as %20 and not "+". On failure the body stays
                                    // "".
                                    json2 = URLEncoder.encode(jsonObject1.toString(), "UTF-8").replace("+", "%20");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                                StringEntity jsonEntity = null;
                                try {
                                    jsonEntity = new StringEntity(json2);
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                                // Posted with an application/json content type even though the
                                // body is URL-encoded. The reply is ignored, and its outcome does
                                // not affect the steps below.
                                client.post(ctx, url, jsonEntity, "application/json", new AsyncHttpResponseHandler() {
                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                                    }
                                });
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }


                            // A "youwavestatus1" of "1" shows the fragment's mutual popup with the
                            // server message, and anything else shows the plain confirmation
                            // screen. If the key is absent, getString throws and the position is
                            // neither recorded nor animated.
                            if(jsonObject.getString("youwavestatus1").equals("1")){
                                ((LikesYouFragment)frag).showBothLikeOtherPopup(jsonObject, response.getString("msg"));
                            }else {
                                ctx.startActivity(new Intent(ctx, ShowOkPopupActivity.class).putExtra("username", jsonObject.getString("youname")));
                            }
                            // Recorded before the animation, so a redraw during it already shows
                            // the resting icon through getView.
                            superLikes.add(position);

                            // The icon becomes opaque and fades in over 500 ms, separately from
                            // the circular animation.
                            icon.setAlpha(1);
                            YoYo.with(new FadeInAnimator())
                                    .duration(500)
                                    .playOn(icon);

                            // circular_scale plays on the temporary view. When it ends, that view
                            // is hidden again and the resting view stays visible, matching what
                            // getView shows for recorded positions.
                            Animation anim = AnimationUtils.loadAnimation(ctx, R.anim.circular_scale);
                            anim.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                    toAnimate.setDrawingCacheEnabled(true);
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    // The drawing cache is on only while the animation runs.
                                    toAnimate.setDrawingCacheEnabled(false);
                                    toAnimate.setAlpha(0);
                                    animated.setAlpha(1);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });

                            // Made opaque first, since getView leaves it at alpha 0.
                            toAnimate.setAlpha(1);
                            toAnimate.startAnimation(anim);

                        } else if(response.getInt("success") == 10){
                            // Code 10 asks the user to confirm, then clears all stored
                            // preferences, logs the logout reason and finishes the host activity.
                            new MaterialDialog.Builder(ctx)
                                    .content(response.getString("msg"))
                                    .positiveText("OK")
                                    .callback(new MaterialDialog.Callback() {
                                        @Override
                                        public void onPositive(MaterialDialog dialog) {
                                            // commit writes synchronously, so the cleared
                                            // preferences are on disk before the activity
                                            // finishes.
                                            sharedPreferences.edit().clear().commit();
                                            ((TalvoMexApplication)ctx.getApplicationContext()).trackLogout("invalid_session");
                                            ((Activity)ctx).finish();
                                        }

                                        @Override
                                        public void onNegative(MaterialDialog dialog) {

                                        }
                                    })
                                    .build()
                                    .show();
                        }else if(response.getInt("success") == 3){
                            // Code 3 with "superlike_error" 1 shows the upgrade popup, and any
                            // other value shows the done popup. A missing "superlike_error" throws
                            // and shows nothing.
                            if(response.getInt("superlike_error") == 1) {
                                ((NewBaseActivity) ctx).showUpgradePopup("prioritylikes-over", jsonObject.getString("userid"), jsonObject.getString("youname"));
                            }else{
                                showDonePopupForPaid();
                            }
                        } else {
                            // Any other code shows the server's message.
                            Toast.makeText(ctx, response.getString("msg"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException | UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // A transport failure only shows a toast; lists and views are left as they
                    // were.
                    Toast.makeText(ctx, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_SHORT).show();
                }
            });

        }else {
            // When the cached network flag is false or absent, no request is made.
            Toast.makeText(ctx, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends a dislike for the entry and, on success, records and animates it like the other
     * actions. Only the user id and the sender fields are sent.
     */
    private void dislike(final int position, final JSONObject jsonObject, final View toAnimate, final View animated, final ImageView icon) {

        if (sharedPreferences.getBoolean("network_state", false)) {

            HttpHelper util = new HttpHelper(ctx);
            AsyncHttpClient aclient = new AsyncHttpClient();
            aclient.setBasicAuth(sharedPreferences.getString("username", ""), sharedPreferences.getString("password", ""));
            RequestParams params = new RequestParams();
            params.put("myname", sharedPreferences.getString("username", ""));
            params.put("mystatus",sharedPreferences.getString("mystatus", "0"));
            try {
                params.put("vid", jsonObject.getString("userid"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            aclient.post("https://www.datingapp.example/v2/homev1/qq_dislike.php", util.getAuthParams(params), new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                    try {
                        JSONObject response = new JSONObject(new ResponseHelper(ctx).getJSON(new String(responseBody, "UTF-8")));
                        // Only code 1 counts as success here; code 2 falls through to the message
                        // toast.
                        if (response.getInt("success") == 1) {
                            dislikes.add(position);

                            icon.setAlpha(1);
                            YoYo.with(new FadeInAnimator())
                                    .duration(500)
                                    .playOn(icon);

                            Animation anim = AnimationUtils.loadAnimation(ctx, R.anim.circular_scale);
                            anim.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                    toAnimate.setDrawingCacheEnabled(true);
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    toAnimate.setDrawingCacheEnabled(false);
                                    toAnimate.setAlpha(0);
                                    animated.setAlpha(1);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });

                            toAnimate.setAlpha(1);
                            toAnimate.startAnimation(anim);

                        } else if(response.getInt("success") == 10){
                            // Same session-ending dialog as in superLike, but with no separate
                            // onBlocked call first.
                            new MaterialDialog.Builder(ctx)
                                    .content(response.getString("msg"))
                                    .positiveText("OK")
                                    .callback(new MaterialDialog.Callback() {
                                        @Override
                                        public void onPositive(MaterialDialog dialog) {
                                            sharedPreferences.edit().clear().commit();
                                            ((TalvoMexApplication)ctx.getApplicationContext()).trackLogout("invalid_session");
                                            ((Activity)ctx).finish();
                                        }

                                        @Override
                                        public void onNegative(MaterialDialog dialog) {

                                        }
                                    })
                                    .build()
                                    .show();
                        }else {
                            Toast.makeText(ctx, response.getString("msg"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException | UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                // A transport failure gives no feedback here, and the row keeps its buttons
                // active.
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                }
            });

        }else {
            Toast.makeText(ctx, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends a like for the entry. On success it may show the mutual popup, then records and
     * animates the position. Server codes 10 and 3 lead to the session and upgrade flows.
     */
    private void like(final int position, final JSONObject jsonObject, final View toAnimate, final View animated, final ImageView icon) {

        if (sharedPreferences.getBoolean("network_state", false)) {

            HttpHelper util = new HttpHelper(ctx);
            AsyncHttpClient aclient = new AsyncHttpClient();
            aclient.setBasicAuth(sharedPreferences.getString("username", ""), sharedPreferences.getString("password", ""));
            RequestParams params = new RequestParams();
            params.put("myname", sharedPreferences.getString("username", ""));
            params.put("mystatus",sharedPreferences.getString("mystatus", "0"));
            try {
                params.put("vid", jsonObject.getString("userid"));
                params.put("youname", jsonObject.getString("youname"));
                params.put("yougender", jsonObject.getString("gender"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            aclient.post("https://www.datingapp.example/v2/homev1/qq_like.php", util.getAuthParams(params), new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                    try {
                        JSONObject response = new JSONObject(new ResponseHelper(ctx).getJSON(new String(responseBody, "UTF-8")));
                        // Success is code 1 or 2. The mutual popup appears only when
                        // "youwavestatus1" is "1"; with any other value there is no popup, only
                        // the animation.
                        if (response.getInt("success") == 1 || response.getInt("success") == 2) {
                            if(jsonObject.getString("youwavestatus1").equals("1")){
                                ((LikesYouFragment)frag).showBothLikeOtherPopup(jsonObject, response.getString("msg"));
                            }
                            likes.add(position);

                            icon.setAlpha(1);
                            YoYo.with(new FadeInAnimator())
                                    .duration(500)
                                    .playOn(icon);

                            Animation anim = AnimationUtils.loadAnimation(ctx, R.anim.circular_scale);
                            anim.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                    toAnimate.setDrawingCacheEnabled(true);
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    toAnimate.setDrawingCacheEnabled(false);
                                    toAnimate.setAlpha(0);
                                    animated.setAlpha(1);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });

                            toAnimate.setAlpha(1);
                            toAnimate.startAnimation(anim);

                        } else if(response.getInt("success") == 10){
                            new MaterialDialog.Builder(ctx)
                                    .content(response.getString("msg"))
                                    .positiveText("OK")
                                    .callback(new MaterialDialog.Callback() {
                                        @Override
                                        public void onPositive(MaterialDialog dialog) {
                                            sharedPreferences.edit().clear().commit();
                                            ((TalvoMexApplication)ctx.getApplicationContext()).trackLogout("invalid_session");
                                            ((Activity)ctx).finish();
                                        }

                                        @Override
                                        public void onNegative(MaterialDialog dialog) {

                                        }
                                    })
                                    .build()
                                    .show();
                        }else if(response.getInt("success") == 3){
                            // Code 3 with "like_error" 1 shows the "likes-over" upgrade popup, and
                            // any other value shows the done popup.
                            if(response.getInt("like_error") == 1) {
                                ((NewBaseActivity) ctx).showUpgradePopup("likes-over", jsonObject.getString("userid"), jsonObject.getString("youname"));
                            }else{
                                showDonePopupForPaid();
                            }
                        } else {
                            Toast.makeText(ctx, response.getString("msg"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException | UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // Same failure toast as the offline branch below.
                    Toast.makeText(ctx, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_SHORT).show();
                }
            });

        }else {
            Toast.makeText(ctx, "The server is taking too long to respond or something is wrong with your internet connection. Please try again later.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows a full-screen popup over the host activity's root view. Its submit button closes it,
     * and it is pushed onto the activity's popupStack, so ctx must be a NewBaseActivity.
     */
    private void showDonePopupForPaid() {

        View popupView = LayoutInflater.from(ctx).inflate(R.layout.layout_done_popup, null);// inflate view
        final PopupWindow popupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);// create and set width and height of popup
        View br = popupView.findViewById(R.id.submit_btn);
        // The submit button is the only dismiss path wired here.
        br.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setContentView(popupView);
        popupWindow.setAnimationStyle(R.style.PopupAnimation);// set animation
        // Gravity.FILL with zero offsets covers the whole window.
        popupWindow.showAtLocation(((Activity) ctx).getWindow().getDecorView().getRootView(), Gravity.FILL, 0, 0);// show popup like dialog
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        ((NewBaseActivity) ctx).popupStack.add(popupWindow);


    }

    /**
     * Applies an action chosen on another screen to the entry at position after a 500 ms delay.
     * The type is "block", "like", "dislike" or "superlike", and any other value does nothing.
     */
    public void event(final int position, final String type) {
        // The Handler uses the calling thread's looper, so this must be called from a thread that
        // has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The holder is the one now bound to position; when that row is off screen, a
                // detached stand-in takes the animation.
                ViewHolder h = holderFor(position);
                // Blocking only records the position, which makes later taps on the row show the
                // blocked dialog; nothing is redrawn here.
                if(type.equals("block")){
                    blocks.add(position);
                } else if(type.equals("like")){
                    // Unlike the row buttons, this does not check the four lists first, so a
                    // position that already has an outcome is sent again.
                    like(position, photosList.get(position), h.likeAnimateView, h.likeAnimatedView, h.likeIc);
                } else if(type.equals("dislike")){
                    dislike(position, photosList.get(position), h.dislikeAnimateView, h.dislikeAnimatedView, h.dislikeIc);
                } else if(type.equals("superlike")){
                    // Same status rule as the row button. A paid status stores the target and
                    // opens the message screen, to be finished by superLikeCallback.
                    if (sharedPreferences.getString("mystatus", "").equals("0")) {
                        try {
                            ((NewBaseActivity) ctx).showUpgradePopup("prioritylikes-over", photosList.get(position).getString("userid"), photosList.get(position).getString("youname"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else {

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
     * Returns the holder whose position field matches. getView keeps at most one, so this is the
     * row now on screen for that index.
     */
    private ViewHolder holderFor(int position) {
        for (ViewHolder vh : holders)
            if (vh.position == position) return vh;
        // With no bound row, fresh unattached views are built so the action methods still have
        // non-null targets. Their animations are not visible, and the result lives on through the
        // recorded lists.
        ViewHolder vh = new ViewHolder();
        vh.likeAnimateView = new View(ctx);
        vh.likeAnimatedView = new View(ctx);
        vh.likeIc = new ImageView(ctx);
        vh.dislikeAnimateView = new View(ctx);
        vh.dislikeAnimatedView = new View(ctx);
        vh.dislikeIc = new ImageView(ctx);
        vh.superLikeAnimateView = new View(ctx);
        vh.superLikeAnimatedView = new View(ctx);
        vh.superLikeIc = new ImageView(ctx);
        // Not added to holders, so later lookups never return it.
        vh.position = -1;
        return vh;
    }

    /**
     * Views of one inflated row plus the index it currently shows.
     */
    class ViewHolder {
        ImageView img, newImage, seenImage;
        TextView name, ageCity, profession, dateCategory, dateDescription, dateLocation, interestCommonCount;
        ImageView mobileVerified, facebookVerified, likeBtn, dislikeBtn, superLikeBtn, likeIc, dislikeIc, superLikeIc;
        AVLoadingIndicatorView loader;
        View likeAnimateView, dislikeAnimateView, superLikeAnimateView, likeAnimatedView, dislikeAnimatedView, superLikeAnimatedView, buttonsLayout, alreadySent;
        LinearLayout prefDatesLayout, interestsTxt, prefCityLayout;
        RelativeLayout interestsLayout;
        /**
         * Index of the entry bound to this row, or -1 when another holder has since taken that
         * index.
         */
        int position;
    }

    /**
     * Shows the full-screen "upgrade done" popup and registers it on the host activity's
     * popupStack. The parameter is not read.
     */
    public void showUpgradePopup(String from) {
        View popupView = LayoutInflater.from(ctx).inflate(R.layout.layout_upgrade_popup_done, null);// inflate view
        final PopupWindow popupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);// create and set width and height of popup
        popupWindow.setContentView(popupView);
        popupWindow.setAnimationStyle(R.style.PopupAnimation);// set animation
        popupWindow.showAtLocation(((Activity) ctx).getWindow().getDecorView().getRootView(), Gravity.FILL, 0, 0);// show popup like dialog
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        ((NewBaseActivity) ctx).popupStack.add(popupWindow);

    }

    /**
     * Records that the user opened another user's profile. The response is used only to call
     * onBlocked on code 10. There is no network-flag check, and failures are silent.
     */
    private void sendVisitToDB(String otherId) {
        HttpHelper util = new HttpHelper(ctx);
        AsyncHttpClient aclient = new AsyncHttpClient();
        aclient.setBasicAuth(sharedPreferences.getString("username", ""), sharedPreferences.getString("password", ""));
        RequestParams params = new RequestParams();
        params.put("vid", otherId);

        // Only "vid" and the credentials are sent, with no sender name or status fields.
        aclient.post("https://www.datingapp.example/v2/homev1/qq_send_visit.php", util.getAuthParams(params), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    if (new JSONObject(new ResponseHelper(ctx).getJSON(new String(responseBody, "UTF-8"))).getInt("success") == 10) {
                        new HttpHelper(ctx).onBlocked();
                    }
                } catch (JSONException | UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }
            }

            // A failed visit post does nothing.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });

    }

}
