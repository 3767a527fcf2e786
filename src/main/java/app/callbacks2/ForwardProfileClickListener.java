/*
 * Handles taps on a forwarded profile screen; the action code chosen at construction selects
 * sharing, switching from the report popup to the block popup, dislike, like, superlike, showing
 * the report popup, or going back. The three reactions run only while the activity's isReady flag
 * is false, and they report the choice through a package-scoped broadcast whose action depends on
 * the "position" extra. Dislike and like first check a per-reaction counter in the default
 * StorageManager config and open a photo popup instead when it is not positive. Most branches
 * swallow every exception, so a missing extra or JSON field silently ends the branch early.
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
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import com.talvomex.NewForwardProfileActivity;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.UpgradePopupActivity;
import com.talvomex.utils.StorageManager;

import app.ui.ViewCompatHelper;

import org.json.JSONException;

public final class ForwardProfileClickListener implements View.OnClickListener {

    public final NewForwardProfileActivity activity;
    /**
     * 0 shares, 1 switches from the report popup to the block popup, 2 dislikes, 3 likes, 4
     * superlikes and 5 shows the report popup; any other value goes back.
     */
    public final int action;

    public ForwardProfileClickListener(NewForwardProfileActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: // share the profile text
                try {
                    // Screen tracking is sent only when "track_amplitude" in the "MyPref"
                    // preferences is true; an unset flag reads as false.
                    if (activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getBoolean("track_amplitude", false)) {
                        TalvoMexApplication application = (TalvoMexApplication) activity.getApplication();
                        application.trackScreenChange("Forward friend");
                    }

                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    // getString throws JSONException when profileJson lacks "forward_text", and
                    // the catch below then drops the share without any message.
                    sendIntent.putExtra(Intent.EXTRA_TEXT, activity.profileJson.getString("forward_text"));
                    sendIntent.setType("text/plain");
                    // Wrapping the send intent in a chooser shows the system share picker on every
                    // tap instead of going straight to one app.
                    activity.startActivity(Intent.createChooser(sendIntent, "Forward to a friend"));
                } catch (Exception ignored) {
                }
                return;
            case 1: // close the report popup, then open the block popup
                try {
                    // Closes the report popup opened by case 5. Any exception here is ignored, so
                    // the block popup is still scheduled.
                    activity.popupWindow.dismiss();
                } catch (Exception ignored) {
                }
                try {
                    // The Handler binds to the calling thread's looper. ReportPopupRunnable with
                    // code 1 therefore runs about 150 ms later on that thread, after this click
                    // handler has returned.
                    new Handler().postDelayed(new ReportPopupRunnable(activity, 1), 150);
                } catch (Exception ignored) {
                }
                return;
            case 2: // dislike
                // While isReady is true the tap does nothing: no broadcast is sent and the screen
                // stays open.
                if (!activity.isReady) {
                    try {
                        // A position of -1 selects "showprofile-intent", and any other value,
                        // including 0, selects "match-intent". Bundle.getInt returns 0 for an
                        // absent key, so a missing "position" goes to "match-intent". A null
                        // extras bundle throws here and skips the whole reaction.
                        if (activity.getIntent().getExtras().getInt("position") != -1) {
                            activity.appConfig = StorageManager.createForId("default");
                            // The skip counter must be above 0 for the dislike to be broadcast. At
                            // 0 or below, the photo popup opens with "skip" and nothing is sent.
                            if (activity.appConfig.getInt("skip_photo_upload_count") > 0) {
                                Intent intent1 = new Intent("match-intent").setPackage("com.talvomex")
                                        .putExtra("type", "dislike")
                                        .putExtra("userid", activity.profileJson.getString("userid"))
                                        .putExtra("position", activity.getIntent().getExtras().getInt("position"));
                                activity.sendBroadcast(intent1);
                            } else {
                                activity.openPhotoPopup("skip");
                            }
                        } else {
                            activity.appConfig = StorageManager.createForId("default");
                            if (activity.appConfig.getInt("skip_photo_upload_count") > 0) {
                                Intent intent1 = new Intent("showprofile-intent").setPackage("com.talvomex")
                                        .putExtra("type", "dislike")
                                        .putExtra("userid", activity.profileJson.getString("userid"))
                                        .putExtra("position", activity.getIntent().getExtras().getInt("position"));
                                activity.sendBroadcast(intent1);
                            } else {
                                activity.openPhotoPopup("skip");
                            }
                        }
                        // Reached after either the broadcast or the photo popup, so the screen
                        // goes back in both cases. It is skipped only when something earlier in
                        // the try throws.
                        activity.onBackPressed();
                    } catch (Exception ignored) {
                    }
                }
                return;
            case 3: // like
                if (!activity.isReady) {
                    try {
                        if (activity.getIntent().getExtras().getInt("position") != -1) {
                            activity.appConfig = StorageManager.createForId("default");
                            // Like mirrors dislike but gates on "like_photo_upload_count" and
                            // passes "like" to openPhotoPopup. It uses the same -1 rule to pick
                            // the broadcast action.
                            if (activity.appConfig.getInt("like_photo_upload_count") > 0) {
                                Intent intent1 = new Intent("match-intent").setPackage("com.talvomex")
                                        .putExtra("userid", activity.profileJson.getString("userid"))
                                        .putExtra("type", "like")
                                        .putExtra("position", activity.getIntent().getExtras().getInt("position"));
                                activity.sendBroadcast(intent1);
                            } else {
                                activity.openPhotoPopup("like");
                            }
                        } else {
                            activity.appConfig = StorageManager.createForId("default");
                            if (activity.appConfig.getInt("like_photo_upload_count") > 0) {
                                Intent intent1 = new Intent("showprofile-intent").setPackage("com.talvomex")
                                        .putExtra("userid", activity.profileJson.getString("userid"))
                                        .putExtra("type", "like")
                                        .putExtra("position", activity.getIntent().getExtras().getInt("position"));
                                activity.sendBroadcast(intent1);
                            } else {
                                activity.openPhotoPopup("like");
                            }
                        }
                        activity.onBackPressed();
                    } catch (Exception ignored) {
                    }
                }
                return;
            case 4: // superlike
                if (!activity.isReady) {
                    // The preferences are stored in the activity's prefs field before the
                    // membership status is read from them.
                    activity.prefs = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    String mystatus = activity.prefs.getString("mystatus", "");
                    // A stored "mystatus" of exactly "0" opens the upgrade popup instead of
                    // superliking. A missing value reads as "" and so continues to the superlike.
                    if (mystatus.equals("0")) {
                        try {
                            // The upgrade popup enters with upgrade_enter and carries the viewed
                            // profile's image, id and name. A missing field skips the launch, and
                            // the return below still stops the superlike.
                            Bundle bndlAnimation = ActivityOptions.makeCustomAnimation
                                    (activity, R.anim.upgrade_enter, 0).toBundle();
                            Intent intent = new Intent(activity, UpgradePopupActivity.class);
                            intent.putExtra("from", "prioritylikes-over");
                            intent.putExtra("upgrade_event", "Android_Message_Button");
                            intent.putExtra("user_image", activity.profileJson.getString("youimage"));
                            intent.putExtra("vid", activity.profileJson.getString("userid"));
                            intent.putExtra("youname", activity.profileJson.getString("youname"));
                            activity.startActivity(intent, bndlAnimation);
                        } catch (JSONException ignored) {
                        }
                        return;
                    }
                    try {
                        // Superlike checks no upload counter. It broadcasts using the same
                        // position rule as like and dislike, then goes back.
                        if (activity.getIntent().getExtras().getInt("position") != -1) {
                            Intent intent1 = new Intent("match-intent").setPackage("com.talvomex")
                                    .putExtra("userid", activity.profileJson.getString("userid"))
                                    .putExtra("type", "superlike")
                                    .putExtra("position", activity.getIntent().getExtras().getInt("position"));
                            activity.sendBroadcast(intent1);
                        } else {
                            Intent intent1 = new Intent("showprofile-intent").setPackage("com.talvomex")
                                    .putExtra("userid", activity.profileJson.getString("userid"))
                                    .putExtra("type", "superlike")
                                    .putExtra("position", activity.getIntent().getExtras().getInt("position"));
                            activity.sendBroadcast(intent1);
                        }
                        activity.onBackPressed();
                    } catch (Exception ignored) {
                    }
                }
                return;
            case 5: // report popup
                try {
                    // The report popup is built only while isReady is false.
                    if (!activity.isReady) {
                        View inflatedLayout = LayoutInflater.from(activity).inflate(R.layout.old_profile_abusive_popup_new, null);
                        // The close and report buttons go to PopupDismissListener3 with codes 4
                        // and 5. The block row reuses this class with code 1, which dismisses this
                        // popup and schedules the block popup.
                        inflatedLayout.findViewById(R.id.close_popup).setOnClickListener(
                                new PopupDismissListener3(activity, inflatedLayout, 4));

                        inflatedLayout.findViewById(R.id.report_abuse).setOnClickListener(
                                new PopupDismissListener3(activity, inflatedLayout, 5));

                        inflatedLayout.findViewById(R.id.block_user_layout)
                                .setOnClickListener(new ForwardProfileClickListener(activity, 1));

                        // The popup is stored on the activity so that case 1 can dismiss it later.
                        activity.popupWindow = new PopupWindow(inflatedLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        activity.popupWindow.setAnimationStyle(R.style.PopupAnimationNull);
                        // The popup is shown before the outside-touch, focus and clipping settings
                        // are made, and the update() call at the end pushes those settings to the
                        // window already on screen.
                        activity.popupWindow.showAtLocation(activity.getWindow().getDecorView().getRootView(), (Gravity.CENTER_HORIZONTAL | 0x77), 0, 0);
                        activity.popupWindow.setOutsideTouchable(true);
                        activity.popupWindow.setFocusable(true);
                        activity.popupWindow.setClippingEnabled(false);
                        activity.popupWindow.setOverlapAnchor(true);
                        activity.popupWindow.setBackgroundDrawable(new BitmapDrawable());
                        View containerView = inflatedLayout.findViewById(R.id.bg_view);
                        View headerView = inflatedLayout.findViewById(R.id.popup_view);
                        // The backdrop is made visible, then fades from transparent to opaque over
                        // 200 ms, while the card slides in with open_popup2 and a bouncing
                        // interpolator.
                        containerView.setVisibility(View.VISIBLE);
                        AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
                        fadeIn.setDuration(200);
                        containerView.startAnimation(fadeIn);
                        Animation slideUp = AnimationUtils.loadAnimation(activity, R.anim.open_popup2);
                        slideUp.setInterpolator(new BounceInterpolator2(0.7F, 1.5F));
                        headerView.startAnimation(slideUp);
                        // Window insets for the popup content go to MiscCallbacks with code 21.
                        ViewCompatHelper.setInsetsListener(
                                activity.popupWindow.getContentView(),
                                new MiscCallbacks(21)
                        );
                        activity.popupWindow.update();
                    }
                } catch (Exception ignored) {
                }
                return;
            default:
                // Any action code outside 0 to 5 behaves as back.
                activity.onBackPressed();
        }
    }
}
