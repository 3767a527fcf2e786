/*
 * Dispatches taps for QuickMatchFragment2 by an int action fixed at construction: opening
 * notification settings, preferences, photos, likes and visitors screens; upgrade popups; retrying
 * a load; skip and like with their animations; an abuse popup; and pausing or resuming the story
 * video. Several actions only replay a tap through performClick on another view in the fragment's
 * rootView, so that view's listener decides the outcome. Skip and like use the same StorageManager
 * upload counters as the profile activity listener. The fragment's popup field is set by action 12
 * and dismissed by the default branch, and videoWasPlaying is written by actions 17 and 18. The
 * host activity is cast to OldBaseActivity wherever drawer, upgrade or fragment calls are needed.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.talvomex.MyPhotosActivity;
import com.talvomex.MyPreferencesActivity;
import com.talvomex.OldBaseActivity;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.utils.StorageManager;

import java.util.WeakHashMap;

/**
 * One listener per fragment and action; the fragment's fields are read on each click, so the
 * current rootView, profile and popup are used rather than values from construction time.
 */
public final class ProfileFragmentClickListener implements android.view.View.OnClickListener
{
    public final int action;
    public final QuickMatchFragment2 fragment;

    public ProfileFragmentClickListener(QuickMatchFragment2 quickMatchFragment, int action) 
    {
        this.action = action;
        this.fragment = quickMatchFragment;
    }

    @Override
    public final void onClick(View view) 
    {
        int action = this.action;
        QuickMatchFragment2 quickMatchFragment2;
        FragmentActivity fragmentActivity;
        SharedPreferences sharedPreferences;
        switch (action) 
        {
            case 0:
                quickMatchFragment2 = this.fragment;
                quickMatchFragment2.getClass();
                try 
                {
                    Intent intent = new Intent();
                    // Opens the system's per-app notification settings for the app's own package,
                    // with slide animations passed in the options bundle.
                    intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                    intent.putExtra("android.provider.extra.APP_PACKAGE", "com.talvomex");
                    quickMatchFragment2.startActivity(intent, ActivityOptions.makeCustomAnimation(quickMatchFragment2.getActivity(), R.anim.pull_in_right, R.anim.push_out_left).toBundle());
                    // Hidden only after startActivity returns; if the launch throws, the catch
                    // leaves the prompt visible.
                    quickMatchFragment2.rootView.findViewById(R.id.photo_prompt).setVisibility(View.GONE);
                } 
                catch (Exception e) 
                {
                }
                return;
                
            case 1:
                quickMatchFragment2 = this.fragment;
                quickMatchFragment2.getClass();
                // The cast fails in any host that is not an OldBaseActivity, and the catch then
                // turns the tap into a no-op.
                try 
                {
                    ((OldBaseActivity) quickMatchFragment2.getActivity()).openDrawer();
                } 
                catch (Exception e) 
                {
                }
                return;
                
            case 2:
                quickMatchFragment2 = this.fragment;
                quickMatchFragment2.getClass();
                // The tapped view is disabled before the launch, and l_2(2, view) is posted on it
                // to run 300 ms later; while the view stays disabled, further taps do not reach
                // this branch.
                view.setEnabled(false);
                view.postDelayed(new com.google.android.material.datepicker.l_2(2, view), 300);
                // Preferences open with open_popup as the enter animation and 0, meaning no exit
                // animation; this branch has no try.
                Bundle options = ActivityOptions.makeCustomAnimation(quickMatchFragment2.getActivity(), R.anim.open_popup, 0).toBundle();
                Intent preferencesIntent = new Intent(quickMatchFragment2.getActivity(), MyPreferencesActivity.class);
                quickMatchFragment2.startActivity(preferencesIntent, options);
                return;
                
            case 3:
                ((OldBaseActivity) this.fragment.getActivity()).openUpgradePopup("matches_renew", "Android_Matches_Renew", "", "", "");
                return;
                
            case 4:
                quickMatchFragment2 = this.fragment;
                // Retry shows the progress view, hides the retry layout and stops its Lottie
                // animation, then posts ShowProfileTask(fragment, 4) to a later main-looper pass
                // instead of running it inside the click.
                quickMatchFragment2.rootView.findViewById(R.id.qmatch_progress).setVisibility(View.VISIBLE);
                quickMatchFragment2.rootView.findViewById(R.id.retry_layout).setVisibility(View.GONE);
                ((LottieAnimationView) quickMatchFragment2.rootView.findViewById(R.id.retry_lottie)).cancelAnimation();
                new Handler().post(new ShowProfileTask(quickMatchFragment2, 4));
                return;
                
            case 5:
                // Actions 5 and 8 both replay a tap on photo_prompt, and 6 on my_preferences, so
                // whatever listener those views hold decides what happens.
                this.fragment.rootView.findViewById(R.id.photo_prompt).performClick();
                return;
                
            case 6:
                this.fragment.rootView.findViewById(R.id.my_preferences).performClick();
                return;
                
            case 7:
                this.fragment.getClass();
                try 
                {
                    // The details fragment is shown first with an empty Bundle and the photos
                    // activity opens over it; both share one try, so if showFragment throws, the
                    // photos screen is not launched.
                    Fragment bookmarksFrag = new MyDetailsFragment();
                    Bundle bookmarksBundle = new Bundle();
                    bookmarksFrag.setArguments(bookmarksBundle);
                    ((OldBaseActivity) this.fragment.getActivity()).showFragment(bookmarksFrag);
                    Bundle galleryOptions = ActivityOptions.makeCustomAnimation(this.fragment.getActivity(), R.anim.open_popup, 0).toBundle();
                    Intent galleryIntent = new Intent(this.fragment.getActivity(), MyPhotosActivity.class);
                    galleryIntent.putExtra("current", 0);
                    galleryIntent.putExtra("pics_count", 0);
                    this.fragment.startActivity(galleryIntent, galleryOptions);
                } 
                catch (Exception myPhotosEx) 
                {

                }
                return;

            case 8:
                this.fragment.rootView.findViewById(R.id.photo_prompt).performClick();
                return;
                
            case 9:
                quickMatchFragment2 = this.fragment;
                quickMatchFragment2.getClass();
                try 
                {
                	// Same share flow as the profile activity's action 0, but reading forward_text
                	// from currentProfile; a missing key or null profile ends in the catch with
                	// nothing shown.
                	if(quickMatchFragment2.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).getBoolean("track_amplitude", false))
    				{
    					((TalvoMexApplication) quickMatchFragment2.getActivity().getApplication()).trackScreenChange("Forward friend");
    				}
                    Intent forwardIntent = new Intent();
                    forwardIntent.setAction(Intent.ACTION_SEND);
                    forwardIntent.putExtra(Intent.EXTRA_TEXT, quickMatchFragment2.currentProfile.getString("forward_text"));
                    forwardIntent.setType("text/plain");
                    quickMatchFragment2.startActivity(Intent.createChooser(forwardIntent, "Forward to a friend"));
                } 
                catch (Exception e) 
                {
                }
                return;
                
            case 10:
                // Skip is sent only when the skip upload counter is above zero; with 0 the
                // mandatory photo flow opens instead. This branch has no try.
                if (StorageManager.createForId("default").getInt("skip_photo_upload_count") > 0) 
                {
                	if(this.fragment.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).getBoolean("track_amplitude", false))
    				{
    					((TalvoMexApplication) this.fragment.getActivity().getApplication()).trackScreenChange("Skip sent");
    				}
                    Animation skipAnim = AnimationUtils.loadAnimation(this.fragment.getActivity(), R.anim.circular_scale);
                    // Index 1 is passed to both LikePopupAnimationListener and
                    // LikeDislikeAnimationRunnable for skip; the like branch passes 0 to both.
                    skipAnim.setAnimationListener(new LikePopupAnimationListener(this.fragment, 1));
                    // Posting hands the configured circular_scale animation to
                    // LikeDislikeAnimationRunnable on a later main-looper pass instead of running
                    // it inside the click.
                    new Handler().post(new LikeDislikeAnimationRunnable(this.fragment, skipAnim, 1));
                } 
                else 
                {
                    this.fragment.openPhotoMandatory("skip");
                }
                return;
                
            case 11:
                // Like mirrors skip with the like counter and index 0; for example, a counter of 2
                // plays the animation, and a counter of 0 opens the mandatory photo flow with
                // like.
                if (StorageManager.createForId("default").getInt("like_photo_upload_count") > 0) 
                {
                	if(this.fragment.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).getBoolean("track_amplitude", false))
    				{
    					((TalvoMexApplication) this.fragment.getActivity().getApplication()).trackScreenChange("Like sent");
    				}
                    Animation likeAnim = AnimationUtils.loadAnimation(this.fragment.getActivity(), R.anim.circular_scale);
                    likeAnim.setAnimationListener(new LikePopupAnimationListener(this.fragment, 0));
                    new Handler().post(new LikeDislikeAnimationRunnable(this.fragment, likeAnim, 0));
                } 
                else 
                {
                    this.fragment.openPhotoMandatory("like");
                }
                return;
                
            case 12:
            	try 
        		{
        			View abuseView = LayoutInflater.from(this.fragment.getActivity()).inflate(R.layout.old_profile_abusive_popup, null);
        			// Report, block and close map to PopupClickListener4 codes 0, 1 and 2.
        			abuseView.findViewById(R.id.report_abuse).setOnClickListener(new PopupClickListener4(this.fragment, abuseView, 0));
        			abuseView.findViewById(R.id.block_user_layout).setOnClickListener(new PopupClickListener4(this.fragment, abuseView, 1));
        			abuseView.findViewById(R.id.close_popup).setOnClickListener(new PopupClickListener4(this.fragment, abuseView, 2));
        			// Full screen, since -1 is MATCH_PARENT, and kept in fragment.popup, which the
        			// default branch dismisses.
        			this.fragment.popup = new PopupWindow(abuseView, -1, -1);
        			this.fragment.popup.setAnimationStyle(R.style.PopupAnimationNull);
        			// Anchored on the fragment's rootView; the flags set after showing are applied
        			// by update() at the end.
        			this.fragment.popup.showAtLocation(this.fragment.rootView, Gravity.FILL, 0, 0);
        			this.fragment.popup.setOutsideTouchable(true);
        			this.fragment.popup.setFocusable(true);
        			this.fragment.popup.setClippingEnabled(false);
        			this.fragment.popup.setOverlapAnchor(true);
        			this.fragment.popup.setBackgroundDrawable(new BitmapDrawable());
        			fragmentActivity = this.fragment.getActivity();
        			View bg_view = abuseView.findViewById(R.id.bg_view);
        			View popupView = abuseView.findViewById(R.id.popup_view);
        			bg_view.setVisibility(View.VISIBLE);
        			// The background fades from 0 to 1 alpha over 200 ms while the popup body runs
        			// open_popup2 with a BounceInterpolator2 of 0.7 and 1.5.
        			AlphaAnimation fadeAnimation = new AlphaAnimation(0.0f, 1.0f);
        			fadeAnimation.setDuration(200);
        			bg_view.startAnimation(fadeAnimation);
        			Animation popupAnimation = AnimationUtils.loadAnimation(fragmentActivity, R.anim.open_popup2);
        			popupAnimation.setInterpolator(new BounceInterpolator2( 0.7f, 1.5f));
        			popupView.startAnimation(popupAnimation);
        			((OldBaseActivity) this.fragment.getActivity()).popupStack.add(this.fragment.popup);
        			// By here the popup is on the host's popupStack; its content view now gets an
        			// insets listener with DefaultCallbacks(7).
        			View contentView = this.fragment.popup.getContentView();
        			DefaultCallbacks insetsCallback = new DefaultCallbacks(7);
        			WeakHashMap tags = app.ui.ViewTagStore.viewMap;
        			app.ui.ViewCompatHelper.setInsetsListener(contentView, insetsCallback);
        			this.fragment.popup.update();
        			
        		}
        		catch (Exception e) 
        		{
        		}
            	return;
                
            case 13:
            	this.fragment.rootView.findViewById(R.id.notif_terms).setVisibility(View.GONE);
            	return;
                
            case 14:
            	this.fragment.getClass();
    			try 
    			{
    				// Upgrade gate: mystatus defaults to 0 and gender to empty when absent, and
    				// gender is trimmed and compared ignoring case. Example: no mystatus and
    				// gender " Male " opens the upgrade popup; mystatus 1, or gender female, shows
    				// LikesYouFragment instead.
    				if((sharedPreferences = this.fragment.prefs).getString("mystatus", "0").equals("0") && sharedPreferences.getString("gender", "").trim().equalsIgnoreCase("male"))
    				{
    					((OldBaseActivity) this.fragment.getActivity()).openUpgradePopup("myprofile", "Android_LikesYou_Matches", "", "", "");
    				}
    				else
    				{
    					Fragment likesFrag = new LikesYouFragment();
    					Bundle b = new Bundle();
    					likesFrag.setArguments(b);
    					((OldBaseActivity) this.fragment.getActivity()).showFragment(likesFrag);
    				}
    			} 
    			catch (Exception e) 
    			{
    				
    			}
    			return;
                
            case 15:
                quickMatchFragment2 = this.fragment;
                // Hides the story with the skip reason; no counter or photo check applies here,
                // unlike action 10.
                quickMatchFragment2.hideStory("skip");
                return;
                
            case 16:
            	this.fragment.getClass();
    			try 
    			{
    				// Same gate as the likes branch, differing only in the upgrade source string
    				// and in showing VisitorsFragment.
    				if((sharedPreferences = this.fragment.prefs).getString("mystatus", "0").equals("0") && sharedPreferences.getString("gender", "").trim().equalsIgnoreCase("male"))
    				{
    					((OldBaseActivity) this.fragment.getActivity()).openUpgradePopup("myprofile", "Android_Visitors_Matches", "", "", "");
    				}
    				else
    				{
    					Fragment visitorsFrag = new VisitorsFragment();
    					Bundle b = new Bundle();
    					visitorsFrag.setArguments(b);
    					((OldBaseActivity) this.fragment.getActivity()).showFragment(visitorsFrag);
    				}
    			} 
    			catch (Exception e) 
    			{
    				
    			}
    			return;
                
            case 17:
                quickMatchFragment2 = this.fragment;
                try 
                {
                    ((VideoView) this.fragment.rootView.findViewById(R.id.story_video)).pause();
                    // videoWasPlaying is set to true on pause. Code 18 clears it.
                    quickMatchFragment2.videoWasPlaying = true;
                    // If pause throws, for example when story_video is not found, the flag and the
                    // play button stay as they were.
                    quickMatchFragment2.showPlayButton();
                } 
                catch (Exception e) 
                {
                }
                return;
                
            case 18:
                VideoView videoView = (VideoView) this.fragment.rootView.findViewById(R.id.story_video);
                // The video surface is raised above the window before playback, and
                // VideoTopRunner(videoView, 1) is posted to run 500 ms later. This branch has no
                // try, so a missing story_video throws out of the click.
                videoView.setZOrderOnTop(true);
                new Handler().postDelayed(new VideoTopRunner(videoView, 1), 500);
                videoView.start();
                quickMatchFragment2 = this.fragment;
                quickMatchFragment2.videoWasPlaying = false;
                // Swaps the play button for the pause button once playback has started.
                quickMatchFragment2.showPauseButton();
                return;
                
            // Any action above 18 or below 0 dismisses the fragment's popup; a null popup is
            // absorbed by the catch.
            default:
                quickMatchFragment2 = this.fragment;
                quickMatchFragment2.getClass();
                try 
                {
                    quickMatchFragment2.popup.dismiss();
                } 
                catch (Exception e) 
                {
                }
        }
    }
}
