/*
 * Handles every tap on the liked-profile screen of NewLikesShowProfileActivity, with i choosing
 * the action: share the profile's forward text, skip or like the profile, open the report/block
 * popup, go back, or start the block step. Skip and like tell other screens by broadcast, choosing
 * the action by the "position" extra, and show a mandatory photo prompt instead when the stored
 * upload count is not positive. The popup opened by action 3 binds its block row to another
 * instance of this class, so the actions chain through the activity's shared popupWindow. Each
 * action swallows its exceptions, so a failure ends the tap silently.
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

import com.talvomex.NewLikesShowProfileActivity;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.utils.StorageManager;

import app.ui.ViewTagStore;
import app.ui.ViewCompatHelper;
import app.ui.ViewTagStore;

import java.util.WeakHashMap;

public final class LikesProfileClickListener implements View.OnClickListener {
    /**
     * Action code: 0 share, 1 skip, 2 like, 3 report popup, 4 back, and any other value the
     * delayed block step.
     */
    public final int i;
    public final NewLikesShowProfileActivity activity;

    public LikesProfileClickListener(NewLikesShowProfileActivity newLikesShowProfileActivity, int i) {
        this.i = i;
        this.activity = newLikesShowProfileActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i2 = this.i;
        final NewLikesShowProfileActivity newLikesShowProfileActivity = this.activity;
        switch (i2) {
            case 0:
                try {
                    // Screen tracking is opt-in through the "track_amplitude" flag, which defaults
                    // to false when unset.
                    if (newLikesShowProfileActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getBoolean("track_amplitude", false)) {
                        ((TalvoMexApplication) newLikesShowProfileActivity.getApplication()).trackScreenChange("Forward friend");
                    }
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.SEND");
                    intent.putExtra("android.intent.extra.TEXT", newLikesShowProfileActivity.profile.getString("forward_text"));
                    intent.setType("text/plain");
                    // The chooser lists the apps that accept this plain-text ACTION_SEND intent;
                    // if reading "forward_text" above throws, nothing opens.
                    newLikesShowProfileActivity.startActivity(Intent.createChooser(intent, "Forward to a friend"));
                    return;
                } catch (Exception unused) {
                    return;
                }
            case 1:
                try {
                    // While the activity reports itself busy, skip, like and the popup all return
                    // at once.
                    if (newLikesShowProfileActivity.isBusy) {
                        return;
                    }
                    // A position of -1 sends "showprofile-intent" instead of "match-intent"; both
                    // broadcasts carry the user id, the type and the position unchanged, so
                    // receivers of the first still see -1.
                    if (newLikesShowProfileActivity.getIntent().getExtras().getInt("position") != -1) {
                        // Skipping needs a positive skip_photo_upload_count; a count of zero or
                        // less shows the mandatory photo prompt instead of the broadcast.
                        if (StorageManager.createForId("default").getInt("skip_photo_upload_count") > 0) {
                            newLikesShowProfileActivity.sendBroadcast(new Intent("match-intent").setPackage("com.talvomex").putExtra("userid", newLikesShowProfileActivity.profile.getString("userid")).putExtra("type", "dislike").putExtra("position", newLikesShowProfileActivity.getIntent().getExtras().getInt("position")));
                        } else {
                            newLikesShowProfileActivity.openPhotoMandatory("skip");
                        }
                    } else if (StorageManager.createForId("default").getInt("skip_photo_upload_count") > 0) {
                        newLikesShowProfileActivity.sendBroadcast(new Intent("showprofile-intent").setPackage("com.talvomex").putExtra("userid", newLikesShowProfileActivity.profile.getString("userid")).putExtra("type", "dislike").putExtra("position", newLikesShowProfileActivity.getIntent().getExtras().getInt("position")));
                    } else {
                        newLikesShowProfileActivity.openPhotoMandatory("skip");
                    }
                    // The screen closes after either the broadcast or the photo prompt, but not
                    // when anything above threw, since the catch returns first.
                    newLikesShowProfileActivity.onBackPressed();
                    return;
                } catch (Exception unused2) {
                    return;
                }
            case 2:
                try {
                    if (newLikesShowProfileActivity.isBusy) {
                        return;
                    }
                    if (newLikesShowProfileActivity.getIntent().getExtras().getInt("position") != -1) {
                        // Liking follows the same routing as skipping but checks
                        // like_photo_upload_count and sends type "like".
                        if (StorageManager.createForId("default").getInt("like_photo_upload_count") > 0) {
                            newLikesShowProfileActivity.sendBroadcast(new Intent("match-intent").setPackage("com.talvomex").putExtra("userid", newLikesShowProfileActivity.profile.getString("userid")).putExtra("type", "like").putExtra("position", newLikesShowProfileActivity.getIntent().getExtras().getInt("position")));
                        } else {
                            newLikesShowProfileActivity.openPhotoMandatory("like");
                        }
                    } else if (StorageManager.createForId("default").getInt("like_photo_upload_count") > 0) {
                        newLikesShowProfileActivity.sendBroadcast(new Intent("showprofile-intent").setPackage("com.talvomex").putExtra("userid", newLikesShowProfileActivity.profile.getString("userid")).putExtra("type", "like").putExtra("position", newLikesShowProfileActivity.getIntent().getExtras().getInt("position")));
                    } else {
                        newLikesShowProfileActivity.openPhotoMandatory("like");
                    }
                    newLikesShowProfileActivity.onBackPressed();
                    return;
                } catch (Exception unused3) {
                    return;
                }
            case 3:
                try {
                    if (newLikesShowProfileActivity.isBusy) {
                        return;
                    }
                    View inflate = LayoutInflater.from(newLikesShowProfileActivity).inflate(R.layout.old_profile_abusive_popup_new, null);
                    // The close and report rows use LikesPopupClick codes 4 and 5, while the block
                    // row reuses this class with code 5, which lands in the default branch below.
                    inflate.findViewById(R.id.close_popup).setOnClickListener(new LikesPopupClick(newLikesShowProfileActivity, inflate, 4));
                    inflate.findViewById(R.id.report_abuse).setOnClickListener(new LikesPopupClick(newLikesShowProfileActivity, inflate, 5));
                    inflate.findViewById(R.id.block_user_layout).setOnClickListener(new LikesProfileClickListener(newLikesShowProfileActivity, 5));
                    // Width and height -1 are MATCH_PARENT, so the popup covers the whole window;
                    // the null animation style leaves the entrance to the view animations below.
                    newLikesShowProfileActivity.popupWindow = new PopupWindow(inflate, -1, -1);
                    newLikesShowProfileActivity.popupWindow.setAnimationStyle(R.style.PopupAnimationNull);
                    // The popup is shown before the properties below are set,
                    // so update() at the end is needed for them to take effect.
                    newLikesShowProfileActivity.popupWindow.showAtLocation(newLikesShowProfileActivity.getWindow().getDecorView().getRootView(), Gravity.FILL, 0, 0);
                    newLikesShowProfileActivity.popupWindow.setOutsideTouchable(true);
                    newLikesShowProfileActivity.popupWindow.setFocusable(true);
                    newLikesShowProfileActivity.popupWindow.setClippingEnabled(false);
                    newLikesShowProfileActivity.popupWindow.setOverlapAnchor(true);
                    newLikesShowProfileActivity.popupWindow.setBackgroundDrawable(new BitmapDrawable());
                    View viewFindViewById = inflate.findViewById(R.id.bg_view);
                    View viewFindViewById2 = inflate.findViewById(R.id.popup_view);
                    // The backdrop fades in over 200 ms while the panel plays open_popup2 with a
                    // bounce interpolator, both starting together.
                    viewFindViewById.setVisibility(View.VISIBLE);
                    AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
                    alphaAnimation.setDuration(200L);
                    viewFindViewById.startAnimation(alphaAnimation);
                    Animation animationLoadAnimation = AnimationUtils.loadAnimation(newLikesShowProfileActivity, R.anim.open_popup2);
                    animationLoadAnimation.setInterpolator(new BounceInterpolator2(0.7f, 1.5f));
                    viewFindViewById2.startAnimation(animationLoadAnimation);
                    MiscCallbacks miscCallbacks = new MiscCallbacks(23);
                    View contentView = newLikesShowProfileActivity.popupWindow.getContentView();
                    WeakHashMap weakHashMap = ViewTagStore.viewMap;
                    ViewCompatHelper.setInsetsListener(contentView, miscCallbacks);
                    newLikesShowProfileActivity.popupWindow.update();
                    return;
                } catch (Exception unused4) {
                    return;
                }
            case 4:
                // Code 4 only triggers the activity's back handling.
                newLikesShowProfileActivity.onBackPressed();
                return;
            default:
                try {
                    // Dismissing sits in its own try so that a null or already closed popup still
                    // lets the block step run.
                    newLikesShowProfileActivity.popupWindow.dismiss();
                } catch (Exception unused5) {
                }
                try {
                    // The block popup task runs 150 ms later on the current thread's looper, after
                    // the dismissal above has begun.
                    new Handler().postDelayed(new ReportBlockPopupTask(newLikesShowProfileActivity, 1), 150L);
                    return;
                } catch (Exception unused6) {
                    return;
                }
        }
    }
}
