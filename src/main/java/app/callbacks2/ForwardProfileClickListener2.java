/*
 * Turns taps on the old forward-profile screen into actions, choosing one by the integer given at
 * construction. The actions are sharing the profile's forward text, closing the popup and running
 * a delayed task, sending like, dislike or superlike broadcasts, opening a report/block popup, or
 * simply going back. All state lives on the passed activity: profileData JSON, popupShown,
 * popupWindow and prefs are read or replaced there. The swipe-style actions pick the
 * "match-intent" broadcast when the launching intent's "position" extra is not -1 and
 * "showprofile-intent" otherwise, then leave the screen through onBackPressed. Most branches
 * swallow exceptions, so a missing JSON key or extra ends the click with nothing shown.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import com.talvomex.OldForwardProfileActivity;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.UpgradePopupActivity;
import com.talvomex.utils.StorageManager;

import app.ui.ViewCompatHelper;

import org.json.JSONException;

/**
 * Holds no state besides the two final fields, so many instances can point at one activity; action
 * 5 itself builds another instance with action 1 for the popup's block row.
 */
public final class ForwardProfileClickListener2 implements View.OnClickListener {

    public final OldForwardProfileActivity activity;
    /**
     * Selector for onClick: 0 share, 1 dismiss popup then delayed task, 2 dislike, 3 like, 4
     * superlike or upgrade screen, 5 report popup, any other value goes back.
     */
    public final int action;

    public ForwardProfileClickListener2(OldForwardProfileActivity activity, int i) {
        this.action = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        OldForwardProfileActivity activity = this.activity;
        int i = this.action;
        
        switch (i) {

            case 0: {

                try {
                    // Analytics screen tracking runs only when the "track_amplitude" preference is
                    // true; an unset preference defaults to false, so nothing is tracked.
                    if (activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getBoolean("track_amplitude", false)) {

                        ((TalvoMexApplication) activity.getApplication()).trackScreenChange("Forward friend");
                    }
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.SEND");
                    // getString throws JSONException when "forward_text" is absent; the catch
                    // below then skips the chooser entirely.
                    intent.putExtra("android.intent.extra.TEXT", activity.profileData.getString("forward_text"));
                    intent.setType("text/plain");
                    activity.startActivity(Intent.createChooser(intent, "Forward to a friend"));
                } catch (Exception ignored) {
                }
                return;
            }
            case 1: {

                try {
                    // Kept in its own try so a null or already-closed popup does not stop the
                    // delayed task from being scheduled.
                    activity.popupWindow.dismiss();
                } catch (Exception ignored) {
                }
                try {
                    // The task runs 150 ms later on this thread's Looper; new Handler() needs a
                    // Looper, which the main thread has during a click.
                    new Handler().postDelayed(new ForwardPopupTask(activity, 1), 150);
                } catch (Exception ignored) {
                }
                return;
            }
            case 2: {

                try {
                    // While a popup is flagged as shown, the like/dislike buttons do nothing.
                    if (!activity.popupShown) {
                        // getExtras() can be null; the resulting exception is caught and the click
                        // ends before onBackPressed.
                        if (activity.getIntent().getExtras().getInt("position") != -1) {

                            // A positive skip counter lets the dislike through; otherwise the
                            // photo-mandatory popup opens instead of a broadcast.
                            if (StorageManager.createForId("default").getInt("skip_photo_upload_count") > 0) {

                                // setPackage limits delivery to receivers inside the app's own
                                // package; the receiver tells swipes apart by "type" and "userid".
                                activity.sendBroadcast(new Intent("match-intent").setPackage("com.talvomex").putExtra("type", "dislike").putExtra("userid", activity.profileData.getString("userid")).putExtra("position", activity.getIntent().getExtras().getInt("position")));
                            } else {
                                activity.openPhotoMandatoryPopup("skip");
                            }
                        } else if (StorageManager.createForId("default").getInt("skip_photo_upload_count") > 0) {
                            // "position" is always -1 here, yet it is still sent so both
                            // broadcasts carry the same extras.
                            activity.sendBroadcast(new Intent("showprofile-intent").setPackage("com.talvomex").putExtra("type", "dislike").putExtra("userid", activity.profileData.getString("userid")).putExtra("position", activity.getIntent().getExtras().getInt("position")));
                        } else {
                            activity.openPhotoMandatoryPopup("skip");
                        }
                        // Reached after either the broadcast or the photo popup, so the screen
                        // closes in both cases.
                        activity.onBackPressed();
                    }
                } catch (Exception ignored) {
                }
                return;
            }
            case 3: {

                try {
                    if (!activity.popupShown) {
                        if (activity.getIntent().getExtras().getInt("position") != -1) {
                            // Same flow as action 2 but gated on the like counter and tagged
                            // "like".
                            if (StorageManager.createForId("default").getInt("like_photo_upload_count") > 0) {
                                activity.sendBroadcast(new Intent("match-intent").setPackage("com.talvomex").putExtra("userid", activity.profileData.getString("userid")).putExtra("type", "like").putExtra("position", activity.getIntent().getExtras().getInt("position")));

                            } else {
                                activity.openPhotoMandatoryPopup("like");
                            }
                        } else if (StorageManager.createForId("default").getInt("like_photo_upload_count") > 0) {

                            activity.sendBroadcast(new Intent("showprofile-intent").setPackage("com.talvomex").putExtra("userid", activity.profileData.getString("userid")).putExtra("type", "like").putExtra("position", activity.getIntent().getExtras().getInt("position")));
                        } else {
                            activity.openPhotoMandatoryPopup("like");
                        }
                        activity.onBackPressed();
                    }
                } catch (Exception ignored) {
                }
                return;
            }
            case 4: {

                if (!activity.popupShown) {
                    // The reloaded preferences are stored on the activity, replacing whatever
                    // prefs it held.
                    activity.prefs = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    // Status "0" sends the user to the upgrade screen; an unset value reads as ""
                    // and takes the superlike path.
                    if (activity.prefs.getString("mystatus", "").equals("0")) {

                        try {
                            // Custom enter animation with no exit animation (0) for the activity
                            // being left.
                            ActivityOptions options = ActivityOptions.makeCustomAnimation(activity, R.anim.upgrade_enter, 0);
                            // Any missing profile key throws JSONException, and the upgrade screen
                            // is not opened.
                            Intent intent = new Intent(activity, UpgradePopupActivity.class).putExtra("from", "prioritylikes-over").putExtra("upgrade_event", "Android_Message_Button").putExtra("user_image", activity.profileData.getString("youimage")).putExtra("vid", activity.profileData.getString("userid")).putExtra("youname", activity.profileData.getString("youname"));
                            Bundle bundle = options.toBundle();
                            activity.startActivity(intent, bundle);
                        } catch (JSONException ignored) {
                        }
                    } else {
                        try {
                            // Unlike like and dislike, superlike has no photo-upload counter
                            // check.
                            if (activity.getIntent().getExtras().getInt("position") != -1) {
                                activity.sendBroadcast(new Intent("match-intent").setPackage("com.talvomex").putExtra("userid", activity.profileData.getString("userid")).putExtra("type", "superlike").putExtra("position", activity.getIntent().getExtras().getInt("position")));
                            } else {
                                activity.sendBroadcast(new Intent("showprofile-intent").setPackage("com.talvomex").putExtra("userid", activity.profileData.getString("userid")).putExtra("type", "superlike").putExtra("position", activity.getIntent().getExtras().getInt("position")));
                            }
                            // Reached only after a broadcast is sent; an exception before it keeps
                            // the screen open.
                            activity.onBackPressed();
                        } catch (Exception ignored) {
                        }
                    }
                }
                return;
            }
            case 5: {


                try {
                    if (!activity.popupShown) {
                        View inflate = LayoutInflater.from(activity).inflate(R.layout.old_profile_abusive_popup, null);
                        // Close and report rows use ForwardProfilePopupListener with actions 5 and
                        // 0; the block row reuses this class with action 1 (dismiss, then delayed
                        // task).
                        inflate.findViewById(R.id.close_popup).setOnClickListener(new ForwardProfilePopupListener(activity, inflate, 5));
                        inflate.findViewById(R.id.report_abuse).setOnClickListener(new ForwardProfilePopupListener(activity, inflate, 0));
                        inflate.findViewById(R.id.block_user_layout).setOnClickListener(new ForwardProfileClickListener2(activity, 1));

                        // -1 for both sizes means MATCH_PARENT, so the popup covers the whole
                        // window.
                        activity.popupWindow = new PopupWindow(inflate, -1, -1);
                        activity.popupWindow.setAnimationStyle(R.style.PopupAnimationNull);
                        // Shown before the flags below are set; update() at the end applies them
                        // to the visible window.
                        activity.popupWindow.showAtLocation(activity.getWindow().getDecorView().getRootView(), Gravity.FILL, 0, 0);

                        activity.popupWindow.setOutsideTouchable(true);
                        activity.popupWindow.setFocusable(true);
                        activity.popupWindow.setClippingEnabled(false);
                        activity.popupWindow.setOverlapAnchor(true);

                        // A non-null background is what lets the outside-touchable setting dismiss
                        // the popup on taps outside its content.
                        activity.popupWindow.setBackgroundDrawable(new BitmapDrawable());

                        View viewById = inflate.findViewById(R.id.bg_view);
                        View findViewById2 = inflate.findViewById(R.id.popup_view);

                        viewById.setVisibility(View.VISIBLE);

                        // The backdrop fades in over 200 ms while the panel plays open_popup2 with
                        // BounceInterpolator2(0.7f, 1.5f).
                        AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
                        animation.setDuration(200);
                        viewById.startAnimation(animation);

                        Animation loadAnimation = AnimationUtils.loadAnimation(activity, R.anim.open_popup2);
                        loadAnimation.setInterpolator(new BounceInterpolator2(0.7f, 1.5f));

                        findViewById2.startAnimation(loadAnimation);

                        // Inset handling is attached to the popup's content view; update() right
                        // after pushes focusable, outside-touch and clipping changes made after
                        // showAtLocation.
                        ViewCompatHelper.setInsetsListener(activity.popupWindow.getContentView(), new CallbackRouter(27));
                        activity.popupWindow.update();
                    }
                } catch (Exception ignored) {
                }
                return;
            }
            default: {

                // Any action outside 0..5 just navigates back.
                activity.onBackPressed();
                return;
            }
        }
    }
}
