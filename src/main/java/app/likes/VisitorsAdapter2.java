/*
 * Shows visitors in a list two per row, with each row's left and right cards bound from
 * consecutive entries of the visitor list. getView inflates one of two layouts depending on the
 * host fragment type and caches the row's views in a ProfileCardHolder kept as the row's tag. It
 * then binds each card's texts and photo, which is a blurred thumbnail when blurImages is set and
 * the full original otherwise, and resets the animation overlays to transparent. The static
 * helpers animate a like or dislike and record the position; sendDislike and sendVisit also post
 * signed requests to endpoints read from MyPref, which have built-in defaults. showDonePopup shows
 * a full-screen message popup on the host activity.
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

import androidx.fragment.app.Fragment;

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

import app.callbacks2.ActivityCallbacks;
import app.callbacks2.EndpointRequest;
import app.callbacks2.PopupDismissListener;
import app.callbacks2.VisitorsFragment;
import app.callbacks2.VisitorsFragment2;
import app.ui.ViewCompatHelper;
import app.ui.ViewTagStore;

import imaging.BlurPostprocessor;
import com.talvomex.utils.ErrorReporter;
import signing.RequestSigner;
import r3.VisitStore;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class VisitorsAdapter2 extends BaseAdapter {
    /**
     * This must be an OldBaseActivity or a NewBaseActivity, because showDonePopup casts it to one
     * of them.
     */
    public final Context context;
    /**
     * When true, getView shows a blurred thumbnail with the badge layout in place of the original
     * photo and details.
     */
    public final boolean blurImages;
    /**
     * Set only when the host is VisitorsFragment2, and otherwise left at 0. getView uses it only
     * for that host.
     */
    public int likeColor;
    /**
     * getView reads each entry back with getJSONObject, so entries must be JSONObject instances.
     */
    public final ArrayList visitors;
    /**
     * sendVisit replaces this with a fresh handle to the same MyPref file.
     */
    public SharedPreferences prefs;
    /**
     * animateLike appends each position passed to it, including duplicates if it is called twice
     * for the same position.
     */
    public final ArrayList likedPositions;
    /**
     * sendDislike appends each position passed to it.
     */
    public final ArrayList dislikedPositions;
    public final ArrayList superLikedPositions;
    public final ArrayList seenPositions;
    public final String sourceTag;
    public final Fragment fragment;
    public int viewCount;
    public ProfileCardHolder rowHolder;

    public VisitorsAdapter2(androidx.fragment.app.FragmentActivity context, ArrayList visitorList, Fragment hostFragment, String sourceTag, boolean blurImages) {
        this.viewCount = 0;
        this.context = context;
        this.visitors = visitorList;
        this.blurImages = blurImages;
        // dislike and visit requests read the username, mystatus and endpoint paths from this
        // file.
        this.prefs = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        this.likedPositions = new ArrayList();
        this.dislikedPositions = new ArrayList();
        this.superLikedPositions = new ArrayList();
        this.seenPositions = new ArrayList();
        this.sourceTag = sourceTag;

        this.fragment = hostFragment;
        // For VisitorsFragment2 hosts, like_button_color must be stored, because a null value
        // fails at replace. A six-digit colour gets "E6" prepended as alpha: "#FF4081" becomes
        // "#E6FF4081", an alpha of 230 out of 255.
        if (hostFragment instanceof VisitorsFragment2) {
            String likeButtonColor = StorageManager.createForId("default").getString("like_button_color", null);
            this.likeColor = Color.parseColor("#E6" + likeButtonColor.replace("#", ""));
        }

    }

    /**
     * Records position n, fades the icon in over 500 ms and plays the circular_scale animation on
     * the first view. What happens when that animation ends is handled by FadeAnimationListener,
     * which receives both views, the icon, the position and the item. This method sends no
     * request.
     */
    public static void animateLike(final VisitorsAdapter2 visitorsAdapter2, final int n, final JSONObject obj, final View view, final View view2, final ImageView imageView) {
        visitorsAdapter2.likedPositions.add(n);
        imageView.setAlpha(1.0f);
        YoYo.with(new FadeInAnimator()).duration(500L).playOn(imageView);
        final Animation loadAnimation = AnimationUtils.loadAnimation(visitorsAdapter2.context, R.anim.circular_scale);
        loadAnimation.setAnimationListener((Animation.AnimationListener)new FadeAnimationListener(visitorsAdapter2, view, view2, imageView, n, obj, 1));
        // getView resets these views to alpha 0 on every bind, so the view is made opaque again
        // before animating.
        view.setAlpha(1.0f);
        view.startAnimation(loadAnimation);
    }

    /**
     * Records position n and plays the same icon fade and circular_scale animation, ending in
     * AnimationEndListener, then posts a signed dislike request. The animation starts first, so
     * the UI does not wait for the network; any exception while building or submitting the request
     * is ignored.
     */
    public static void sendDislike(final VisitorsAdapter2 visitorsAdapter2, final int n, final JSONObject obj, final View view, final View view2, final ImageView imageView) {
        visitorsAdapter2.dislikedPositions.add(n);
        imageView.setAlpha(1.0f);
        YoYo.with(new FadeInAnimator()).duration(500L).playOn(imageView);
        final Context context = visitorsAdapter2.context;
        final Animation loadAnimation = AnimationUtils.loadAnimation(context, R.anim.circular_scale);
        loadAnimation.setAnimationListener((Animation.AnimationListener)new AnimationEndListener(visitorsAdapter2, view, view2, n, 1));
        view.setAlpha(1.0f);
        view.startAnimation(loadAnimation);
        try {
            final JSONObject jsonObject = new JSONObject();
            // The payload carries the local username and status, the visitor's userid as vid, and
            // "visitors" as the source page.
            jsonObject.put("myname", (Object)visitorsAdapter2.prefs.getString("username", ""));
            jsonObject.put("mystatus", (Object)visitorsAdapter2.prefs.getString("mystatus", "0"));
            // If userid is missing, the request is still sent, just without a vid.
            try {
                jsonObject.put("vid", (Object)obj.getString("userid"));
            }
            catch (JSONException ex2) {}
            jsonObject.put("from_page", (Object)"visitors");
            final long currentTimeMillis = System.currentTimeMillis();
            final Context context2 = context;
            // The payload and the current time are signed with RequestSigner in mode 7, and the
            // resulting map is what goes into the request.
            final HashMap sign = new RequestSigner(context2, 7).sign(jsonObject, currentTimeMillis);
            ((TalvoMexApplication)context.getApplicationContext()).submitRequest(new EndpointRequest(context2.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("dislike_send_path", "https://www.app-host.example/api/dislike/"), new com.facebook.internal.CardActionResponseListener(visitorsAdapter2, n, obj, 4), new RequestCallback(visitorsAdapter2, 0), sign, 22), visitorsAdapter2.fragment);
        }
        catch (Exception ex) {}
    }

    /**
     * s is the visited user's id. The id is posted only when the send_visit flag (default true) is
     * on and the local VisitStore does not already hold it.
     */
    public final void sendVisit(final String s) {
        final Context context = this.context;
        try {
            final SharedPreferences my_preference = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            this.prefs = my_preference;
            // An analytics screen-change event is tracked only when the track_amplitude flag in
            // MyPref is true.
            if (my_preference.getBoolean("track_amplitude", false)) {
                ((TalvoMexApplication)context.getApplicationContext()).trackScreenChange("Visit sent");
            }
            final Date date = new Date();
            // getDate is the day of month, getMonth is zero-based (hence +1) and getYear counts
            // from 1900 (hence +1900). The parts are joined with no padding or separator, so day 7
            // of month 4 gives "dt74" followed by the four-digit year.
            final StringBuilder sb = new StringBuilder("dt");
            sb.append(date.getDate());
            sb.append(date.getMonth() + 1);
            sb.append(date.getYear() + 1900);
            final String string = sb.toString();
            // The store is opened before any lookup, and the finally block below closes it.
            final VisitStore visitStore = new VisitStore(context, 2);
            visitStore.open();
            try {
            // addVisit runs before the request is submitted, so an id is marked as visited even if
            // the request later fails, and it is not sent again.
            if (context.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getBoolean("send_visit", true) && !visitStore.hasVisit(s)) {
                visitStore.addVisit(s, string);
                final JSONObject jsonObject = new JSONObject();
                jsonObject.put("vid", (Object)s);
                jsonObject.put("from_page", (Object)"visitors");
                final long currentTimeMillis = System.currentTimeMillis();
                final Context context2 = context;
                // Signing uses the same mode 7 as sendDislike, over a payload holding only vid and
                // the source page.
                final HashMap sign = new RequestSigner(context2, 7).sign(jsonObject, currentTimeMillis);
                ((TalvoMexApplication)context.getApplicationContext()).submitRequest(new EndpointRequest(context2.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("visit_send_path", "https://www.app-host.example/api/visit/"), new RequestCallback(this, 1), new RequestCallback(this, 2), sign, 24), this.fragment);
            }
            } finally {
            // Runs even when an exception is thrown above, so the store is always closed.
            visitStore.close();
            }
        }
        catch (Exception ex) {}
    }

    /**
     * s becomes the popup title and text the message.
     */
    public final void showDonePopup(final String s, final String text) {
        final Context context = this.context;
        // The -1 values are MATCH_PARENT, so the popup spans the full width and height.
        final PopupWindow popupWindow = new PopupWindow(LayoutInflater.from(context).inflate(R.layout.old_layout_done_popup, (ViewGroup)null), -1, -1);
        // Disabling clipping lets the popup extend past the window bounds.
        popupWindow.setClippingEnabled(false);
        popupWindow.setOverlapAnchor(true);
        final View contentView = popupWindow.getContentView();
        final ActivityCallbacks activityCallbacks = new ActivityCallbacks(16);
        final WeakHashMap tags = ViewTagStore.viewMap;
        ViewCompatHelper.setInsetsListener(contentView, activityCallbacks);
        popupWindow.update();
        ((TextView)contentView.findViewById(R.id.done_title)).setText((CharSequence)s);
        ((TextView)contentView.findViewById(R.id.done_msg)).setText((CharSequence)text);
        // The submit button dismisses the popup through PopupDismissListener.
        contentView.findViewById(R.id.submit_btn).setOnClickListener((View.OnClickListener)new PopupDismissListener(popupWindow, 10));
        popupWindow.setContentView(contentView);
        // The window itself gets no transition; the entrance comes from the view animations at the
        // end of this method.
        popupWindow.setAnimationStyle(R.style.PopupAnimationNull);
        // Fills the whole decor view.
        popupWindow.showAtLocation(((Activity)context).getWindow().getDecorView().getRootView(), Gravity.FILL, 0, 0);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.update();
        // Outside touch and focus are set after the popup is already shown, so update() applies
        // them. The background
        // drawable is what lets outside touches dismiss it on older platforms.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // The popup is pushed onto the host activity's popupStack. Any context that is not an
        // OldBaseActivity is cast to NewBaseActivity, so other context types throw
        // ClassCastException.
        if (context instanceof OldBaseActivity) {
            ((OldBaseActivity)context).popupStack.add(popupWindow);
        }
        else {
            ((NewBaseActivity)context).popupStack.add(popupWindow);
        }
        final View viewById = contentView.findViewById(R.id.bg_view);
        final View viewById2 = contentView.findViewById(R.id.popup_view);
        // The background view fades from alpha 0 to 1 over 200 ms while the popup view runs the
        // open_popup2 animation.
        final Animation fadeAnimation = ErrorReporter.createFadeAnimation(viewById, 0, 0.0f, 1.0f);
        fadeAnimation.setDuration(200L);
        viewById.startAnimation(fadeAnimation);
        final Animation loadAnimation = AnimationUtils.loadAnimation(context, R.anim.open_popup2);
        ErrorReporter.startPopupAnimation(0.7f, 1.5f, loadAnimation, viewById2, loadAnimation);
    }

    // Each row shows two visitors side by side.
    @Override
    public final int getCount() {
        // This is the ceiling of size / 2: 5 visitors give 2 + 1 = 3 rows, 4 give 2, and an empty
        // list gives 0.
        return this.visitors.size() / 2 + this.visitors.size() % 2;
    }

    // Returns the one or two visitors shown in the given row.
    @Override
    public final Object getItem(final int n) {
        final JSONArray jsonArray = new JSONArray();
        // Row n holds visitor indices 2n and 2n+1.
        final int n2 = n * 2;
        // Only the first index is unguarded, so a row beyond getCount throws here.
        jsonArray.put(this.visitors.get(n2));
        try {
            // On an odd-sized list, the last row's second index is out of range and the exception
            // is caught. For example, with 5 visitors, row 2 returns an array holding only index
            // 4.
            jsonArray.put(this.visitors.get(n2 + 1));
            return (Object)jsonArray;
        }
        catch (Exception ex) {
            return (Object)jsonArray;
        }
    }

    @Override
    public final long getItemId(final int n) {
        // The row index is the id, so ids are not stable when the list changes.
        return n;
    }

    @Override
    public final View getView(final int n, View row, final ViewGroup viewGroup) {

        final int likeColor = this.likeColor;
        final Fragment fragment = this.fragment;
        final Context context = this.context;
        final ProfileCardHolder holder;
        // A new row is inflated only when no view is recycled. A recycled row is assumed to have
        // the same layout, since the layout depends only on the fragment, which is fixed per
        // adapter.
        if (row == null) {
            holder = new ProfileCardHolder();
            if (fragment instanceof VisitorsFragment) {
                row = LayoutInflater.from(context).inflate(R.layout.vistors_list_item, viewGroup, false);
            } else {
                row = LayoutInflater.from(context).inflate(R.layout.vistors_list_item_new, viewGroup, false);
            }
            // The returned view is not used.
            row.findViewById(R.id.root_view);
            holder.acceptLayout = row.findViewById(R.id.list_left);
            holder.declineLayout = row.findViewById(R.id.list_right);
            holder.photo = row.findViewById(R.id.qmatch_img1);
            // Holder fields follow these assignments, not their names: cityText holds the age view
            // qmatch_age1, and ageText holds the status label like_status1.
            holder.nameText = row.findViewById(R.id.qmatch_name1);
            holder.cityText = row.findViewById(R.id.qmatch_age1);
            holder.ageText = row.findViewById(R.id.like_status1);
            holder.headerLayout = row.findViewById(R.id.like_animate_view1);
            holder.actionLayout = row.findViewById(R.id.dislike_animate_view1);
            holder.chatLayout = row.findViewById(R.id.superlike_animate_view1);
            holder.likeLayout = row.findViewById(R.id.like_animated_view1);
            holder.passLayout = row.findViewById(R.id.dislike_animated_view1);
            holder.moreLayout = row.findViewById(R.id.superlike_animated_view1);
            holder.verifyIconSmall = row.findViewById(R.id.ic_like_popup1);
            holder.fbIconSmall = row.findViewById(R.id.ic_dislike_popup1);
            holder.mobileIconSmall = row.findViewById(R.id.ic_superlike_popup1);
            holder.contentView = row.findViewById(R.id.gradiant_bg1);
            holder.statusText = row.findViewById(R.id.visitor_seen1);
            holder.detailsLayout = row.findViewById(R.id.user_name_layout1);
            holder.footerLayout = row.findViewById(R.id.user_name_layout2);
            holder.badgeLayout = row.findViewById(R.id.load_view);
            holder.overlayLayout = row.findViewById(R.id.load_view2);
            // The fields from here on belong to the right card, which uses the ids ending in 2.
            holder.coverPhoto = row.findViewById(R.id.qmatch_img2);
            holder.titleText = row.findViewById(R.id.qmatch_name2);
            holder.subtitleText = row.findViewById(R.id.qmatch_age2);
            holder.tagText = row.findViewById(R.id.like_status2);
            holder.topLayout = row.findViewById(R.id.like_animate_view2);
            holder.bottomLayout = row.findViewById(R.id.dislike_animate_view2);
            holder.leftLayout = row.findViewById(R.id.superlike_animate_view2);
            holder.rightLayout = row.findViewById(R.id.like_animated_view2);
            holder.centerLayout = row.findViewById(R.id.dislike_animated_view2);
            holder.extraLayout = row.findViewById(R.id.superlike_animated_view2);
            holder.arrowIcon = row.findViewById(R.id.ic_like_popup2);
            holder.mobileIconLarge = row.findViewById(R.id.ic_dislike_popup2);
            holder.facebookIconLarge = row.findViewById(R.id.ic_superlike_popup2);
            holder.mainView = row.findViewById(R.id.gradiant_bg2);
            holder.sharedTextLarge = row.findViewById(R.id.visitor_seen2);
            // The holder is kept as the tag, so recycled rows skip the findViewById lookups.
            row.setTag(holder);
        } else {
            // The reused holder still shows the previous row's values until each is overwritten
            // below.
            holder = (ProfileCardHolder)row.getTag();
        }
        final View itemView = row;
        // Any failure, such as a missing key, is printed and the rest of the row is left unbound.
        // A recycled row can then keep values from its previous use, and the row is still
        // returned.
        try {
            // Only VisitorsFragment2 hosts tint the like overlays with likeColor; other hosts keep
            // the layout's own colour.
            if (fragment instanceof VisitorsFragment2) {
                holder.headerLayout.getBackground().setTint(likeColor);
                holder.topLayout.getBackground().setTint(likeColor);
                holder.likeLayout.getBackground().setTint(likeColor);
                holder.rightLayout.getBackground().setTint(likeColor);
            }
            final JSONArray jsonArray = (JSONArray)this.getItem(n);
            // A row with one visitor, the last row of an odd-sized list, hides the right card.
            if (jsonArray.length() == 1) {
                holder.declineLayout.setVisibility(View.GONE);
            } else {
                holder.declineLayout.setVisibility(View.VISIBLE);
            }
            final JSONObject jsonObject = jsonArray.getJSONObject(0);
            // The focus point (0.5, 0) keeps the horizontal centre and the top edge of the photo
            // when it is cropped.
            final PointF actualImageFocusPoint = new PointF(0.5f, 0.0f);
            holder.photo.getHierarchy().setActualImageFocusPoint(actualImageFocusPoint);
            if (this.blurImages) {
                try {
                    holder.badgeLayout.setVisibility(View.VISIBLE);
                    holder.detailsLayout.setVisibility(View.GONE);
                    holder.contentView.setAlpha(1.0f);
                    // The blurred path loads the first photo's thumbnail through BlurPostprocessor
                    // with a value of 5. The current controller is passed in so the view can reuse
                    // it.
                    holder.photo.setController(LocalPreferredDraweeView.createController(context, ImageRequestBuilder.newBuilderWithSource(Uri.parse(jsonObject.getJSONArray("youphotos_list").getJSONObject(0).getString("thumbnail"))).setPostprocessor(new BlurPostprocessor(context, 5)).build(), holder.photo.getController(), new BaseControllerListener<>()));
                }
                catch (Exception exception) {
                    // Unlike other binding errors, a missing photo does not stop the rest of the
                    // card from binding.
                    exception.printStackTrace();
                    // If the photo data is missing, the photo is cleared and the rest of the row
                    // is still bound.
                    holder.photo.setController(null);
                }
            } else {
                try {
                    // In the unblurred path, contentView starts transparent, and the first photo's
                    // original is loaded with FinalImageAlphaListener for card 0.
                    holder.contentView.setAlpha(0.0f);
                    holder.badgeLayout.setVisibility(View.GONE);
                    holder.detailsLayout.setVisibility(View.VISIBLE);
                    final AbstractDraweeController controller = LocalPreferredDraweeView.createController(context, ImageRequestBuilder.newBuilderWithSource(Uri.parse(jsonObject.getJSONArray("youphotos_list").getJSONObject(0).getString("original"))).build(), holder.photo.getController(), new FinalImageAlphaListener(holder, 0));
                    holder.photo.setController(controller);
                }
                catch (Exception exception2) {
                    exception2.printStackTrace();
                    holder.photo.setController(null);
                }
            }
            // The listener receives the row index n, not the visitor index, along with card index
            // 0 to mark the left card.
            holder.acceptLayout.setOnClickListener(new VisitorClickListener(VisitorsAdapter2.this, jsonObject, n, holder, 0));
            // A button_status of 0 hides the label. getInt throws when the key is missing, which
            // aborts the rest of the row.
            if (jsonObject.getInt("button_status") == 0) {
                holder.ageText.setVisibility(View.GONE);
            } else {
                holder.ageText.setVisibility(View.VISIBLE);
                holder.ageText.setText(jsonObject.getString("button_text"));
            }
            // The visit time text comes from the "formate" key, prefixed with "Visited ".
            holder.statusText.setText("Visited "+jsonObject.getString("formate"));
            holder.nameText.setText(jsonObject.getString("youname"));
            // A blank or whitespace-only age hides the age view.
            if (jsonObject.getString("youage").trim().equals("")) {
                holder.cityText.setVisibility(View.GONE);
            } else {
                holder.cityText.setVisibility(View.VISIBLE);
                holder.cityText.setText(jsonObject.getString("youage"));
            }
            // Every like, dislike and superlike overlay and popup icon is reset to transparent, so
            // a recycled row does not keep an earlier animation's state. animateLike and
            // sendDislike set them back to opaque.
            holder.headerLayout.setAlpha(0.0f);
            holder.actionLayout.setAlpha(0.0f);
            holder.chatLayout.setAlpha(0.0f);
            holder.likeLayout.setAlpha(0.0f);
            holder.passLayout.setAlpha(0.0f);
            holder.moreLayout.setAlpha(0.0f);
            holder.verifyIconSmall.setAlpha(0.0f);
            holder.fbIconSmall.setAlpha(0.0f);
            holder.mobileIconSmall.setAlpha(0.0f);
            // The right card is bound only when the row holds two visitors.
            if (jsonArray.length() == 2) {
                final JSONObject jsonObject2 = jsonArray.getJSONObject(1);
                holder.coverPhoto.getHierarchy().setActualImageFocusPoint(actualImageFocusPoint);
                // As for the left card, missing photo data clears the photo and the rest of the
                // card is still bound.
                try {
                if (this.blurImages) {
                    holder.overlayLayout.setVisibility(View.VISIBLE);
                    holder.footerLayout.setVisibility(View.GONE);
                    holder.mainView.setAlpha(1.0f);
                    holder.coverPhoto.setController(LocalPreferredDraweeView.createController(context, ImageRequestBuilder.newBuilderWithSource(Uri.parse(jsonObject2.getJSONArray("youphotos_list").getJSONObject(0).getString("thumbnail"))).setPostprocessor(new BlurPostprocessor(context, 5)).build(), holder.coverPhoto.getController(), new BaseControllerListener<>()));
                } else {
                    holder.mainView.setAlpha(0.0f);
                    holder.overlayLayout.setVisibility(View.GONE);
                    holder.footerLayout.setVisibility(View.VISIBLE);
                    holder.coverPhoto.setController(LocalPreferredDraweeView.createController(context, ImageRequestBuilder.newBuilderWithSource(Uri.parse(jsonObject2.getJSONArray("youphotos_list").getJSONObject(0).getString("original"))).build(), holder.coverPhoto.getController(), new FinalImageAlphaListener(holder, 1)));
                }
                }
                catch (Exception exception3) {
                    exception3.printStackTrace();
                    holder.coverPhoto.setController(null);
                }
                // The right card's listener gets the same row index n with card index 1.
                holder.declineLayout.setOnClickListener(new VisitorClickListener(VisitorsAdapter2.this, jsonObject2, n, holder, 1));
                if (jsonObject2.getInt("button_status") == 0) {
                    holder.tagText.setVisibility(View.GONE);
                } else {
                    holder.tagText.setVisibility(View.VISIBLE);
                    holder.tagText.setText(jsonObject2.getString("button_text"));
                }
                holder.sharedTextLarge.setText("Visited "+jsonObject2.getString("formate"));
                holder.titleText.setText(jsonObject2.getString("youname"));
                if (jsonObject2.getString("youage").trim().equals("")) {
                    holder.subtitleText.setVisibility(View.GONE);
                } else {
                    holder.subtitleText.setVisibility(View.VISIBLE);
                    holder.subtitleText.setText(jsonObject2.getString("youage"));
                }
                // The right card's overlays are reset the same way as the left card's.
                holder.topLayout.setAlpha(0.0f);
                holder.bottomLayout.setAlpha(0.0f);
                holder.leftLayout.setAlpha(0.0f);
                holder.rightLayout.setAlpha(0.0f);
                holder.centerLayout.setAlpha(0.0f);
                holder.extraLayout.setAlpha(0.0f);
                holder.arrowIcon.setAlpha(0.0f);
                holder.mobileIconLarge.setAlpha(0.0f);
                holder.facebookIconLarge.setAlpha(0.0f);
            }
        }
        catch (Exception ex2) {
            ex2.printStackTrace();
        }
        // The row is returned even when binding failed part way.
        return row;
    }
}
