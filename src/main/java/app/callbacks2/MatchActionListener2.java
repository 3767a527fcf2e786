/*
 * Handles taps on a profile detail screen, with the action code fixed at construction choosing the
 * behavior, so each button gets its own instance. Skip, like and superlike send a broadcast
 * limited to the app's own package, carrying the shown profile's userid and a type string, and
 * then call the activity's back handling. Skip and like first require a positive stored
 * photo-upload counter; without it they open a mandatory-photo popup instead. Forward opens a
 * plain-text share chooser. Action 4 builds a full-screen report/block popup whose close button is
 * wired back to this class with a code that reaches the dismiss branch, and all state read or
 * written lives on the activity, including its shared popup field.
 */
package app.callbacks2;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import app.ui.ViewCompatHelper;
import app.ui.ViewTagStore;

import com.talvomex.OldQuickMatchDetailActivity;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.utils.StorageManager;

import java.util.WeakHashMap;

public final class MatchActionListener2 implements View.OnClickListener {

    /**
     * Supplies the intent extras, profileJson, isLoaded and the popup field that every branch
     * works on.
     */
    public final OldQuickMatchDetailActivity activity;
    /**
     * Picks the switch branch in onClick; any code outside 0 to 5 reaches the dismiss branch, as
     * the 6 given to the popup's close button does.
     */
    public final int action;

    public MatchActionListener2(OldQuickMatchDetailActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    // 0: skip, 1: forward, 2: like, 3: superlike, 4: report/block popup, 5: back, other: close popup
    @Override
    public final void onClick(View view) {
        // Each branch returns on its own, and the try blocks swallow every exception, so a missing
        // extras bundle, a userid absent from profileJson or a null popup ends the tap silently
        // with no screen change.
        switch (action) {
            case 0: {
                try {
                    // While isLoaded is true the tap is ignored; the same guard stands before
                    // like, superlike and the report popup.
                    if (activity.isLoaded) {
                        return;
                    }



                    // A position of -1 selects the showprofile-intent broadcast instead of
                    // match-intent, and only match-intent carries subposition, defaulting to 0.
                    // Bundle.getInt also yields 0 for a missing position, which takes the
                    // match-intent path.
                    if (activity.getIntent().getExtras().getInt("position") != -1) {


                        StorageManager sharedPref = StorageManager.createForId("default");
                        // The counter must be strictly positive; zero or a negative count blocks
                        // the skip and opens the photo popup labelled "skip".
                        boolean v =  sharedPref.getInt("skip_photo_upload_count") > 0;
                        if(v) {
                            activity.sendBroadcast(new Intent("match-intent").setPackage("com.talvomex").putExtra("userid", activity.profileJson.getString("userid")).putExtra("type", "dislike").putExtra("subposition",activity.getIntent().getExtras().getInt("subposition",0)).putExtra("position", activity.getIntent().getExtras().getInt("position")));
                        }else{
                            activity.openPhotoMandatoryPopup("skip");
                        }
                    } else {

                        StorageManager sharedPref = StorageManager.createForId("default");
                        boolean v =  sharedPref.getInt("skip_photo_upload_count") > 0;
                        if(v) {
                            activity.sendBroadcast(new Intent("showprofile-intent").setPackage("com.talvomex").putExtra("userid", activity.profileJson.getString("userid")).putExtra("type", "dislike").putExtra("position", activity.getIntent().getExtras().getInt("position")));
                        }else{
                            activity.openPhotoMandatoryPopup("skip");
                        }

                    }
                    // Reached after either the broadcast or the photo popup, so the screen is left
                    // in both outcomes unless an exception was thrown first.
                    activity.onBackPressed();
                    return;
                } catch (Exception e) {
                    return;
                }
            }
            case 1: {
                try {
                    // The tracking call runs only when this stored flag is true, and the flag
                    // defaults to false.
                    if (activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getBoolean("track_amplitude", false)) {
                        ((TalvoMexApplication) activity.getApplication()).trackScreenChange("Forward friend");
                    }
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    // getString throws when forward_text is absent; the catch then ends the tap
                    // and no chooser opens.
                    intent.putExtra(Intent.EXTRA_TEXT, activity.profileJson.getString("forward_text"));
                    intent.setType("text/plain");
                    activity.startActivity(Intent.createChooser(intent, "Forward to a friend"));
                    return;
                } catch (Exception e) {
                    return;
                }
            }
            case 2: {
                try {
                    if (activity.isLoaded) {
                        return;
                    }

                    if (activity.getIntent().getExtras().getInt("position") != -1) {

                        StorageManager sharedPref = StorageManager.createForId("default");
                        // Same gate as skip, but it reads the like counter and passes "like" to
                        // the popup.
                        boolean v =  sharedPref.getInt("like_photo_upload_count") > 0;
                        if(v) {
                            activity.sendBroadcast(new Intent("match-intent").setPackage("com.talvomex").putExtra("userid", activity.profileJson.getString("userid")).putExtra("subposition",activity.getIntent().getExtras().getInt("subposition",0)).putExtra("type", "like").putExtra("position", activity.getIntent().getExtras().getInt("position")));
                        }else{
                            activity.openPhotoMandatoryPopup("like");
                        }
                    } else {

                        StorageManager sharedPref = StorageManager.createForId("default");
                        boolean v =  sharedPref.getInt("like_photo_upload_count") > 0;
                        if(v) {
                            activity.sendBroadcast(new Intent("showprofile-intent").setPackage("com.talvomex").putExtra("userid", activity.profileJson.getString("userid")).putExtra("type", "like").putExtra("position", activity.getIntent().getExtras().getInt("position")));
                        }else{
                            activity.openPhotoMandatoryPopup("like");
                        }

                    }
                    activity.onBackPressed();
                    return;
                } catch (Exception e) {
                    return;
                }
            }
            case 3: {
                try {
                    if (activity.isLoaded) {
                        return;
                    }
                    // Superlike has no photo-upload check and broadcasts as soon as the isLoaded
                    // guard passes.
                    if (activity.getIntent().getExtras().getInt("position") != -1) {

                        activity.sendBroadcast(new Intent("match-intent").setPackage("com.talvomex").putExtra("userid", activity.profileJson.getString("userid")).putExtra("type", "superlike").putExtra("subposition",activity.getIntent().getExtras().getInt("subposition",0)).putExtra("position", activity.getIntent().getExtras().getInt("position")));

                    } else {

                        activity.sendBroadcast(new Intent("showprofile-intent").setPackage("com.talvomex").putExtra("userid", activity.profileJson.getString("userid")).putExtra("type", "superlike").putExtra("position", activity.getIntent().getExtras().getInt("position")));
                    }
                    activity.onBackPressed();
                    return;
                } catch (Exception e) {
                    return;
                }
            }
            case 4: {
                try {
                    if (activity.isLoaded) {
                        return;
                    }

                    // Inflated with a null parent, so the popup size set below, not the layout
                    // root, decides its extent.
                    View inflate = LayoutInflater.from(activity).inflate(R.layout.old_profile_abusive_popup, null);
                    // No case handles 6, so it lands in the default branch and dismisses
                    // activity.popup.
                    inflate.findViewById(R.id.close_popup).setOnClickListener(new MatchActionListener2(activity, 6));
                    inflate.findViewById(R.id.report_abuse).setOnClickListener(new QuickMatchPopupListener(activity, inflate, 0));
                    inflate.findViewById(R.id.block_user_layout).setOnClickListener(new QuickMatchPopupListener(activity, inflate, 1));
                    // A size of -1 is MATCH_PARENT on both axes; the new window replaces the
                    // activity's popup field, which the close listener dismisses later.
                    activity.popup = new PopupWindow(inflate, -1, -1);
                    activity.popup.setAnimationStyle(R.style.PopupAnimationNull);
                    // The popup fills its anchor, the decor root view.
                    activity.popup.showAtLocation(activity.getWindow().getDecorView().getRootView(), Gravity.FILL, 0, 0);
                    // These settings come after showAtLocation, so the update() call at the end is
                    // what applies them to the window already on screen.
                    activity.popup.setOutsideTouchable(true);
                    activity.popup.setFocusable(true);
                    activity.popup.setClippingEnabled(false);
                    activity.popup.setOverlapAnchor(true);
                    activity.popup.setBackgroundDrawable(new BitmapDrawable());
                    View findViewById = inflate.findViewById(R.id.bg_view);
                    View findViewById2 = inflate.findViewById(R.id.popup_view);
                    // The background fades in over 200 ms while the panel plays open_popup2 with
                    // the bounce interpolator, and both animations start together.
                    findViewById.setVisibility(View.VISIBLE);
                    AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
                    alphaAnimation.setDuration(200);
                    findViewById.startAnimation(alphaAnimation);
                    Animation loadAnimation = AnimationUtils.loadAnimation(activity, R.anim.open_popup2);
                    loadAnimation.setInterpolator(new BounceInterpolator2(0.7f, 1.5f));
                    findViewById2.startAnimation(loadAnimation);
                    View contentView = activity.popup.getContentView();
                    DefaultCallbacks lisCompatFactory = new DefaultCallbacks(5);
                    WeakHashMap weakHashMap = ViewTagStore.viewMap;
                    // Attaches a DefaultCallbacks built with code 5 as the insets listener of the
                    // popup's content view.
                    ViewCompatHelper.setInsetsListener(contentView, lisCompatFactory);
                    activity.popup.update();
                    return;
                } catch (Exception e) {
                    return;
                }
            }
            case 5: {
                // There is no isLoaded check and no try block here, so every tap reaches the back
                // handling.
                activity.onBackPressed();
                return;
            }
            default: {
                try {
                    // Throws NullPointerException when no popup has been shown yet, and the catch
                    // swallows it.
                    activity.popup.dismiss();
                    return;
                } catch (Exception e) {
                    return;
                }
            }
        }
    }
}
