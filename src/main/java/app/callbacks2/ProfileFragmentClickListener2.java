/*
 * Routes the clicks of the quick-match screen, with the constructor's mode choosing one action on
 * the shared QuickMatchFragment. Most modes read views from the fragment's rootView, open other
 * screens with the open_popup transition, or forward the click with performClick so another view's
 * own listener does the work. Modes 7 and 8 reload the default StorageManager config before
 * choosing between the skip or like animation and the photo-required popup. Mode 9 builds the
 * report/block popup, whose buttons use PopupClickListener2, and the default branch dismisses
 * whatever popup the fragment holds in its popup field.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.VideoView;

import androidx.fragment.app.FragmentActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.talvomex.MyDetailsActivity;
import com.talvomex.NewBaseActivity;
import com.talvomex.NewMyPreferencesActivity;
import com.talvomex.NewMyProfileActivity;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.utils.StorageManager;

public final class ProfileFragmentClickListener2 implements View.OnClickListener {
    public final QuickMatchFragment fragment;

    public ProfileFragmentClickListener2(QuickMatchFragment quickMatchFragment, int mode) {
        this.mode = mode;
        this.fragment = quickMatchFragment;
    }

    public final int mode;

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                // Two screens are started back to back. First the details screen starts through
                // the activity with request code 7878, so its result returns to the activity. Then
                // the profile editor starts in photo mode, with current and pics_count set to 0.
                // If the first start throws, the second never runs and the click ends silently.
                try {
                    this.fragment.getActivity().startActivityForResult(new Intent(this.fragment.getActivity(), MyDetailsActivity.class), 7878, ActivityOptions.makeCustomAnimation(this.fragment.getActivity(), R.anim.open_popup, 0).toBundle());
                    this.fragment.startActivity(new Intent(this.fragment.getActivity(), NewMyProfileActivity.class).putExtra("for_photos", true).putExtra("current", 0).putExtra("pics_count", 0), ActivityOptions.makeCustomAnimation(this.fragment.getActivity(), R.anim.open_popup, 0).toBundle());
                    return;
                } catch (Exception unused) {
                    return;
                }
            // Modes 1 and 17 both hand the click to the photo_prompt view, so whatever listener is
            // set on it runs.
            case 1:
                (this.fragment.rootView.findViewById(R.id.photo_prompt)).performClick();
                return;
            case 2:
                (this.fragment.rootView.findViewById(R.id.qmatch_progress)).setVisibility(View.VISIBLE);
                (this.fragment.rootView.findViewById(R.id.retry_layout)).setVisibility(View.GONE);
                ((LottieAnimationView) this.fragment.rootView.findViewById(R.id.retry_lottie)).cancelAnimation();
                // The progress and retry views are swapped first. DeferredActionTask mode 6 is
                // then posted to this thread's looper, so it runs only after this click handler
                // has returned.
                new Handler().post(new DeferredActionTask(this.fragment, 6));
                return;
            // Hands the click to the my_preferences view, so that view's listener opens whatever
            // it handles.
            case 3:
                (this.fragment.rootView.findViewById(R.id.my_preferences)).performClick();
                return;
            case 4:
                // No action for this mode
                return;
            // The cast requires the host activity to be a NewBaseActivity; no try surrounds this
            // mode, so a ClassCastException would leave the handler.
            case 5:
                ((NewBaseActivity) this.fragment.getActivity()).openUpgradePopup("matches_renew", "Android_Matches_Renew", "", "", "");
                return;
            case 6:
                try {
                    // Screen tracking runs only when the track_amplitude preference is true. A
                    // profile without forward_text throws at getString, the catch swallows it, and
                    // no share sheet opens.
                    if (this.fragment.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).getBoolean("track_amplitude", false)) {
                        ((TalvoMexApplication) this.fragment.getActivity().getApplication()).trackScreenChange("Forward friend");
                    }
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.SEND");
                    intent.putExtra("android.intent.extra.TEXT", this.fragment.currentProfile.getString("forward_text"));
                    intent.setType("text/plain");
                    this.fragment.startActivity(Intent.createChooser(intent, "Forward to a friend"));
                    return;
                } catch (Exception unused3) {
                    return;
                }
            case 7:
                this.fragment.config = StorageManager.createForId("default");
                // A skip is animated only while skip_photo_upload_count is above 0. A count of 0
                // or less opens the photo-required popup with the skip argument instead. The
                // listener with mode 1 is attached before AnimationRunnable index 0 is posted, so
                // it is already set when that runnable runs.
                if (this.fragment.config.getInt("skip_photo_upload_count") > 0) {
                    if (this.fragment.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).getBoolean("track_amplitude", false)) {
                        ((TalvoMexApplication) this.fragment.getActivity().getApplication()).trackScreenChange("Skip sent");
                    }
                    Animation loadAnimation = AnimationUtils.loadAnimation(this.fragment.getActivity(), R.anim.circular_scale);
                    loadAnimation.setAnimationListener(new LikeAnimationListener(this.fragment, 1));
                    new Handler().post(new AnimationRunnable(this.fragment, loadAnimation, 0));
                    return;
                } else {
                    this.fragment.openPhotoMandatoryPopup("skip");
                    return;
                }
            case 8:
                this.fragment.config = StorageManager.createForId("default");
                // The like path mirrors the skip path, using like_photo_upload_count,
                // LikeAnimationListener mode 0 and AnimationRunnable index 1. It falls back to the
                // photo-required popup with the like argument.
                if (this.fragment.config.getInt("like_photo_upload_count") > 0) {
                    if (this.fragment.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).getBoolean("track_amplitude", false)) {
                        ((TalvoMexApplication) this.fragment.getActivity().getApplication()).trackScreenChange("Like sent");
                    }
                    Animation loadAnimation2 = AnimationUtils.loadAnimation(this.fragment.getActivity(), R.anim.circular_scale);
                    loadAnimation2.setAnimationListener(new LikeAnimationListener(this.fragment, 0));
                    new Handler().post(new AnimationRunnable(this.fragment, loadAnimation2, 1));
                    return;
                } else {
                    this.fragment.openPhotoMandatoryPopup("like");
                    return;
                }
            case 9:
                try {
                    View inflate = LayoutInflater.from(this.fragment.getActivity()).inflate(R.layout.old_profile_abusive_popup_new, (ViewGroup) null);
                    // All three buttons share the inflated view: report_abuse, block_user_layout
                    // and close_popup get PopupClickListener2 modes 0, 1 and 2.
                    inflate.findViewById(R.id.report_abuse).setOnClickListener(new PopupClickListener2(this.fragment, inflate, 0));
                    inflate.findViewById(R.id.block_user_layout).setOnClickListener(new PopupClickListener2(this.fragment, inflate, 1));
                    inflate.findViewById(R.id.close_popup).setOnClickListener(new PopupClickListener2(this.fragment, inflate, 2));
                    // A width and height of -1 are MATCH_PARENT. The popup is stored in
                    // fragment.popup, which the default branch of this listener dismisses.
                    this.fragment.popup = new PopupWindow(inflate, -1, -1);
                    this.fragment.popup.setAnimationStyle(R.style.PopupAnimationNull);
                    this.fragment.popup.showAtLocation(this.fragment.rootView, Gravity.FILL, 0, 0);
                    this.fragment.popup.setOutsideTouchable(true);
                    this.fragment.popup.setFocusable(true);
                    this.fragment.popup.setClippingEnabled(false);
                    this.fragment.popup.setOverlapAnchor(true);
                    this.fragment.popup.setBackgroundDrawable(new BitmapDrawable());
                    FragmentActivity fragmentActivity = this.fragment.getActivity();
                    View relativeLayout = inflate.findViewById(R.id.bg_view);
                    View linearLayout = inflate.findViewById(R.id.popup_view);
                    relativeLayout.setVisibility(View.VISIBLE);
                    // The bg_view backdrop fades from transparent to opaque over 200 ms. Meanwhile
                    // the popup_view body plays open_popup2 with a BounceInterpolator2 built from
                    // 0.7 and 1.5.
                    AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
                    alphaAnimation.setDuration(200L);
                    relativeLayout.startAnimation(alphaAnimation);
                    Animation loadAnimation3 = AnimationUtils.loadAnimation(fragmentActivity, R.anim.open_popup2);
                    loadAnimation3.setInterpolator(new BounceInterpolator2(0.7f, 1.5f));
                    linearLayout.startAnimation(loadAnimation3);
                    ((NewBaseActivity) this.fragment.getActivity()).popupStack.add(this.fragment.popup);
                    // After the popup is added to the activity's popupStack, it gets an insets
                    // listener through CallbackRouter mode 8. Then update applies the
                    // outside-touch, focus and clipping settings made after showAtLocation to the
                    // already visible window.
                    app.ui.ViewCompatHelper.setInsetsListener(this.fragment.popup.getContentView(), new CallbackRouter(8));
                    this.fragment.popup.update();
                    return;
                } catch (Exception unused4) {
                    return;
                }
            case 10:
                try {
                    // Opens only the details screen, with the same request code 7878 as mode 0, so
                    // the result again reaches the activity.
                    this.fragment.getActivity().startActivityForResult(new Intent(this.fragment.getActivity(), MyDetailsActivity.class), 7878, ActivityOptions.makeCustomAnimation(this.fragment.getActivity(), R.anim.open_popup, 0).toBundle());
                    return;
                } catch (Exception unused5) {
                    return;
                }
            case 11:
                (this.fragment.rootView.findViewById(R.id.notif_terms)).setVisibility(View.GONE);
                return;
            case 12:
                this.fragment.stopStoryVideo("skip");
                return;
            case 13:
                // The view is disabled at once, and a task is posted on it to run 300 ms later.
                // While the view stays disabled, a quick second tap cannot start the preferences
                // screen again.
                view.setEnabled(false);
                view.postDelayed(new com.google.android.material.datepicker.l_2(2, view), 300L);
                this.fragment.startActivity(new Intent(this.fragment.getActivity(), NewMyPreferencesActivity.class), ActivityOptions.makeCustomAnimation(this.fragment.getActivity(), R.anim.open_popup, 0).toBundle());
                return;
            case 14:
                try {
                    Intent intent2 = new Intent();
                    // Opens the system notification settings for package com.talvomex.
                    // photo_prompt is hidden only when startActivity does not throw, because a
                    // failure jumps straight to the catch.
                    intent2.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                    intent2.putExtra("android.provider.extra.APP_PACKAGE", "com.talvomex");
                    this.fragment.startActivity(intent2, ActivityOptions.makeCustomAnimation(this.fragment.getActivity(), R.anim.pull_in_right, R.anim.push_out_left).toBundle());
                    this.fragment.rootView.findViewById(R.id.photo_prompt).setVisibility(View.GONE);
                    return;
                } catch (Exception unused6) {
                    return;
                }
            case 15:
                // Pausing sets resumeVideo to true and switches the control to the play button.
                // Mode 16 clears the flag again when playback restarts.
                try {
                    ((VideoView) this.fragment.rootView.findViewById(R.id.story_video)).pause();
                    this.fragment.resumeVideo = true;
                    this.fragment.setPlayButton();
                    return;
                } catch (Exception unused7) {
                    return;
                }
            case 16:
                VideoView videoView = (VideoView) this.fragment.rootView.findViewById(R.id.story_video);
                // The video surface is put on top at once. VideoTopRunner gets the view 500 ms
                // later, while playback has already started and resumeVideo is false.
                videoView.setZOrderOnTop(true);
                new Handler().postDelayed(new VideoTopRunner(videoView, 0), 500L);
                videoView.start();
                this.fragment.resumeVideo = false;
                this.fragment.setPauseButton();
                return;
            case 17:
                (this.fragment.rootView.findViewById(R.id.photo_prompt)).performClick();
                return;
            // Any mode not listed above dismisses the fragment's popup. If the popup is null, the
            // call throws and the catch ends the click quietly.
            default:
                try {
                    this.fragment.popup.dismiss();
                    return;
                } catch (Exception unused8) {
                    return;
                }
        }
    }
}
