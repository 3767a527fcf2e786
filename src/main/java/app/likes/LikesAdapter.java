/*
 * Binds a list of profile JSON objects into rows that each show two profiles side by side, and
 * runs the like, dislike, visit and notice actions those rows trigger. getCount and getItem pair
 * the flat items list two at a time. getView fills a recycled LikesRowHolder with the photo, name,
 * age, status text and match badges for each slot, and attaches click listeners that carry this
 * adapter. The static animation methods and sendVisit record state in the position lists or a
 * VisitStore, then send signed requests through the application's request queue tied to the owning
 * fragment.
 */
package app.likes;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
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

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.daimajia.androidanimations.library.YoYo;
import com.daimajia.androidanimations.library.fading_entrances.FadeInAnimator;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.talvomex.NewBaseActivity;
import com.talvomex.OldBaseActivity;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.utils.LocalPreferredDraweeView;
import com.talvomex.utils.StorageManager;

import app.ui.ViewCompatHelper;
import app.ui.ViewTagStore;
import signing.RequestSigner;
import r3.VisitStore;
import com.talvomex.utils.ErrorReporter;
import imaging.BlurPostprocessor;
import app.callbacks2.EndpointRequest;
import app.callbacks2.ActivityCallbacks;
import app.callbacks2.LikesYouFragment;
import app.callbacks2.BlurredLikesFragment;
import app.callbacks2.PopupDismissListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LikesAdapter extends BaseAdapter {
   public final Context context;
   /**
    * Flat list of profile JSON objects; entries 2p and 2p+1 form row p.
    */
   public final ArrayList items;
   public LikesRowHolder rowHolder;
   /**
    * MyPref preferences, read here at construction and replaced by sendVisit on each call.
    */
   public SharedPreferences prefs;
   /**
    * Positions recorded by playLikeAnimation, and dislikedPositions those recorded by
    * playDislikeAnimation. An entry is added on every call, so repeated taps leave duplicates.
    */
   public final ArrayList likedPositions;
   public final ArrayList dislikedPositions;
   public final ArrayList extraPositions;
   /**
    * When true, getView shows blurred thumbnails with the name hidden instead of the original
    * photos.
    */
   public final boolean blurPhotos;
   public final Fragment fragment;
   /**
    * Tint for the like overlays, set only for BlurredLikesFragment; elsewhere it stays 0 and
    * getView skips the tinting.
    */
   public int likeColor;

   /**
    * The activity serves as the context for inflation, prefs and requests. showDonePopup further
    * needs it to be an OldBaseActivity or NewBaseActivity.
    */
   public LikesAdapter(Fragment fragment, FragmentActivity activity, ArrayList items, boolean blurPhotos) {
      this.context = activity;
      this.items = items;
      this.prefs = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
      this.likedPositions = new ArrayList();
      this.dislikedPositions = new ArrayList();
      this.extraPositions = new ArrayList();
      this.fragment = fragment;
      this.blurPhotos = blurPhotos;
      if (fragment instanceof BlurredLikesFragment) {
         // Prefixes alpha E6 to the configured hex after stripping any leading '#'; a stored
         // "#FF5A5F" becomes "#E6FF5A5F". A missing key makes replace throw, so the
         // BlurredLikesFragment screen depends on like_button_color being stored.
         this.likeColor = Color.parseColor("#E6" + StorageManager.createForId("default").getString("like_button_color", (String)null).replace("#", ""));
      }

   }

   /**
    * Marks the position as liked, fades the popup icon in over 500 ms and plays circular_scale on
    * animateView, with a FadeAnimationListener holding both views, the icon, the position and the
    * user as its listener. No request is sent from this method.
    */
   public static void playLikeAnimation(LikesAdapter adapter, int position, JSONObject user, View animateView, View animatedView, ImageView popupIcon) {
      adapter.likedPositions.add(Integer.valueOf(position));
      popupIcon.setAlpha(1.0F);
      YoYo.with(new FadeInAnimator())
              .duration(500L)
              .playOn(popupIcon);
      Animation animation = AnimationUtils.loadAnimation(adapter.context, R.anim.circular_scale);
      animation.setAnimationListener(new FadeAnimationListener(adapter, animateView, animatedView, popupIcon, position, user, 0));
      animateView.setAlpha(1.0F);
      animateView.startAnimation(animation);
   }

   /**
    * Runs the same animation sequence as playLikeAnimation, with an AnimationEndListener instead,
    * and then sends a signed dislike request for the user.
    */
   public static void playDislikeAnimation(LikesAdapter adapter, int position, JSONObject user, View animateView, View animatedView, ImageView popupIcon) {
      adapter.dislikedPositions.add(Integer.valueOf(position));
      popupIcon.setAlpha(1.0F);
      YoYo.with(new FadeInAnimator())
              .duration(500L)
              .playOn(popupIcon);
      Context context = adapter.context;
      Animation animation = AnimationUtils.loadAnimation(context, R.anim.circular_scale);
      animation.setAnimationListener(new AnimationEndListener(adapter, animateView, animatedView, position, 0));
      animateView.setAlpha(1.0F);
      animateView.startAnimation(animation);
      try {
         // The request carries screen, the stored username and mystatus (defaulting to empty and
         // "0"), the user's id as vid, and from_page. A user without userid still triggers the
         // request, just without vid.
         JSONObject params = new JSONObject();
         params.put("screen", "likesyouapp");
         params.put("myname", adapter.prefs.getString("username", ""));
         params.put("mystatus", adapter.prefs.getString("mystatus", "0"));
         try {
            params.put("vid", user.getString("userid"));
         } catch (JSONException e) {
         }

         params.put("from_page", "likes");
         long currentTimeMillis = System.currentTimeMillis();
         HashMap map = new RequestSigner(context, 7).sign(params, currentTimeMillis);
         // dislike_send_path in prefs overrides the built-in path. The success callback gets the
         // position and user object; the error callback gets only the adapter.
         EndpointRequest request = new EndpointRequest(context.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("dislike_send_path", "https://app.example/api/dislike/"), new com.facebook.internal.CardActionResponseListener(adapter, position, user, 2), new DislikeVisitRequestCallback(adapter, 0), map, 9);
         ((TalvoMexApplication)context.getApplicationContext()).submitRequest(request, adapter.fragment);
      } catch (Exception e) {
      }

   }

   /**
    * Records a visit to userId once and reports it to the server, optionally logging an analytics
    * event first. Every failure inside is caught, so callers get no signal when nothing is sent.
    */
   public final void sendVisit(String userId) {
      Context context = this.context;
      try {
         // Reloads prefs into the field. The Visit sent event is logged whenever track_amplitude
         // is true, even if the visit itself is skipped below.
         if ((this.prefs = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE)).getBoolean("track_amplitude", false)) {
            ((TalvoMexApplication)context.getApplicationContext()).trackEvent("Visit sent");
         }

         // Day stamp stored with the visit record
         Date date = new Date();
         // Concatenates the day of month, the 1-based month and the full year with no separators
         // or zero padding. Date.getMonth counts from 0 and getYear from 1900, which is why 1 and
         // 1900 are added.
         String dayStamp = "dt" + date.getDate() + (date.getMonth() + 1) + (date.getYear() + 1900);
         VisitStore visitStore = new VisitStore(context, 2);
         visitStore.open();
         // send_visit defaults to true. An id already in the VisitStore is skipped, so repeated
         // calls for the same user send nothing more while the record exists. The record is
         // written before the request goes out, so a failed request is not retried from here.
         if (context.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getBoolean("send_visit", true) && !visitStore.hasVisit(userId)) {
            visitStore.addVisit(userId, dayStamp);
            JSONObject params = new JSONObject();
            params.put("vid", userId);
            params.put("from_page", "likes");
            long currentTimeMillis = System.currentTimeMillis();
            HashMap map = new RequestSigner(context, 7).sign(params, currentTimeMillis);
            // visit_send_path in prefs overrides the built-in path. The success and error
            // callbacks are both DislikeVisitRequestCallback on this adapter, with distinct codes.
            EndpointRequest request = new EndpointRequest(context.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("visit_send_path", "https://app.example/api/visit/"), new DislikeVisitRequestCallback(this, 1), new DislikeVisitRequestCallback(this, 2), map, 8);
            ((TalvoMexApplication)context.getApplicationContext()).submitRequest(request, this.fragment);
         }

         visitStore.close();
      } catch (Exception e) {
      }

   }

   /**
    * Shows a full-screen notice with the given title and message, closed by its submit button. The
    * context must be an OldBaseActivity or a NewBaseActivity, because the popup is pushed onto
    * that activity's popupStack.
    */
   public final void showDonePopup(String title, String message) {
      Context context = this.context;
      View popupView = LayoutInflater.from(context).inflate(R.layout.old_layout_done_popup, null);
      ((TextView)popupView.findViewById(R.id.done_title)).setText(title);
      ((TextView)popupView.findViewById(R.id.done_msg)).setText(message);
      // A width and height of -1 are MATCH_PARENT, so the popup covers the whole window. Clipping
      // is off, so it may extend past the screen edges.
      PopupWindow popup = new PopupWindow(popupView, -1, -1);
      popup.setClippingEnabled(false);
      popup.setOverlapAnchor(true);
      View contentView = popup.getContentView();
      ActivityCallbacks insetsHandler = new ActivityCallbacks(11);
      WeakHashMap viewMap = ViewTagStore.viewMap;
      ViewCompatHelper.setInsetsListener(contentView, insetsHandler);
      popup.update();
      popupView.findViewById(R.id.submit_btn).setOnClickListener(new PopupDismissListener(popup, 6));
      popup.setContentView(popupView);
      popup.setAnimationStyle(R.style.PopupAnimationNull);
      Activity activity = (Activity)context;
      // The popup is shown at the decor root with FILL gravity and zero offsets; outside touch,
      // focus and a background drawable are set after it appears.
      popup.showAtLocation(activity.getWindow().getDecorView().getRootView(), Gravity.FILL, 0, 0);
      popup.setOutsideTouchable(true);
      popup.setFocusable(true);
      popup.setBackgroundDrawable(new BitmapDrawable());
      // Any context that is not an OldBaseActivity is cast to NewBaseActivity, so a context of any
      // other kind throws here after the popup is already visible.
      if (context instanceof OldBaseActivity) {
         ((OldBaseActivity)context).popupStack.add(popup);
      } else {
         ((NewBaseActivity)context).popupStack.add(popup);
      }

      View background = popupView.findViewById(R.id.bg_view);
      View panel = popupView.findViewById(R.id.popup_view);
      // The dim background fades from alpha 0 to 1 over 200 ms while the panel runs open_popup2
      // through startPopupAnimation.
      Animation fadeIn = ErrorReporter.createFadeAnimation(background, 0, 0.0F, 1.0F);
      fadeIn.setDuration(200L);
      background.startAnimation(fadeIn);
      Animation openAnimation = AnimationUtils.loadAnimation(activity, R.anim.open_popup2);
      ErrorReporter.startPopupAnimation(0.7F, 1.5F, openAnimation, panel, openAnimation);
   }

   // Each row shows two profiles
   @Override
   public final int getCount() {
      // Rounds up: 5 items give 5 / 2 = 2 plus 5 % 2 = 1, so 3 rows. An empty list gives 0.
      int halfCount = this.items.size() / 2;
      return this.items.size() % 2 + halfCount;
   }

   @Override
   public final Object getItem(int position) {
      // Builds a fresh JSONArray on each call from items 2p and 2p+1. For position 2 with 5 items,
      // index 4 is added and index 5 throws and is ignored, leaving one entry. A position past the
      // end throws from the first get.
      JSONArray row = new JSONArray();
      int firstIndex = position * 2;
      row.put(this.items.get(firstIndex));

      // The last row may hold a single profile
      try {
         row.put(this.items.get(firstIndex + 1));
      } catch (Exception e) {
      }

      return row;
   }

   @Override
   public final long getItemId(int position) {
      return (long)position;
   }

   @Override
   public final View getView(int position, View convertView, ViewGroup parent) {
      // Reuses the holder stored as the row's tag when convertView is given; otherwise it inflates
      // a layout chosen by fragment type and looks up every view once.
      int likeColor = this.likeColor;
      Fragment fragment = this.fragment;
      Context context = this.context;
      LikesRowHolder holder;
      View row;
      if (convertView == null) {
         holder = new LikesRowHolder();
         // LikesYouFragment uses likes_list_item and every other fragment uses
         // likes_list_item_new. A recycled row keeps the layout it was inflated with.
         if (fragment instanceof LikesYouFragment) {
            row = LayoutInflater.from(context).inflate(R.layout.likes_list_item, parent, false);
         } else {
            row = LayoutInflater.from(context).inflate(R.layout.likes_list_item_new, parent, false);
         }

         row.findViewById(R.id.root_view);
         holder.photo1 = (LocalPreferredDraweeView)row.findViewById(R.id.qmatch_img1);
         holder.name1 = (TextView)row.findViewById(R.id.qmatch_name1);
         holder.age1 = (TextView)row.findViewById(R.id.qmatch_age1);
         holder.likeAnimateView1 = row.findViewById(R.id.like_animate_view1);
         holder.dislikeAnimateView1 = row.findViewById(R.id.dislike_animate_view1);
         holder.superlikeAnimateView1 = row.findViewById(R.id.superlike_animate_view1);
         holder.likeAnimatedView1 = row.findViewById(R.id.like_animated_view1);
         holder.dislikeAnimatedView1 = row.findViewById(R.id.dislike_animated_view1);
         holder.superlikeAnimatedView1 = row.findViewById(R.id.superlike_animated_view1);
         holder.likePopupIcon1 = (ImageView)row.findViewById(R.id.ic_like_popup1);
         holder.dislikePopupIcon1 = (ImageView)row.findViewById(R.id.ic_dislike_popup1);
         holder.gradientBg1 = row.findViewById(R.id.gradiant_bg1);
         holder.likeStatus1 = (AppCompatTextView)row.findViewById(R.id.like_status1);
         holder.magicMatch1 = row.findViewById(R.id.magic_match1);
         holder.interestBooster1 = row.findViewById(R.id.interest_booster1);
         holder.listLeft = row.findViewById(R.id.list_left);
         holder.listRight = row.findViewById(R.id.list_right);
         holder.photo2 = (LocalPreferredDraweeView)row.findViewById(R.id.qmatch_img2);
         holder.name2 = (TextView)row.findViewById(R.id.qmatch_name2);
         holder.age2 = (TextView)row.findViewById(R.id.qmatch_age2);
         holder.userNameLayout1 = row.findViewById(R.id.user_name_layout1);
         holder.userNameLayout2 = row.findViewById(R.id.user_name_layout2);
         holder.loadView1 = row.findViewById(R.id.load_view);
         holder.loadView2 = row.findViewById(R.id.load_view2);
         holder.likeAnimateView2 = row.findViewById(R.id.like_animate_view2);
         holder.dislikeAnimateView2 = row.findViewById(R.id.dislike_animate_view2);
         holder.superlikeAnimateView2 = row.findViewById(R.id.superlike_animate_view2);
         holder.likeAnimatedView2 = row.findViewById(R.id.like_animated_view2);
         holder.dislikeAnimatedView2 = row.findViewById(R.id.dislike_animated_view2);
         holder.superlikeAnimatedView2 = row.findViewById(R.id.superlike_animated_view2);
         holder.likePopupIcon2 = (ImageView)row.findViewById(R.id.ic_like_popup2);
         holder.dislikePopupIcon2 = (ImageView)row.findViewById(R.id.ic_dislike_popup2);
         holder.gradientBg2 = row.findViewById(R.id.gradiant_bg2);
         holder.likeStatus2 = (AppCompatTextView)row.findViewById(R.id.like_status2);
         holder.magicMatch2 = row.findViewById(R.id.magic_match2);
         holder.interestBooster2 = row.findViewById(R.id.interest_booster2);
         // The holder is stored as the tag so later recycles skip all the findViewById calls.
         row.setTag(holder);
      } else {
         holder = (LikesRowHolder)convertView.getTag();
         row = convertView;
      }

      JSONArray item;
      PointF focusPoint;
      JSONObject first;
      try {
         // Only the like overlays are tinted, and only for BlurredLikesFragment, using the color
         // computed in the constructor.
         if (fragment instanceof BlurredLikesFragment) {
            holder.likeAnimateView1.getBackground().setTint(likeColor);
            holder.likeAnimateView2.getBackground().setTint(likeColor);
            holder.likeAnimatedView1.getBackground().setTint(likeColor);
            holder.likeAnimatedView2.getBackground().setTint(likeColor);
         }

         item = (JSONArray)this.getItem(position);
         // A one-entry row hides the right slot. Visibility is set both ways because a recycled
         // row may arrive with either state.
         if (item.length() == 1) {
            holder.listRight.setVisibility(View.GONE);
         } else {
            holder.listRight.setVisibility(View.VISIBLE);
         }

         first = item.getJSONObject(0);
         // A focus point of (0.5, 0) keeps the cropped photo centered horizontally and anchored to
         // its top edge; the same point is reused for the second photo.
         focusPoint = new PointF(0.5F, 0.0F);
         holder.photo1.getHierarchy().setActualImageFocusPoint(focusPoint);
      } catch (Exception e) {
         // If the row data or its first object can't be read, the row is returned with whatever
         // its recycled views last showed.
         return row;
      }

      boolean blurPhotos = this.blurPhotos;
      try {
         // Blurred mode loads the first photo's thumbnail through BlurPostprocessor, shows the
         // load view and hides the name. Normal mode loads the original and passes
         // AlphaImageListener with slot index 0.
         if (blurPhotos) {
            holder.gradientBg1.setAlpha(1.0F);
            holder.loadView1.setVisibility(View.VISIBLE);
            holder.userNameLayout1.setVisibility(View.GONE);
            AbstractDraweeController controller = LocalPreferredDraweeView.createController(context, ImageRequestBuilder.newBuilderWithSource(Uri.parse(first.getJSONArray("youphotos_list").getJSONObject(0).getString("thumbnail"))).setPostprocessor(new BlurPostprocessor(context, 5)).build(), holder.photo1.getController(), new BaseControllerListener<>());
            holder.photo1.setController(controller);
         } else {
            holder.gradientBg1.setAlpha(0.0F);
            holder.loadView1.setVisibility(View.GONE);
            holder.userNameLayout1.setVisibility(View.VISIBLE);
            AbstractDraweeController controller = LocalPreferredDraweeView.createController(context, ImageRequestBuilder.newBuilderWithSource(Uri.parse(first.getJSONArray("youphotos_list").getJSONObject(0).getString("original"))).build(), holder.photo1.getController(), new AlphaImageListener(holder, 0));
            holder.photo1.setController(controller);
         }

         // The left slot's click listener gets the adapter, the first profile, the row position
         // and the holder, with 0 here and 1 for the right slot.
         holder.listLeft.setOnClickListener(new ProfileClickListener(this, first, position, holder, 0));
         // A button_status of 0 hides the status label; any other value shows button_text.
         if (first.getInt("button_status") == 0) {
            holder.likeStatus1.setVisibility(View.GONE);
         } else {
            holder.likeStatus1.setVisibility(View.VISIBLE);
            holder.likeStatus1.setText(first.getString("button_text"));
         }

         holder.name1.setText(first.getString("youname"));
         // An age that is blank after trimming hides the age view instead of showing empty text.
         if (first.getString("youage").trim().equals("")) {
            holder.age1.setVisibility(View.GONE);
         } else {
            holder.age1.setVisibility(View.VISIBLE);
            holder.age1.setText(first.getString("youage"));
         }

         // Every overlay and popup icon starts transparent, so a recycled row shows nothing left
         // from an earlier animation; the animation methods raise them to full alpha.
         holder.likeAnimateView1.setAlpha(0.0F);
         holder.dislikeAnimateView1.setAlpha(0.0F);
         holder.superlikeAnimateView1.setAlpha(0.0F);
         holder.likeAnimatedView1.setAlpha(0.0F);
         holder.dislikeAnimatedView1.setAlpha(0.0F);
         holder.superlikeAnimatedView1.setAlpha(0.0F);
         holder.likePopupIcon1.setAlpha(0.0F);
         holder.dislikePopupIcon1.setAlpha(0.0F);
         // An autosend of 1 or 2 shows the interest booster with potential_match_title, 4 shows
         // the magic match badge with magic_match_title, and any other value hides both. Each
         // visible badge gets a MatchPopupClickListener with its own code.
         if (first.getInt("autosend") != 1 && first.getInt("autosend") != 2) {
            if (first.getInt("autosend") == 4) {
               holder.interestBooster1.setVisibility(View.GONE);
               holder.magicMatch1.setVisibility(View.VISIBLE);
               ((TextView)holder.magicMatch1.findViewById(R.id.mm_txt1)).setText(first.getString("magic_match_title"));
               holder.magicMatch1.setOnClickListener(new MatchPopupClickListener(this, first, 1));
            } else {
               holder.interestBooster1.setVisibility(View.GONE);
               holder.magicMatch1.setVisibility(View.GONE);
            }
         } else {
            holder.interestBooster1.setVisibility(View.VISIBLE);
            ((TextView)holder.interestBooster1.findViewById(R.id.ib_txt1)).setText(first.getString("potential_match_title"));
            holder.magicMatch1.setVisibility(View.GONE);
            holder.interestBooster1.setOnClickListener(new MatchPopupClickListener(this, first, 0));
         }

         // The right slot repeats the left slot's binding with the second profile and slot index
         // 1. It is skipped for a one-profile row, whose right side was hidden above.
         if (item.length() == 2) {
            JSONObject second = item.getJSONObject(1);
            holder.photo2.getHierarchy().setActualImageFocusPoint(focusPoint);
            if (blurPhotos) {
               holder.loadView2.setVisibility(View.VISIBLE);
               holder.userNameLayout2.setVisibility(View.GONE);
               holder.gradientBg2.setAlpha(1.0F);
               AbstractDraweeController controller = LocalPreferredDraweeView.createController(context, ImageRequestBuilder.newBuilderWithSource(Uri.parse(second.getJSONArray("youphotos_list").getJSONObject(0).getString("thumbnail"))).setPostprocessor(new BlurPostprocessor(context, 5)).build(), holder.photo2.getController(), new BaseControllerListener<>());
               holder.photo2.setController(controller);
            } else {
               holder.gradientBg2.setAlpha(0.0F);
               holder.loadView2.setVisibility(View.GONE);
               holder.userNameLayout2.setVisibility(View.VISIBLE);
               AbstractDraweeController controller = LocalPreferredDraweeView.createController(context, ImageRequestBuilder.newBuilderWithSource(Uri.parse(second.getJSONArray("youphotos_list").getJSONObject(0).getString("original"))).build(), holder.photo2.getController(), new AlphaImageListener(holder, 1));
               holder.photo2.setController(controller);
            }

            holder.listRight.setOnClickListener(new ProfileClickListener(this, second, position, holder, 1));
            if (second.getInt("button_status") == 0) {
               holder.likeStatus2.setVisibility(View.GONE);
            } else {
               holder.likeStatus2.setVisibility(View.VISIBLE);
               holder.likeStatus2.setText(second.getString("button_text"));
            }

            holder.name2.setText(second.getString("youname"));
            if (second.getString("youage").trim().equals("")) {
               holder.age2.setVisibility(View.GONE);
            } else {
               holder.age2.setVisibility(View.VISIBLE);
               holder.age2.setText(second.getString("youage"));
            }

            holder.likeAnimateView2.setAlpha(0.0F);
            holder.dislikeAnimateView2.setAlpha(0.0F);
            holder.superlikeAnimateView2.setAlpha(0.0F);
            holder.likeAnimatedView2.setAlpha(0.0F);
            holder.dislikeAnimatedView2.setAlpha(0.0F);
            holder.superlikeAnimatedView2.setAlpha(0.0F);
            holder.likePopupIcon2.setAlpha(0.0F);
            holder.dislikePopupIcon2.setAlpha(0.0F);
            // The badge choice follows the same autosend rule as the left slot; the early returns
            // end binding once the badge is set.
            if (second.getInt("autosend") != 1 && second.getInt("autosend") != 2) {
               if (second.getInt("autosend") == 4) {
                  holder.interestBooster2.setVisibility(View.GONE);
                  holder.magicMatch2.setVisibility(View.VISIBLE);
                  ((TextView)holder.magicMatch2.findViewById(R.id.mm_txt2)).setText(second.getString("magic_match_title"));
                  holder.magicMatch2.setOnClickListener(new MatchPopupClickListener(this, second, 3));
                  return row;
               }

               holder.interestBooster2.setVisibility(View.GONE);
               holder.magicMatch2.setVisibility(View.GONE);
               return row;
            }

            holder.interestBooster2.setVisibility(View.VISIBLE);
            ((TextView)holder.interestBooster2.findViewById(R.id.ib_txt2)).setText(second.getString("potential_match_title"));
            holder.magicMatch2.setVisibility(View.GONE);
            holder.interestBooster2.setOnClickListener(new MatchPopupClickListener(this, second, 2));
         }

         return row;
      } catch (Exception e) {
      }

      // An exception partway through binding leaves the fields set so far in place, while later
      // fields keep the recycled row's old content.
      return row;
   }
}
