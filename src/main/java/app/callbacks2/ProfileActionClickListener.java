/*
 * Handles taps on a profile screen shown by OldLikesShowProfileActivity, with the int action given
 * at construction choosing what a tap does: share the profile's forward text, close and reshow a
 * popup, send a skip or a like, open a full-screen abuse popup, or go back. Skip and like read an
 * upload counter from StorageManager. They then either broadcast the choice with the profile's
 * userid and list position or hand off to the activity's photo popup, and close the screen. The
 * abuse popup is stored in the activity's popupWindow field, which action 1 dismisses, so actions
 * 4 and 1 share that field. Most branches catch every exception and simply return.
 */
package app.callbacks2;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import com.talvomex.OldLikesShowProfileActivity;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.utils.StorageManager;

import java.util.WeakHashMap;

/**
 * One instance is bound to one activity and one action; the class is also the listener for the
 * abuse popup's block row, built there with action 1.
 */
public final class ProfileActionClickListener implements android.view.View.OnClickListener
{
    /**
     * 0 shares, 1 dismisses and reshows, 2 skips, 3 likes, 4 opens the abuse popup; any other
     * value goes back.
     */
    public final int action;
    public final OldLikesShowProfileActivity activity;

    public ProfileActionClickListener(OldLikesShowProfileActivity activity, int action) 
    {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) 
    {
        int action = this.action;
        // Set to 1 only when the relevant upload counter is above zero; it starts at 0 on every
        // click, so one tap never carries over another's result.
        int uploadFlag = 0;
        OldLikesShowProfileActivity oldLikesShowProfileActivity;
        switch (action) 
        {
            case 0:
                oldLikesShowProfileActivity = this.activity;
                int forwardState = OldLikesShowProfileActivity.staticState;
                oldLikesShowProfileActivity.getClass();
                try 
                {
                    // Screen tracking runs only when this boolean in the private MyPref
                    // preferences is true; it defaults to false when the key is absent.
                    if (oldLikesShowProfileActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getBoolean("track_amplitude", false))
                    {
                        ((TalvoMexApplication) oldLikesShowProfileActivity.getApplication()).trackScreenChange("Forward friend");
                    }
                    Intent forwardIntent = new Intent();
                    forwardIntent.setAction(Intent.ACTION_SEND);
                    // If profileJson has no forward_text or reading it throws, the catch below
                    // returns and no chooser is shown.
                    forwardIntent.putExtra(Intent.EXTRA_TEXT, oldLikesShowProfileActivity.profileJson.getString("forward_text"));
                    forwardIntent.setType("text/plain");
                    // Wrapping the send intent in a chooser makes the user pick the target app
                    // each time instead of a default being used.
                    oldLikesShowProfileActivity.startActivity(Intent.createChooser(forwardIntent, "Forward to a friend"));
                    return;
                } 
                catch (Exception e) 
                {
                    return;
                }
            case 1:
                oldLikesShowProfileActivity = this.activity;
                int dismissState = OldLikesShowProfileActivity.staticState;
                try {
                    // Kept in its own try so that a popup that is null or already gone does not
                    // stop the delayed reshow below.
                    oldLikesShowProfileActivity.popupWindow.dismiss();
                } 
                catch (Exception e) 
                {
                }
                try 
                {
                    // A Handler built without a looper binds to the calling thread's looper, here
                    // the click's main thread, so ShowPopupRunnable(activity, 1) runs there 150 ms
                    // after the dismissal.
                    new Handler().postDelayed(new ShowPopupRunnable(oldLikesShowProfileActivity, 1), 150);
                } 
                catch (Exception e) {
                }
                return;
            case 2:
                oldLikesShowProfileActivity = this.activity;
                int skipState = OldLikesShowProfileActivity.staticState;
                try 
                {
                    // A blocked profile ignores skip, like and the abuse popup entirely.
                    if (oldLikesShowProfileActivity.blockUser) 
                    {
                        return;
                    }
                    // getExtras() returns null when the launching intent had no extras; the
                    // resulting exception lands in the catch and the screen stays open. A position
                    // of -1 selects the showprofile-intent broadcast; any other position selects
                    // match-intent.
                    if (oldLikesShowProfileActivity.getIntent().getExtras().getInt("position") == -1)
                    {
                        // Example: a counter of 3 sets uploadFlag to 1 and broadcasts a dislike; a
                        // counter of 0 leaves it at 0 and opens the skip photo popup instead.
                        if (StorageManager.createForId("default").getInt("skip_photo_upload_count") > 0) 
                            uploadFlag = 1;
                        if (uploadFlag != 0) 
                        {
                            // The broadcast is limited to the app's own package and carries
                            // userid, type dislike and the position, here -1.
                            oldLikesShowProfileActivity.sendBroadcast(new Intent("showprofile-intent").setPackage("com.talvomex").putExtra("userid", oldLikesShowProfileActivity.profileJson.getString("userid")).putExtra("type", "dislike").putExtra("position", oldLikesShowProfileActivity.getIntent().getExtras().getInt("position")));
                        } 
                        else 
                        {
                            oldLikesShowProfileActivity.openPhotoPopup("skip");
                        }
                        // Runs after either outcome, so the screen closes whether the skip was
                        // broadcast or sent to the photo popup; an exception earlier in the try
                        // skips it.
                        oldLikesShowProfileActivity.onBackPressed();
                        return;
                    }
                    // Same counter check, reached for any position other than -1.
                    if (StorageManager.createForId("default").getInt("skip_photo_upload_count") > 0) 
                        uploadFlag = 1;
                    if (uploadFlag != 0) 
                    {
                        // Same payload as the showprofile broadcast, sent as match-intent with the
                        // real list position, for example 5.
                        oldLikesShowProfileActivity.sendBroadcast(new Intent("match-intent").setPackage("com.talvomex").putExtra("userid", oldLikesShowProfileActivity.profileJson.getString("userid")).putExtra("type", "dislike").putExtra("position", oldLikesShowProfileActivity.getIntent().getExtras().getInt("position")));
                    } 
                    else 
                    {
                        oldLikesShowProfileActivity.openPhotoPopup("skip");
                    }
                    oldLikesShowProfileActivity.onBackPressed();
                    return;
                } 
                catch (Exception e) 
                {
                    return;
                }
            case 3:
                oldLikesShowProfileActivity = this.activity;
                int likeState = OldLikesShowProfileActivity.staticState;
                try 
                {
                    if (oldLikesShowProfileActivity.blockUser) 
                    {
                        return;
                    }
                    // Mirrors the skip branch, with the like counter, type like and the like photo
                    // popup.
                    if (oldLikesShowProfileActivity.getIntent().getExtras().getInt("position") == -1)
                    {
                        if (StorageManager.createForId("default").getInt("like_photo_upload_count") > 0) 
                            uploadFlag = 1;
                        if (uploadFlag != 0) 
                        {
                            oldLikesShowProfileActivity.sendBroadcast(new Intent("showprofile-intent").setPackage("com.talvomex").putExtra("userid", oldLikesShowProfileActivity.profileJson.getString("userid")).putExtra("type", "like").putExtra("position", oldLikesShowProfileActivity.getIntent().getExtras().getInt("position")));
                        } 
                        else 
                        {
                            oldLikesShowProfileActivity.openPhotoPopup("like");
                        }
                        oldLikesShowProfileActivity.onBackPressed();
                        return;
                    }
                    // Example: a like counter of 1 broadcasts match-intent with type like; 0 opens
                    // the like photo popup.
                    if (StorageManager.createForId("default").getInt("like_photo_upload_count") > 0) 
                        uploadFlag = 1;
                    if (uploadFlag != 0) 
                    {
                        oldLikesShowProfileActivity.sendBroadcast(new Intent("match-intent").setPackage("com.talvomex").putExtra("userid", oldLikesShowProfileActivity.profileJson.getString("userid")).putExtra("type", "like").putExtra("position", oldLikesShowProfileActivity.getIntent().getExtras().getInt("position")));
                    } 
                    else 
                    {
                        oldLikesShowProfileActivity.openPhotoPopup("like");
                    }
                    oldLikesShowProfileActivity.onBackPressed();
                    return;
                } 
                catch (Exception e) 
                {
                    return;
                }
            case 4:
                oldLikesShowProfileActivity = this.activity;
                int abuseState = OldLikesShowProfileActivity.staticState;
                try 
                {
                    if (oldLikesShowProfileActivity.blockUser) 
                    {
                        return;
                    }
                    // Inflated without a parent, so the layout root's params are ignored and the
                    // PopupWindow below sets its size.
                    View abusePopupView = LayoutInflater.from(oldLikesShowProfileActivity).inflate(R.layout.old_profile_abusive_popup, null);
                    // Close and report go to PopupClickListener with codes 4 and 5; the block row
                    // gets this class with action 1, which dismisses activity.popupWindow, the
                    // popup created just below.
                    abusePopupView.findViewById(R.id.close_popup).setOnClickListener(new PopupClickListener(oldLikesShowProfileActivity, abusePopupView, 4));
                    abusePopupView.findViewById(R.id.report_abuse).setOnClickListener(new PopupClickListener(oldLikesShowProfileActivity, abusePopupView, 5));
                    abusePopupView.findViewById(R.id.block_user_layout).setOnClickListener(new ProfileActionClickListener(oldLikesShowProfileActivity, 1));
                    // -1 is MATCH_PARENT for width and height, so the popup covers the whole
                    // window; keeping it on the activity is what lets action 1 dismiss it.
                    oldLikesShowProfileActivity.popupWindow = new PopupWindow(abusePopupView, -1, -1);
                    oldLikesShowProfileActivity.popupWindow.setAnimationStyle(R.style.PopupAnimationNull);
                    // Shown against the decor view's root with Gravity.FILL; the settings made
                    // after this call are applied by update() at the end.
                    oldLikesShowProfileActivity.popupWindow.showAtLocation(oldLikesShowProfileActivity.getWindow().getDecorView().getRootView(), Gravity.FILL, 0, 0);
                    oldLikesShowProfileActivity.popupWindow.setOutsideTouchable(true);
                    oldLikesShowProfileActivity.popupWindow.setFocusable(true);
                    oldLikesShowProfileActivity.popupWindow.setClippingEnabled(false);
                    oldLikesShowProfileActivity.popupWindow.setOverlapAnchor(true);
                    oldLikesShowProfileActivity.popupWindow.setBackgroundDrawable(new BitmapDrawable());
                    View bg_view = abusePopupView.findViewById(R.id.bg_view);
                    View popupView = abusePopupView.findViewById(R.id.popup_view);
                    // The dimming background fades from transparent to opaque over 200 ms while
                    // the popup body plays open_popup2 with BounceInterpolator2(0.7, 1.5) in place
                    // of its own interpolator.
                    bg_view.setVisibility(View.VISIBLE);
                    AlphaAnimation fadeAnimation = new AlphaAnimation(0.0f, 1.0f);
                    fadeAnimation.setDuration(200);
                    bg_view.startAnimation(fadeAnimation);
                    Animation popupAnimation = AnimationUtils.loadAnimation(oldLikesShowProfileActivity, R.anim.open_popup2);
                    popupAnimation.setInterpolator(new BounceInterpolator2(0.7f, 1.5f));
                    popupView.startAnimation(popupAnimation);
                    View contentView = oldLikesShowProfileActivity.popupWindow.getContentView();
                    CallbackRouter insetsCallback = new CallbackRouter(29);
                    WeakHashMap tags = app.ui.ViewTagStore.viewMap;
                    // The popup's content view gets an insets listener through ViewCompatHelper,
                    // with CallbackRouter(29) as handler, before the final update().
                    app.ui.ViewCompatHelper.setInsetsListener(contentView, insetsCallback);
                    oldLikesShowProfileActivity.popupWindow.update();
                    return;
                } 
                catch (Exception e) {
                    return;
                }
            // Any action outside 0 to 4 goes back; unlike the other branches, this call has no try
            // around it.
            default:
                oldLikesShowProfileActivity = this.activity;
                int backState = OldLikesShowProfileActivity.staticState;
                oldLikesShowProfileActivity.onBackPressed();
                break;
        }
    }
}
