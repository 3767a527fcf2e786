/*
 * Handles taps on the quick-match profile detail screen, with the behaviour chosen by the action
 * code given at construction. Codes 0, 2 and 3 broadcast a dislike, like or superlike with the
 * profile's userid. The broadcast goes to match-intent, with subposition added, when the launching
 * intent's position is not -1, and to showprofile-intent otherwise; the screen then goes back.
 * Code 1 shares the profile's forward text, 4 opens a full-screen report-and-block popup, 5 just
 * goes back, and any other code dismisses the activity's popupWindow. Every branch except 5
 * swallows exceptions, so a failure simply ends the click.
 */
package app.callbacks2;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import com.talvomex.NewQuickMatchDetailActivity;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.utils.StorageManager;

import java.util.WeakHashMap;

public final class MatchActionListener implements View.OnClickListener {

    /**
     * Selects the onClick branch. Values outside 0 to 5 fall to the dismiss branch, which is why
     * the popup's close button is wired with 6.
     */
    public final int action;
    /**
     * The screen being acted on; its isLoading, profileJson, themeConfig and popupWindow fields
     * are read and written directly here.
     */
    public final NewQuickMatchDetailActivity activity;

    public MatchActionListener(NewQuickMatchDetailActivity activity, int actionType) {
        this.action = actionType;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        // Scratch flags whose meaning differs by case. In case 0, i10 drops to 0 when the upload
        // count is positive, and 0 there means go ahead. In case 2, 1 means go ahead.
        int i10 = 1;
        int i11 = 0;
        NewQuickMatchDetailActivity activity = this.activity;
        switch (action) {
            case 0:
                try {
                    // Taps while the screen is loading are ignored, so no broadcast and no back
                    // navigation happen mid-load.
                    if (activity.isLoading) {
                        return;
                    }
                    // Position -1 routes to showprofile-intent without subposition. Any other
                    // value, including the 0 a Bundle returns for a missing key, routes to
                    // match-intent.
                    if (activity.getIntent().getExtras().getInt("position") != -1) {
                        // The "default" store is re-read on each tap and kept on the activity. For
                        // example, a skip_photo_upload_count of 2 sets i10 to 0 and the dislike is
                        // broadcast; a count of 0 leaves i10 at 1 and opens the mandatory-photo
                        // popup with "skip" instead.
                        activity.themeConfig = StorageManager.createForId("default");
                        if (activity.themeConfig.getInt("skip_photo_upload_count") > 0) {
                            i10 = 0;
                        }
                        if (i10 == 0) {
                            activity.sendBroadcast(new Intent("match-intent").setPackage("com.talvomex").putExtra("userid", activity.profileJson.getString("userid")).putExtra("type", "dislike").putExtra("subposition", activity.getIntent().getExtras().getInt("subposition", 0)).putExtra("position", activity.getIntent().getExtras().getInt("position")));
                        } else {
                            activity.openPhotoMandatoryPopup("skip");
                        }
                    } else {
                        activity.themeConfig = StorageManager.createForId("default");
                        // This is the same test with the flag inverted: a positive count sets i11
                        // to 1, which allows the broadcast.
                        if (activity.themeConfig.getInt("skip_photo_upload_count") > 0) {
                            i11 = 1;
                        }
                        if (i11 != 0) {
                            activity.sendBroadcast(new Intent("showprofile-intent").setPackage("com.talvomex").putExtra("userid", activity.profileJson.getString("userid")).putExtra("type", "dislike").putExtra("position", activity.getIntent().getExtras().getInt("position")));
                        } else {
                            activity.openPhotoMandatoryPopup("skip");
                        }
                    }
                    // Reached after either the broadcast or the photo popup, so the screen goes
                    // back in both outcomes unless an earlier call threw.
                    activity.onBackPressed();
                    return;
                } catch (Exception e5) {
                    return;
                }
            case 1:
                try {
                    // Screen tracking happens only when the stored track_amplitude flag is true;
                    // the flag reads as false when absent.
                    if (activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getBoolean("track_amplitude", false)) {
                        ((TalvoMexApplication) activity.getApplication()).trackScreenChange("Forward friend");
                    }
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.SEND");
                    // Builds a plain-text ACTION_SEND intent from the profile's forward_text and
                    // lets the user choose the target app through a chooser.
                    intent.putExtra("android.intent.extra.TEXT", activity.profileJson.getString("forward_text"));
                    intent.setType("text/plain");
                    activity.startActivity(Intent.createChooser(intent, "Forward to a friend"));
                    return;
                } catch (Exception e10) {
                    return;
                }
            case 2:
                try {
                    if (activity.isLoading) {
                        return;
                    }
                    if (activity.getIntent().getExtras().getInt("position") != -1) {
                        activity.themeConfig = StorageManager.createForId("default");
                        // Unlike case 0, i10 starts at 1 and is cleared when
                        // like_photo_upload_count is 0 or less. So a count of 1 sends the like,
                        // and a count of 0 opens the popup with "like".
                        if (activity.themeConfig.getInt("like_photo_upload_count") <= 0) {
                            i10 = 0;
                        }
                        if (i10 != 0) {
                            activity.sendBroadcast(new Intent("match-intent").setPackage("com.talvomex").putExtra("userid", activity.profileJson.getString("userid")).putExtra("subposition", activity.getIntent().getExtras().getInt("subposition", 0)).putExtra("type", "like").putExtra("position", activity.getIntent().getExtras().getInt("position")));
                        } else {
                            activity.openPhotoMandatoryPopup("like");
                        }
                    } else {
                        activity.themeConfig = StorageManager.createForId("default");
                        // i10 is still 1 on entry here, because only one of the two branches runs
                        // per tap.
                        if (activity.themeConfig.getInt("like_photo_upload_count") <= 0) {
                            i10 = 0;
                        }
                        if (i10 != 0) {
                            activity.sendBroadcast(new Intent("showprofile-intent").setPackage("com.talvomex").putExtra("userid", activity.profileJson.getString("userid")).putExtra("type", "like").putExtra("position", activity.getIntent().getExtras().getInt("position")));
                        } else {
                            activity.openPhotoMandatoryPopup("like");
                        }
                    }
                    activity.onBackPressed();
                    return;
                } catch (Exception e11) {
                    return;
                }
            case 3:
                try {
                    if (activity.isLoading) {
                        return;
                    }
                    // Superlike skips the photo-count check entirely; only the loading guard and
                    // the position routing apply.
                    if (activity.getIntent().getExtras().getInt("position") != -1) {
                        activity.sendBroadcast(new Intent("match-intent").setPackage("com.talvomex").putExtra("userid", activity.profileJson.getString("userid")).putExtra("type", "superlike").putExtra("subposition", activity.getIntent().getExtras().getInt("subposition", 0)).putExtra("position", activity.getIntent().getExtras().getInt("position")));
                    } else {
                        activity.sendBroadcast(new Intent("showprofile-intent").setPackage("com.talvomex").putExtra("userid", activity.profileJson.getString("userid")).putExtra("type", "superlike").putExtra("position", activity.getIntent().getExtras().getInt("position")));
                    }
                    activity.onBackPressed();
                    return;
                } catch (Exception e12) {
                    return;
                }
            case 4:
                try {
                    if (activity.isLoading) {
                        return;
                    }
                    // The layout is inflated with no parent, so its root's layout params are
                    // ignored and the PopupWindow size decides its extent.
                    View inflate = LayoutInflater.from(activity).inflate(R.layout.old_profile_abusive_popup_new, (ViewGroup) null);
                    // Code 6 is outside 0 to 5, so taps on this close button reach the default
                    // branch and dismiss the popup stored on the activity.
                    inflate.findViewById(R.id.close_popup).setOnClickListener(new MatchActionListener(activity, 6));
                    inflate.findViewById(R.id.report_abuse).setOnClickListener(new PopupClickListener8(activity, inflate, 0));
                    inflate.findViewById(R.id.block_user_layout).setOnClickListener(new PopupClickListener8(activity, inflate, 1));
                    // -1 for width and height is MATCH_PARENT. Shown with Gravity.FILL at 0,0 over
                    // the decor root, the popup covers the whole window.
                    activity.popupWindow = new PopupWindow(inflate, -1, -1);
                    activity.popupWindow.setAnimationStyle(R.style.PopupAnimationNull);
                    activity.popupWindow.showAtLocation(activity.getWindow().getDecorView().getRootView(), Gravity.FILL, 0, 0);
                    // These flags are set after showAtLocation, so they reach the visible window
                    // only through the update() call at the end.
                    activity.popupWindow.setOutsideTouchable(true);
                    activity.popupWindow.setFocusable(true);
                    activity.popupWindow.setClippingEnabled(false);
                    activity.popupWindow.setOverlapAnchor(true);
                    activity.popupWindow.setBackgroundDrawable(new BitmapDrawable());
                    View bgView = inflate.findViewById(R.id.bg_view);
                    View popupView = inflate.findViewById(R.id.popup_view);
                    bgView.setVisibility(View.VISIBLE);
                    // The dim background fades in over 200 ms while the content plays the
                    // open_popup2 animation with a bounce interpolator.
                    AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
                    alphaAnimation.setDuration(200);
                    bgView.startAnimation(alphaAnimation);
                    Animation animation = AnimationUtils.loadAnimation(activity, R.anim.open_popup2);
                    animation.setInterpolator(new BounceInterpolator2(0.7f, 1.5f));
                    popupView.startAnimation(animation);
                    // popupView now refers to the window's own content view, and that view is the
                    // one given the insets listener.
                    popupView = activity.popupWindow.getContentView();
                    CallbackRouter listener = new CallbackRouter(6);
                    WeakHashMap weakHashMap = app.ui.ViewTagStore.viewMap;
                    app.ui.ViewCompatHelper.setInsetsListener(popupView, listener);
                    // Applies the focus, touch, clipping and background changes made after the
                    // window was shown.
                    activity.popupWindow.update();
                    return;
                } catch (Exception e5) {
                    return;
                }
            case 5:
                // This is the only branch without a try, so an exception from onBackPressed
                // reaches the caller.
                activity.onBackPressed();
                return;
            default:
                try {
                    // Dismisses whatever popup case 4 last stored. If none was ever created, the
                    // resulting exception is swallowed.
                    activity.popupWindow.dismiss();
                    return;
                } catch (Exception e11) {
                    return;
                }
        }
    }
}
