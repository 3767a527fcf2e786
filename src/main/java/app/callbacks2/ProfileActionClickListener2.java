/*
 * Handles the action buttons on the NewOnlineShowProfileActivity screen, with the constructor's
 * action code choosing the branch. Code 0 shares the profile's forward text; codes 1 to 3 send a
 * dislike, like or superlike as a package-limited broadcast that echoes the "position" extra from
 * the activity's intent; code 4 opens a report and block popup; any other code acts as back. A
 * position of -1 sends the vote as "showprofile-intent", and any other value sends it as
 * "match-intent". Dislikes and likes first check an upload count in StorageManager and open a
 * photo popup instead when it is zero or less. Votes and the popup are ignored while the
 * activity's pending flag is set.
 */
package app.callbacks2;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.Toast;

import app.ui.ViewCompatHelper;
import app.ui.ViewTagStore;
import com.talvomex.NewOnlineShowProfileActivity;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.utils.StorageManager;

import java.util.WeakHashMap;

public final class ProfileActionClickListener2 implements android.view.View.OnClickListener {
    /**
     * This code selects the branch taken by onClick and stays the same for the life of the
     * listener.
     */
    public final int action;
    public final NewOnlineShowProfileActivity activity;

    public ProfileActionClickListener2(final NewOnlineShowProfileActivity activity, final int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        int index;
        final NewOnlineShowProfileActivity activity = this.activity;
        switch (this.action) {
            case 0:
                index = NewOnlineShowProfileActivity.DEFAULT_INDEX;

                try {
                    // The screen change is tracked only when the "track_amplitude" preference is
                    // true.
                    if(activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getBoolean("track_amplitude", false)) {
                        ((TalvoMexApplication) activity.getApplication()).trackScreenChange("Forward friend");
                    }

                    // The profile's "forward_text" is sent as plain text through a system chooser
                    // titled "Forward to a friend".
                    final Intent i = new Intent();
                    i.setAction("android.intent.action.SEND");
                    i.putExtra("android.intent.extra.TEXT", activity.profile.getString("forward_text"));
                    i.setType("text/plain");
                    // A missing "forward_text" throws and is reported, so nothing is shared.
                    activity.startActivity(Intent.createChooser(i, "Forward to a friend"));
                } catch (Exception e) {
                    // On any failure, the error is logged and the user sees a short toast in place
                    // of the chooser.
                    Log.e("ProfileActionClickListener2", "Forward to a friend failed", e);
                    Toast.makeText(activity, "Unable to forward this profile", Toast.LENGTH_SHORT).show();
                }
                break;
            case 1:
                index = NewOnlineShowProfileActivity.DEFAULT_INDEX;

                try {
                    // While pending is set, taps do nothing: no vote is sent and the screen stays
                    // open.
                    if (!activity.pending) {
                        // If the intent has no extras bundle, this throws and the swallowed
                        // exception leaves nothing done. If only the "position" key is absent,
                        // Bundle.getInt returns 0 and the match-intent path is taken.
                        if (activity.getIntent().getExtras().getInt("position") == -1) {
                            boolean flag = true;
                            // This check only reads skip_photo_upload_count and never decrements
                            // it. For example, a count of 2 sends the dislike, while 0 or less
                            // opens the photo popup with "skip" and no broadcast.
                            if (StorageManager.createForId("default").getInt("skip_photo_upload_count") <= 0) {
                                flag = false;
                            }

                            if (flag) {
                                activity.sendBroadcast(new Intent("showprofile-intent").setPackage("com.talvomex").putExtra("userid", activity.profile.getString("userid")).putExtra("type", "dislike").putExtra("position", activity.getIntent().getExtras().getInt("position")));
                            } else {
                                activity.openPhotoPopup("skip");
                            }
                        } else {
                            boolean flag = true;
                            if (StorageManager.createForId("default").getInt("skip_photo_upload_count") <= 0) {
                                flag = false;
                            }

                            if (flag) {
                                activity.sendBroadcast(new Intent("match-intent").setPackage("com.talvomex").putExtra("userid", activity.profile.getString("userid")).putExtra("type", "dislike").putExtra("position", activity.getIntent().getExtras().getInt("position")));
                            } else {
                                activity.openPhotoPopup("skip");
                            }
                        }

                        // This runs after either branch, including after the photo popup was
                        // opened.
                        activity.onBackPressed();
                    }
                } catch (Exception e) {
                }
                break;
            case 2:
                index = NewOnlineShowProfileActivity.DEFAULT_INDEX;

                try {
                    if (!activity.pending) {
                        if (activity.getIntent().getExtras().getInt("position") == -1) {
                            boolean flag = true;
                            // This mirrors the dislike branch, but checks like_photo_upload_count
                            // and uses "like" as both the broadcast type and the popup argument.
                            if (StorageManager.createForId("default").getInt("like_photo_upload_count") <= 0) {
                                flag = false;
                            }

                            if (flag) {
                                activity.sendBroadcast(new Intent("showprofile-intent").setPackage("com.talvomex").putExtra("userid", activity.profile.getString("userid")).putExtra("type", "like").putExtra("position", activity.getIntent().getExtras().getInt("position")));
                            } else {
                                activity.openPhotoPopup("like");
                            }
                        } else {
                            boolean flag = true;

                            if (StorageManager.createForId("default").getInt("like_photo_upload_count") <= 0) {
                                flag = false;
                            }

                            if (flag) {
                                activity.sendBroadcast(new Intent("match-intent").setPackage("com.talvomex").putExtra("userid", activity.profile.getString("userid")).putExtra("type", "like").putExtra("position", activity.getIntent().getExtras().getInt("position")));
                            } else {
                                activity.openPhotoPopup("like");
                            }
                        }

                        activity.onBackPressed();
                    }
                } catch (Exception e) {
                }
                break;
            case 3:
                index = NewOnlineShowProfileActivity.DEFAULT_INDEX;

                try {
                    // Superlikes skip the upload-count check and always broadcast before going
                    // back.
                    if (!activity.pending) {
                        if (activity.getIntent().getExtras().getInt("position") == -1) {
                            activity.sendBroadcast(new Intent("showprofile-intent").setPackage("com.talvomex").putExtra("userid", activity.profile.getString("userid")).putExtra("type", "superlike").putExtra("position", activity.getIntent().getExtras().getInt("position")));
                        } else {
                            activity.sendBroadcast(new Intent("match-intent").setPackage("com.talvomex").putExtra("userid", activity.profile.getString("userid")).putExtra("type", "superlike").putExtra("position", activity.getIntent().getExtras().getInt("position")));
                        }

                        activity.onBackPressed();
                    }
                } catch (Exception e) {
                }
                break;
            case 4:
                index = NewOnlineShowProfileActivity.DEFAULT_INDEX;

                try {
                    if (!activity.pending) {
                        // The close, report and block controls each get a
                        // ProfilePopupClickListener on the same inflated view, with actions 6, 0
                        // and 1.
                        View v2 = LayoutInflater.from(activity).inflate(R.layout.old_profile_abusive_popup, null);
                        v2.findViewById(R.id.close_popup).setOnClickListener(new ProfilePopupClickListener(activity, v2, 6));
                        v2.findViewById(R.id.report_abuse).setOnClickListener(new ProfilePopupClickListener(activity, v2, 0));
                        v2.findViewById(R.id.block_user_layout).setOnClickListener(new ProfilePopupClickListener(activity, v2, 1));
                        // A size of -1 by -1 is MATCH_PARENT in both directions, so the popup
                        // covers the whole window, placed on the decor root with Gravity.FILL.
                        activity.popupWindow = new PopupWindow(v2, -1, -1);
                        activity.popupWindow.setAnimationStyle(R.style.PopupAnimationNull);
                        activity.popupWindow.showAtLocation(activity.getWindow().getDecorView().getRootView(), Gravity.FILL, 0, 0);
                        // These settings are applied after showAtLocation, so the update() call at
                        // the end is what pushes them to the window already on screen.
                        activity.popupWindow.setOutsideTouchable(true);
                        activity.popupWindow.setFocusable(true);
                        activity.popupWindow.setClippingEnabled(false);
                        activity.popupWindow.setOverlapAnchor(true);
                        activity.popupWindow.setBackgroundDrawable(new BitmapDrawable());

                        View v3 = v2.findViewById(R.id.bg_view);
                        View v4 = v2.findViewById(R.id.popup_view);
                        // The backdrop fades from transparent to opaque over 200 ms while the
                        // panel plays open_popup2 with BounceInterpolator2(0.7, 1.5).
                        v3.setVisibility(View.VISIBLE);
                        Animation a = new AlphaAnimation(0.0f, 1.0f);
                        a.setDuration(200L);
                        v3.startAnimation(a);
                        Animation a2 = AnimationUtils.loadAnimation(activity, R.anim.open_popup2);
                        a2.setInterpolator(new BounceInterpolator2(0.7F, 1.5F));
                        v4.startAnimation(a2);

                        PopupWindow pw = activity.popupWindow;
                        CallbackRouter l = new CallbackRouter(4);

                        WeakHashMap map = ViewTagStore.viewMap;
                        // Window insets on the popup's content view are handed to a CallbackRouter
                        // built with the code 4.
                        ViewCompatHelper.setInsetsListener(pw.getContentView(), l);

                        activity.popupWindow.update();
                    }
                } catch (Exception e) {
                }
                break;
            default:
                // Any action code not listed above simply goes back.
                index = NewOnlineShowProfileActivity.DEFAULT_INDEX;
                activity.onBackPressed();
                break;
        }
    }
}
