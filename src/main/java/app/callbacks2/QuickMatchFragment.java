/*
 * Drives a match screen that shows one profile at a time. onCreateView inflates the layout and
 * wires the menu buttons. The first onResume, guarded by setupDone, reads the "MyPref"
 * preferences, registers four broadcast receivers, checks Wi-Fi and hands cache loading to a
 * single-thread executor. The profiles list is a queue: showCurrentProfile renders its head, and
 * showNextProfile removes the head, resetting both lists and calling sendCheckLoader once the
 * queue is empty. Skip counters kept in preferences decide when showNextProfile plays a story
 * video or opens a likes/visits or add-photo popup. Server calls are signed with RequestSigner,
 * submitted through the application object with the fragment passed along, and onDestroy and
 * onDestroyView undo the receivers and the executor.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import androidx.core.content.ContextCompat;
import androidx.core.content.ContextCompat;
import com.talvomex.utils.ErrorReporter;
import app.login.ActionClickListener;
import signing.RequestSigner;
import app.tasks4.InterestChipTask;
import app.ui.ViewCompatHelper;
import app.ui.ViewTagStore;

import com.talvomex.NewBaseActivity;
import com.talvomex.PaymentSuccessActivity;
import com.talvomex.PhotoMandatoryPopupActivity;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.utils.ByteArrayRequest;
import com.talvomex.utils.FlowLayout;
import com.talvomex.utils.ImagePrefetcher;
import com.talvomex.utils.LocalPreferredDraweeView;
import com.talvomex.utils.StorageManager;

import it.xabaras.android.viewpagerindicator.widget.ViewPagerIndicator;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All screen state lives in public fields so that the helper listeners and tasks, which are each
 * built with this fragment and an int code, can read and change it from outside the class.
 */
public class QuickMatchFragment extends Fragment {
    /**
     * Filled by applyButtonColors from the "default" StorageManager store each time a profile is
     * rendered, and null before that.
     */
    public StorageManager config;

    public View rootView;
    /**
     * Default used until the first onResume set-up replaces it with "num_matches" from
     * preferences, which falls back to the same 8.
     */
    public int numMatches = 8;
    /**
     * Each of the four receivers, including prefReceiver below, is registered once in the onResume
     * set-up for its own action ("position", "free-msg-update", "count_update", "pref-changed").
     * onDestroy unregisters each one.
     */
    public final ExploreReceiver positionReceiver = new ExploreReceiver(this, 0);
    public final ExploreReceiver freeMsgReceiver = new ExploreReceiver(this, 1);
    public final ExploreReceiver countReceiver = new ExploreReceiver(this, 2);

    /**
     * Raw list of profile JSONObjects, cast back on every read. Index 0 is the profile on screen,
     * because showCurrentProfile reads get(0) and showNextProfile removes it. The list stays null
     * until the first onResume set-up creates it.
     */
    public ArrayList profiles;
    /**
     * Created and replaced together with profiles each time the queue is rebuilt.
     */
    public ArrayList seenProfiles;
    /**
     * Set by showCurrentProfile. blockUser, reportUser and showInterests read it without a null
     * check, so a profile must have been shown before they are called.
     */
    public JSONObject currentProfile;
    /**
     * The head of the queue, captured by showNextProfile just before that head is removed.
     */
    public JSONObject nextProfile;
    /**
     * Reset to 0 whenever showNextProfile finds the queue exhausted.
     */
    public int profileIndex = 0;
    public boolean autoPlayEnabled = true;
    /**
     * Holds the popup opened most recently by this fragment. showBothLikePopup dismisses it if it
     * is showing before replacing it, and the popups in showNextProfile overwrite the reference.
     */
    public PopupWindow popup;
    public SharedPreferences prefs;
    /**
     * One-shot guard for the onResume set-up. It is set before any set-up work, so an exception
     * part way through does not cause the set-up to run again on a later resume.
     */
    public boolean setupDone = false;
    /**
     * A single thread, so the cache loader, visit tasks and other background tasks run one at a
     * time in the order they were submitted. It is created in onCreateView and shut down in
     * onDestroyView.
     */
    public ExecutorService executor;
    /**
     * The three limits stay at -1 until showNextProfile reads "video_profiles", "popup_profiles"
     * and "nophoto_profiles", each with a default of 20.
     */
    public int videoSkipLimit = -1;
    public int popupSkipLimit = -1;
    public int noPhotoSkipLimit = -1;

    public String videoUrl = "";
    /**
     * Path of a local copy of the story video. localVideoReady is true only when the stored path
     * is non-empty and a file exists there, and in that case showNextProfile plays the file
     * instead of videoUrl.
     */
    public String localVideoPath;
    public boolean localVideoReady;
    /**
     * Set by stopStoryVideo and cleared when showNextProfile starts a video. While it is true,
     * onResume stops playback instead of resuming it.
     */
    public boolean videoStopped;
    public String lastStatus;

    public ViewPagerIndicator photoIndicator;
    public final ExploreReceiver prefReceiver = new ExploreReceiver(this, 3);

    /**
     * muted reflects the last call to muteVideo or unmuteVideo. resumeVideo is set by onPause only
     * when the video was playing, and onResume consumes it.
     */
    public boolean muted;
    public boolean resumeVideo;

    /**
     * Becomes true once showNotificationPrompt has taken over the shared photo_prompt banner.
     * After that, showPhotoPrompt leaves the banner alone and onResume does not hide it.
     */
    public boolean notificationsDisabled;
    /**
     * Computed once during the onResume set-up. It is not refreshed when the network changes
     * later.
     */
    public boolean wifiConnected;

    /**
     * Creates a fresh executor every time the view is built, matching the shutdown in
     * onDestroyView, so background work never outlives the view that started it.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        StorageManager.getDefault();
        rootView = inflater.inflate(R.layout.old_fragment_play_new, container, false);
        executor = Executors.newSingleThreadExecutor();
        photoIndicator = rootView.findViewById(R.id.drawable_indicator);
        // Clears the "login_needed" flag each time the view is created.
        getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("login_needed", false).apply();

        // The int passed to each ProfileFragmentClickListener2 selects which action that shared
        // listener class runs for the button.
        rootView.findViewById(R.id.menu_toggle).setOnClickListener(new ProfileFragmentClickListener2(this, 4));

        rootView.findViewById(R.id.menu_profile).setOnClickListener(new ProfileFragmentClickListener2(this, 10));

        // View.post queues the task until the view is attached, so it runs after onCreateView has
        // returned the inflated layout.
        rootView.post(new DeferredActionTask(this, 10));

        rootView.findViewById(R.id.my_preferences).setOnClickListener(new ProfileFragmentClickListener2(this, 13));

        return rootView;
    }

    /**
     * Each receiver is unregistered in its own try block. If set-up never registered one,
     * unregisterReceiver throws IllegalArgumentException for it, and the separate blocks stop that
     * failure from skipping the others.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        ((TalvoMexApplication) getActivity().getApplication()).removeFromCache(this);
        try {
            getActivity().unregisterReceiver(countReceiver);
        } catch (Exception ignored) {
        }

        try {
            getActivity().unregisterReceiver(freeMsgReceiver);
        } catch (Exception ignored) {
        }

        try {
            getActivity().unregisterReceiver(positionReceiver);
        } catch (Exception ignored) {
        }
        try {
            getActivity().unregisterReceiver(prefReceiver);
        } catch (Exception ignored) {
        }

    }

    /**
     * After shutdown, tasks already queued still run, but any later execute call throws
     * RejectedExecutionException until onCreateView builds a new executor.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();

        try {
            if (executor != null)
                executor.shutdown();
        } catch (Exception ignored) {
        }

    }

    /**
     * Sends a signed "checkLoader" request only while "can_cache" is true (the default). Every
     * failure, including signing, is swallowed, so the caller gets no sign of it.
     */
    public final void sendCheckLoader() {
        try {
            if (prefs.getBoolean("can_cache", true)) {
                JSONObject params = new JSONObject();
                params.put("type", "checkLoader");
                // The signer receives the same millisecond timestamp together with the params, and
                // returns the form fields that the request posts.
                long timestamp = System.currentTimeMillis();
                RequestSigner signer = new RequestSigner(getActivity(), 7);
                HashMap signed = signer.sign(params, timestamp);
                MiscCallbacks responseListener = new MiscCallbacks(8);
                MiscCallbacks errorListener = new MiscCallbacks(1);
                FormPostRequest2 request = new FormPostRequest2(responseListener, errorListener, signed, 21);
                ((TalvoMexApplication) getActivity().getApplicationContext()).submitRequest(request, this);
            }

        } catch (Throwable ignored) {
        }
    }

    /**
     * Pauses the story video only when it is playing, and records that in resumeVideo so that
     * onResume restarts it.
     */
    @Override
    public final void onPause() {
        super.onPause();
        VideoView storyVideo = rootView.findViewById(R.id.story_video);
        if (storyVideo.isPlaying()) {
            storyVideo.pause();
            resumeVideo = true;
        }

    }

    /**
     * The screen view is tracked before super.onResume runs, on every resume and not just the
     * first one.
     */
    @Override
    public final void onResume() {
        ((TalvoMexApplication) getActivity().getApplication()).trackScreenView(getActivity(), "Quick Match");
        super.onResume();

        // videoStopped is checked first, so a video the user stopped is never restarted, even if
        // onPause set resumeVideo.
        if (videoStopped) {
            ((VideoView) rootView.findViewById(R.id.story_video)).stopPlayback();
        } else if (resumeVideo) {
            resumeVideo = false;
            VideoView storyVideo = rootView.findViewById(R.id.story_video);
            // Raises the video surface above the window, then resumeVideoView lowers it again once
            // playback has moved past position 0.
            storyVideo.setZOrderOnTop(true);
            resumeVideoView(storyVideo);
            storyVideo.start();
        }

        // SDK_INT above Q means API 30 or newer. This re-shows the prompt on later resumes only if
        // it was already shown once and notifications are still off.
        if (notificationsDisabled && Build.VERSION.SDK_INT > Build.VERSION_CODES.Q
                && !NotificationManagerCompat.from(getActivity()).areNotificationsEnabled()) {
            showNotificationPrompt();
        }

        // Hides the shared banner when it is not serving as the notification prompt and the
        // no-photo prompt flag is off.
        if (!notificationsDisabled && !getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).getBoolean("nophoto_prompt", false)) {
            try {
                rootView.findViewById(R.id.photo_prompt).setVisibility(View.GONE);
            } catch (Exception ignored) {
            }

        }

        try {
            if (!setupDone) {
                setupDone = true;
                StorageManager storage = StorageManager.createForId("default");
                // Shows the renew button only when "matches_renew_strip" holds a non-empty label,
                // which is then used as the button text.
                if (!storage.getString("matches_renew_strip", "").equals("")) {
                    showRenewButton(storage.getString("matches_renew_strip", (String) null));
                }

                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q
                        && !NotificationManagerCompat.from(getActivity()).areNotificationsEnabled()) {
                    showNotificationPrompt();
                }

                prefs = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                numMatches = prefs.getInt("num_matches", 8);
                // When "show_fake_video" is on, a stored local path is kept only if its file still
                // exists. A missing file clears the path and the ready flag, and loadVideoUrl runs
                // whenever the flag is on.
                if (prefs.getBoolean("show_fake_video", false)) {
                    if (!prefs.getString("local_video_path", "").equals("")) {
                        localVideoPath = prefs.getString("local_video_path", "");
                        if (!localVideoPath.equals("")) {
                            if (new File(localVideoPath).exists()) {
                                localVideoReady = true;
                            } else {
                                localVideoPath = "";
                                localVideoReady = false;
                                loadVideoUrl();
                            }
                        } else {
                            localVideoReady = true;
                        }
                    }

                    loadVideoUrl();
                }
                // With caching turned off, cache_time is forced to 0 before the loader reads it
                // below.
                if (!prefs.getBoolean("can_cache", true)) {
                    prefs.edit().putLong("cache_time", 0L).apply();
                    prefs = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                }

                if (prefs.getBoolean("nophoto_prompt", false)) {
                    showPhotoPrompt();
                }

                // Checks every network, and onWifi becomes true when any network of type 1
                // (ConnectivityManager.TYPE_WIFI) reports connected. The result decides whether
                // showCurrentProfile prefetches photos.
                ConnectivityManager connectivity = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                Network[] networks = connectivity.getAllNetworks();
                int networkCount = networks.length;
                boolean onWifi = false;
                for (int index = 0; index < networkCount; ++index) {
                    NetworkInfo networkInfo = connectivity.getNetworkInfo(networks[index]);
                    if (networkInfo.getType() == 1) {
                        onWifi |= networkInfo.isConnected();
                    }
                }

                wifiConnected = onWifi;
                // RECEIVER_NOT_EXPORTED limits each receiver to broadcasts sent from inside this
                // app.
                ContextCompat.registerReceiver(getActivity(), countReceiver, new IntentFilter("count_update"), ContextCompat.RECEIVER_NOT_EXPORTED);
                ContextCompat.registerReceiver(getActivity(), freeMsgReceiver, new IntentFilter("free-msg-update"), ContextCompat.RECEIVER_NOT_EXPORTED);
                ContextCompat.registerReceiver(getActivity(), positionReceiver, new IntentFilter("position"), ContextCompat.RECEIVER_NOT_EXPORTED);
                ContextCompat.registerReceiver(getActivity(), prefReceiver, new IntentFilter("pref-changed"), ContextCompat.RECEIVER_NOT_EXPORTED);
                // Unread badge. menuCount -1 means no cap, otherwise totals above the cap show as
                // "cap+". For example, total 120 with cap 99 shows "99+", total 5 shows "5", and a
                // total of 0 hides the badge.
                int headerTotal = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).getInt("header_total", 0);
                if (headerTotal > 0) {
                    rootView.findViewById(R.id.messages_count).setVisibility(View.VISIBLE);
                    int maxCount = ((NewBaseActivity) getActivity()).menuCount;
                    if (maxCount == -1) {
                        ((TextView) rootView.findViewById(R.id.messages_count)).setText(Integer.toString(headerTotal));
                    } else if (headerTotal > maxCount) {
                        ((TextView) rootView.findViewById(R.id.messages_count)).setText(maxCount + "+");
                    } else {
                        ((TextView) rootView.findViewById(R.id.messages_count)).setText(Integer.toString(headerTotal));
                    }
                } else {
                    rootView.findViewById(R.id.messages_count).setVisibility(View.GONE);
                }

                // Fresh lists are created before the loader starts, so the loader and later
                // profile handling work on empty queues.
                profiles = new ArrayList();
                seenProfiles = new ArrayList();
                long now = System.currentTimeMillis();
                prefs = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                long cacheTime = prefs.getLong("cache_time", 0L);
                int cacheMins = prefs.getInt("cache_mins", 10);
                // Passes the current time, the saved cache_time and cache_mins (default 10) to the
                // loader, which runs on the executor thread instead of the main thread.
                executor.execute(new QuickMatchCacheLoader(this, now, cacheTime, cacheMins, 0));
                // "launch" is a one-shot flag. The first set-up after it is set only clears it,
                // and later set-ups call sendLoginInfo and then clear "counts_changed" when that
                // flag is on.
                if (getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).getBoolean("launch", false)) {
                    getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("launch", false).apply();
                } else {
                    try {
                        if (getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).getBoolean("counts_changed", false)) {
                            ((NewBaseActivity) getActivity()).sendLoginInfo("matches", false, false);
                            getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("counts_changed", false).apply();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // One-shot flag: it is cleared before sendSessionInfo runs, so the call happens at
                // most once per time the flag is set.
                if (storage.getBoolean("call_getcount", false)) {
                    storage.putBoolean("call_getcount", false);
                    ((NewBaseActivity) getActivity()).sendSessionInfo("deeplink_recall", false);
                }

                showGreenDialog();
            }
        } catch (Exception ignored) {
        }

        try {
            // Runs on every resume, outside the set-up guard, so the profile picture is reloaded
            // each time a non-empty "original_img" is stored.
            String originalImage = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("original_img", "");
            if (!originalImage.isEmpty()) {
                ((LocalPreferredDraweeView) rootView.findViewById(R.id.profile_pic)).setPrioritizedUrl(originalImage, Priority2.CRITICAL);
            }
        } catch (Exception ignored) {
        }

    }

    /**
     * Requests the match list from offset 0. The two ResponseHandler4 instances, built with codes
     * 7 and 8, receive the success and error callbacks with this fragment.
     */
    public final void fetchMatches() {
        try {
            prefs = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            JSONObject params = new JSONObject();
            params.put("start", 0);


            long timestamp = System.currentTimeMillis();
            RequestSigner signer = new RequestSigner(getActivity(), 7);
            HashMap signed = signer.sign(params, timestamp);
            ResponseHandler4 responseListener = new ResponseHandler4(this, 7);
            ResponseHandler4 errorListener = new ResponseHandler4(this, 8);
            FormPostRequest2 request = new FormPostRequest2(responseListener, errorListener, signed);
            ((TalvoMexApplication) getActivity().getApplication()).submitRequest(request, this);
        } catch (Exception ignored) {
        }

    }

    /**
     * Static, so it uses the system Resources density instead of the fragment's context. It hands
     * densityDpi and the 160 baseline to ErrorReporter.dpToPx to do the conversion.
     */
    public static int dpToPx(int dp) {
        return ErrorReporter.dpToPx(Resources.getSystem().getDisplayMetrics().densityDpi, 160.0F /*DENSITY_DEFAULT*/, dp);
    }

    /**
     * "to_show_green_dialog" is cleared after the attempt even when starting the activity fails,
     * because that failure is caught in the inner try, so the activity is tried at most once per
     * time the flag is set.
     */
    public final void showGreenDialog() {
        try {
            prefs = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            if (prefs.getBoolean("to_show_green_dialog", false)) {
                try {
                    // Custom animation resources of 0 and 0 start the activity with no enter or
                    // exit animation.
                    Bundle options = ActivityOptions.makeCustomAnimation(getActivity(), 0, 0).toBundle();
                    startActivity(new Intent(getActivity(), PaymentSuccessActivity.class), options);
                    (new Handler()).postDelayed(new DeferredActionTask(this, 0), 1000L);
                } catch (Exception ignored) {
                }
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("to_show_green_dialog", false);
                editor.apply();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * profile must contain "youname" and a non-empty "youphotos_list" whose first entry has
     * "thumbnail", otherwise the JSONException reaches the caller. prefs must already be loaded by
     * the onResume set-up.
     */
    public final void showBothLikePopup(String text, JSONObject profile) throws JSONException {
        try {
            PopupWindow current = popup;
            if (current != null && current.isShowing()) {
                popup.dismiss();
            }
        } catch (Exception ignored) {

        }
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.old_like_eachother, null);
        ((TextView) view.findViewById(R.id.urname)).setText(prefs.getString("username", ""));
        ((TextView) view.findViewById(R.id.myname)).setText(profile.getString("youname"));
        ((LocalPreferredDraweeView) view.findViewById(R.id.myimage))
                .setPrioritizedUrl(profile.getJSONArray("youphotos_list").getJSONObject(0).getString("thumbnail"), Priority2.HIGH);
        ((LocalPreferredDraweeView) view.findViewById(R.id.yourimage))
                .setPrioritizedUrl(prefs.getString("mythumbpath", ""), Priority2.CRITICAL);
        // A full-screen popup, anchored to rootView and added to the activity's popupStack.
        popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popup.setAnimationStyle(R.style.PopupAnimation);
        ((NewBaseActivity) getActivity()).popupStack.add(popup);
        // The window is shown before the outside-touch, focus and clipping settings are applied.
        // The update() call below is what applies them to the window that is already showing.
        popup.showAtLocation(rootView, Gravity.FILL, 0, 0);
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        popup.setClippingEnabled(false);
        popup.setOverlapAnchor(true);
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.update();
        ((TextView) view.findViewById(R.id.bothlike_txt)).setText(text);
        view.findViewById(R.id.keep_matching).setOnClickListener(new ProfileFragmentClickListener2(this, 18));
        view.findViewById(R.id.send_msg).setOnClickListener(new ActionClickListener4(this, profile, 1));
        // Queues five runnables on the popup's views: the one on popup_tick after 500 ms, the
        // others once those views have been laid out.
        view.findViewById(R.id.popup_tick).postDelayed(new com.google.android.material.datepicker.l_2(23, view), 500L);
        view.findViewById(R.id.pop_cnt_layout).post(new com.google.android.material.datepicker.l_2(24, view));
        view.findViewById(R.id.bothlike_btns).post(new com.google.android.material.datepicker.l_2(25, view));
        view.findViewById(R.id.bothlike_firstbox).post(new com.google.android.material.datepicker.l_2(26, view));
        view.findViewById(R.id.bothlike_secondbox).post(new com.google.android.material.datepicker.l_2(27, view));
    }

    /**
     * Static helper that needs the fragment only for its activity. The popup is anchored on the
     * window's decor view instead of rootView, and every failure is swallowed.
     */
    public static void showDonePopup(QuickMatchFragment fragment, String title, String message) {
        try {
            View view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.old_layout_done_popup, null);
            ((TextView) view.findViewById(R.id.done_title)).setText(title);
            ((TextView) view.findViewById(R.id.done_msg)).setText(message);
            PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The submit button gets a listener that holds this window.
            view.findViewById(R.id.submit_btn).setOnClickListener(new PopupDismissListener(window, 1));
            window.setContentView(view);
            window.setAnimationStyle(R.style.PopupAnimationNull);
            window.showAtLocation(fragment.getActivity().getWindow().getDecorView().getRootView(), Gravity.FILL, 0, 0);
            window.setOutsideTouchable(true);
            window.setFocusable(true);
            window.setClippingEnabled(false);
            window.setOverlapAnchor(true);
            window.setBackgroundDrawable(new BitmapDrawable());
            ((NewBaseActivity) fragment.getActivity()).popupStack.add(window);
            FragmentActivity activity = fragment.getActivity();
            View bg = view.findViewById(R.id.bg_view);
            View popupView = view.findViewById(R.id.popup_view);
            bg.setVisibility(View.VISIBLE);
            // The backdrop fades in over 200 ms while the panel runs open_popup2 with a
            // BounceInterpolator2 built from 0.7 and 1.5.
            Animation fadeAnim = new AlphaAnimation(0.0F, 1.0F);
            fadeAnim.setDuration(200L);
            bg.startAnimation(fadeAnim);
            Animation slideAnim = AnimationUtils.loadAnimation(activity, R.anim.open_popup2);
            slideAnim.setInterpolator(new BounceInterpolator2(0.7F, 1.5F));
            popupView.startAnimation(slideAnim);
            View contentView = window.getContentView();
            CallbackRouter router = new CallbackRouter(12);
            WeakHashMap tagMap = ViewTagStore.viewMap;
            // The router built with code 12 is attached as the content view's insets listener, and
            // update() then applies it.
            ViewCompatHelper.setInsetsListener(contentView, router);
            window.update();
        } catch (Exception ignored) {
        }

    }

    /**
     * Scrolls back to the top, then advances the queue. For example, size 3 removes the head,
     * leaving 2, and posts task 9. Size 1 removes the head, leaving 0, and resets. Size 0 goes
     * straight to the reset.
     */
    public final void showNextProfile() {
        ScrollView scrollView = rootView.findViewById(R.id.sticky_scroll);
        scrollView.smoothScrollTo(0, 0);

        if (profiles.size() > 0) {
            nextProfile = (JSONObject) profiles.get(0);
            // Task 8 is queued on the executor while nextProfile still points at the head that is
            // about to be removed.
            executor.execute(new DeferredActionTask(this, 8));
            profiles.remove(0);
            if (profiles.size() > 0) {
                try {
                    (new Handler()).post(new DeferredActionTask(this, 9));
                } catch (Exception ignored) {
                }
            } else {
                // The queue is empty: request new data, show the spinner, clear both lists and
                // post task 2 to the main thread.
                sendCheckLoader();
                rootView.findViewById(R.id.qmatch_progress).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.root_view).setVisibility(View.GONE);
                profileIndex = 0;
                profiles = new ArrayList();
                seenProfiles = new ArrayList();
                (new Handler()).post(new DeferredActionTask(this, 2));
            }
        } else {
            sendCheckLoader();
            rootView.findViewById(R.id.qmatch_progress).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.root_view).setVisibility(View.GONE);
            profileIndex = 0;
            profiles = new ArrayList();
            seenProfiles = new ArrayList();
            (new Handler()).post(new DeferredActionTask(this, 2));
        }

        // Every call adds 1 to three separate counters. Each counter is reset to 0 only when its
        // own feature fires, so the video, the likes popup and the photo popup keep independent
        // cadences.
        prefs = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        prefs.edit().putInt("like_skip_count", prefs.getInt("like_skip_count", 0) + 1)
                .putInt("like_skip_count_popup", prefs.getInt("like_skip_count_popup", 0) + 1)
                .putInt("like_skip_photo_popup", prefs.getInt("like_skip_photo_popup", 0) + 1).apply();
        prefs = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        int skipCount = prefs.getInt("like_skip_count", 0);
        int popupSkipCount = prefs.getInt("like_skip_count_popup", 0);
        int photoSkipCount = prefs.getInt("like_skip_photo_popup", 0);
        // With the default limit of 20, the twentieth call since the last reset gives skipCount
        // 20, which meets the limit.
        videoSkipLimit = prefs.getInt("video_profiles", 20);
        popupSkipLimit = prefs.getInt("popup_profiles", 20);
        noPhotoSkipLimit = prefs.getInt("nophoto_profiles", 20);
        boolean showFakeVideo = prefs.getBoolean("show_fake_video", false);
        String count = "";
        // Plays the story video only while "show_fake_video" is set. Clearing that flag and the
        // counter below makes it play once per time the flag is set.
        if (showFakeVideo && skipCount >= videoSkipLimit) {
            try {
                videoUrl = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("video_url", "");
                rootView.findViewById(R.id.bottom_layout_space).setVisibility(View.VISIBLE);
                // Reports an empty skip_like value as playback starts. stopStoryVideo later
                // reports the value it is given.
                sendSkipLike("");
                setPauseButton();
                videoStopped = false;
                muted = false;
                ((AppCompatImageView) rootView.findViewById(R.id.sound_icon))
                        .setImageDrawable(getActivity().getResources().getDrawable(R.drawable.video_unmute));
                ((TextView) rootView.findViewById(R.id.mute_text)).setText("MUTE");
                // The skip button is wired before the video starts. Sound is reset to unmuted each
                // time.
                rootView.findViewById(R.id.skip_video).setOnClickListener(new ProfileFragmentClickListener2(this, 12));
                prefs.edit().putBoolean("show_fake_video", false).putInt("like_skip_count", 0).apply();
                rootView.findViewById(R.id.video_view_wrap).setVisibility(View.VISIBLE);
                VideoView storyVideo = rootView.findViewById(R.id.story_video);
                // Prefers the verified local file, and falls back to streaming from "video_url".
                if (localVideoReady) {
                    storyVideo.setVideoPath(localVideoPath);
                } else {
                    storyVideo.setVideoPath(videoUrl);
                }

                // Rewinds to the start, then raises the surface above the window the same way
                // onResume does before playing.
                storyVideo.seekTo(0);
                storyVideo.setZOrderOnTop(true);
                resumeVideoView(storyVideo);
                storyVideo.start();
                // The completion and prepared listeners are attached after start() with this
                // fragment.
                storyVideo.setOnCompletionListener(new CompletionHandler(this, 0));
                storyVideo.setOnPreparedListener(new VideoPreparedListener(this, 0));
            } catch (Exception ignored) {
            }
        }

        // At most one of the two popups opens per call, and the likes/visits check wins. If its
        // flag and counter qualify but both counts are empty or "0", the flag and counter are
        // still cleared and no popup appears.
        if (prefs.getBoolean("show_likes_visits_popup", false) && popupSkipCount >= popupSkipLimit) {
            try {
                prefs.edit().putBoolean("show_likes_visits_popup", false).putInt("like_skip_count_popup", 0).apply();
                NewBaseActivity activity = (NewBaseActivity) getActivity();
                if (!activity.visitsCount.equals("") && !activity.visitsCount.equals("0")
                        || !activity.likesCount.equals("") && !activity.likesCount.equals("0")) {
                    // "unread_popup_array" must hold a JSON object with the likes_* or visits_*
                    // keys. A missing key throws, the catch shows nothing, and the flags cleared
                    // above stay cleared.
                    JSONObject popupData = new JSONObject(prefs.getString("unread_popup_array", ""));
                    NewBaseActivity countsActivity = (NewBaseActivity) getActivity();
                    String buttonText;
                    String imageUrl;
                    String titleText;
                    String subTitleText;
                    String target;
                    // Likes take precedence over visits. For example, likesCount "3" with
                    // likes_line1 "{likes} new" gives the title "3 new". A count of "0" leaves
                    // count empty and falls through to the visits texts.
                    if (!(countsActivity.likesCount.equals("0") ? "" : countsActivity.likesCount).equals("")) {
                        NewBaseActivity likesActivity = (NewBaseActivity) getActivity();
                        if (!likesActivity.likesCount.equals("0")) {
                            count = likesActivity.likesCount;
                        }
                        buttonText = popupData.getString("likes_button");
                        imageUrl = popupData.getString("likes_img");
                        titleText = popupData.getString("likes_line1").replace("{likes}", count);
                        subTitleText = popupData.getString("likes_line2").replace("{likes}", count);
                        // The target label ("Likes" or "Visitors") goes to the submit button's
                        // listener.
                        target = "Likes";
                    } else {
                        NewBaseActivity visitsActivity = (NewBaseActivity) getActivity();
                        if (!visitsActivity.visitsCount.equals("0")) {
                            count = visitsActivity.visitsCount;
                        }
                        buttonText = popupData.getString("visits_button");
                        imageUrl = popupData.getString("visits_img");
                        titleText = popupData.getString("visits_line1").replace("{visits}", count);
                        subTitleText = popupData.getString("visits_line2").replace("{visits}", count);
                        target = "Visitors";
                    }

                    View popupLayout = LayoutInflater.from(getActivity()).inflate(R.layout.notification_popup, null);
                    ((LocalPreferredDraweeView) popupLayout.findViewById(R.id.user_img)).setPrioritizedUrl(imageUrl, Priority2.HIGH);
                    popup = new PopupWindow(popupLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    ((TextView) popupLayout.findViewById(R.id.popup_title)).setText(titleText);
                    ((TextView) popupLayout.findViewById(R.id.popup_sub_title)).setText(subTitleText);
                    ((TextView) popupLayout.findViewById(R.id.submit_btn)).setText(buttonText);
                    popupLayout.findViewById(R.id.close_popup).setOnClickListener(new PopupClickListener2(this, popupLayout, 5));
                    popupLayout.findViewById(R.id.submit_btn).setOnClickListener(new ActionClickListener(24, this, target));
                    ((TextView) popupLayout.findViewById(R.id.notification_count)).setText(count);
                    popup.setAnimationStyle(R.style.PopupAnimationNull);
                    // Back presses are locked before the popup shows. The flag belongs to the
                    // activity, and nothing in this method resets it.
                    try {
                        ((NewBaseActivity) getActivity()).backPressLocked = true;
                    } catch (Exception ignored) {
                    }

                    popup.showAtLocation(getActivity().getWindow().getDecorView().getRootView(), Gravity.FILL, 0, 0);
                    popup.setOutsideTouchable(true);
                    popup.setFocusable(true);
                    popup.setClippingEnabled(false);
                    popup.setOverlapAnchor(true);
                    popup.setBackgroundDrawable(new BitmapDrawable());
                    FragmentActivity hostActivity = getActivity();

                    View bg = popupLayout.findViewById(R.id.bg_view);
                    View popupView = popupLayout.findViewById(R.id.popup_view);
                    bg.setVisibility(View.VISIBLE);
                    Animation fadeAnim = new AlphaAnimation(0.0F, 1.0F);
                    fadeAnim.setDuration(200L);
                    bg.startAnimation(fadeAnim);
                    Animation slideAnim = AnimationUtils.loadAnimation(hostActivity, R.anim.open_popup2);
                    slideAnim.setInterpolator(new BounceInterpolator2(0.7F, 1.5F));
                    popupView.startAnimation(slideAnim);
                    View contentView = popup.getContentView();

                    CallbackRouter router = new CallbackRouter(10);
                    WeakHashMap tagMap = ViewTagStore.viewMap;
                    ViewCompatHelper.setInsetsListener(contentView, router);
                    popup.update();
                }
            } catch (Exception ignored) {
            }
        } else if (prefs.getBoolean("show_no_photo_popup", false) && photoSkipCount >= noPhotoSkipLimit) {
            // The flag and counter are cleared before the popup is built. Unlike the likes branch,
            // this branch has no try, so a failure here propagates to the caller.
            prefs.edit().putBoolean("show_no_photo_popup", false).putInt("like_skip_photo_popup", 0).apply();
            prefs = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            View popupLayout = LayoutInflater.from(getActivity()).inflate(R.layout.add_photo_popup, (ViewGroup) null);
            ((TextView) popupLayout.findViewById(R.id.pop_text)).setText(prefs.getString("photo_pop_text", ""));
            ((TextView) popupLayout.findViewById(R.id.add_photo_btn)).setText(prefs.getString("photo_btn_text", ""));
            popupLayout.findViewById(R.id.add_photo_btn).setOnClickListener(new PopupClickListener2(this, popupLayout, 3));
            popupLayout.findViewById(R.id.close_popup).setOnClickListener(new PopupClickListener2(this, popupLayout, 4));
            popup = new PopupWindow(popupLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popup.setAnimationStyle(R.style.PopupAnimationNull);
            try {
                ((NewBaseActivity) getActivity()).backPressLocked = true;
            } catch (Exception ignored) {
            }

            popup.showAtLocation(getActivity().getWindow().getDecorView().getRootView(), Gravity.FILL, 0, 0);
            popup.setOutsideTouchable(true);
            popup.setFocusable(true);
            popup.setClippingEnabled(false);
            popup.setOverlapAnchor(true);
            popup.setBackgroundDrawable(new BitmapDrawable());
            FragmentActivity hostActivity = getActivity();

            View bg = popupLayout.findViewById(R.id.bg_view);
            View popupView = popupLayout.findViewById(R.id.popup_view);
            // The backdrop fades over 200 ms, and the slide is started through ErrorReporter with
            // the same 0.7 and 1.5 interpolator values used above.
            Animation fadeAnim = ErrorReporter.createFadeAnimation(bg, 0, 0.0f, 1.0f);
            fadeAnim.setDuration(200L);
            bg.startAnimation(fadeAnim);
            Animation slideAnim = AnimationUtils.loadAnimation(hostActivity, R.anim.open_popup2);
            ErrorReporter.startPopupAnimation(0.7f, 1.5f, slideAnim, popupView, slideAnim);
            View contentView = popup.getContentView();

            // Router code 9 sets the insets listener for this popup, just as code 10 does for the
            // likes popup.
            CallbackRouter router = new CallbackRouter(9);
            WeakHashMap tagMap = ViewTagStore.viewMap;
            ViewCompatHelper.setInsetsListener(contentView, router);
            popup.update();
        }

    }

    /**
     * A "mystatus" of "0" opens the upgrade popup with a source built from the section. For
     * example, "Likes" gives "Android_Popup_Likes".
     */
    public final void openLikesOrVisits(String section) {
        prefs = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        if (prefs.getString("mystatus", "0").equals("0")) {
            ((NewBaseActivity) getActivity()).openUpgradePopup("popup", "Android_Popup_".concat(section), "", "", "");
            return;
        }

        Fragment fragment;
        // The match ignores case, so "likes" and "LIKES" both open BlurredLikesFragment. Any other
        // section, such as "Visitors", opens VisitorsFragment2.
        if (section.equalsIgnoreCase("likes")) {
            fragment = new BlurredLikesFragment();
        } else {
            fragment = new VisitorsFragment2();
        }

        fragment.setArguments(new Bundle());
        ((NewBaseActivity) getActivity()).showFragment(fragment);
    }

    /**
     * The surface stays on top while playback is still at position 0, with a runnable built from
     * this view scheduled 100 ms later. Once the position has advanced, the surface drops below
     * the window so the overlaid controls can be seen.
     */
    public final void resumeVideoView(VideoView videoView) {
        try {
            if (videoView.getCurrentPosition() == 0) {
                Handler handler = new Handler();
                com.google.firebase.messaging.m_2 retry = new com.google.firebase.messaging.m_2(26, this, videoView);
                handler.postDelayed(retry, 100L);
            } else {
                videoView.setZOrderOnTop(false);
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Renders the HTML with clickable links in black, wires the close button, and posts task 7
     * after delayMillis.
     */
    public final void showNotifBanner(int delayMillis, String html) {
        try {
            rootView.findViewById(R.id.notif_terms).setVisibility(View.VISIBLE);
            ((TextView) rootView.findViewById(R.id.notif_text)).setText(Html.fromHtml(html));
            ((TextView) rootView.findViewById(R.id.notif_text)).setMovementMethod(LinkMovementMethod.getInstance());
            ((TextView) rootView.findViewById(R.id.notif_text)).setLinkTextColor(Color.parseColor("#000000"));
            rootView.findViewById(R.id.notif_close).setOnClickListener(new ProfileFragmentClickListener2(this, 11));
            (new Handler()).postDelayed(new DeferredActionTask(this, 7), delayMillis);
        } catch (Exception ignored) {
        }
    }

    /**
     * Downloads "video_url" as raw bytes with no extra headers. ResponseHandler4, built with code
     * 0, receives the bytes, and errors go to MiscCallbacks code 1.
     */
    public final void loadVideoUrl() {
        HashMap headers = new HashMap();
        String url = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("video_url", "");
        ResponseHandler4 responseListener = new ResponseHandler4(this, 0);
        MiscCallbacks errorListener = new MiscCallbacks(1);
        ByteArrayRequest request = new ByteArrayRequest(url, responseListener, errorListener, headers);
        ((TalvoMexApplication) getActivity().getApplication()).submitRequest(request, this);
    }


    /**
     * Blocks the profile currently on screen, sending its "userid" as "vid". Any error, including
     * missing keys or a null currentProfile, is swallowed.
     */
    public final void blockUser() {
        try {

            if (getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).getBoolean("track_amplitude", false)) {
                ((TalvoMexApplication) getActivity().getApplication()).trackScreenChange("Block user sent");
            }

            JSONObject params = new JSONObject();
            params.put("type", "block");
            params.put("youname", currentProfile.getString("youname"));
            params.put("vid", currentProfile.getString("userid"));
            long timestamp = System.currentTimeMillis();
            RequestSigner signer = new RequestSigner(getActivity(), 7);
            HashMap signed = signer.sign(params, timestamp);
            ResponseHandler4 responseListener = new ResponseHandler4(this, 3);
            ResponseHandler4 errorListener = new ResponseHandler4(this, 4);
            FormPostRequest2 request = new FormPostRequest2(responseListener, errorListener, signed, 24, '\0');
            ((TalvoMexApplication) getActivity().getApplication()).submitRequest(request, this);
        } catch (Exception ignored) {
        }
    }

    /**
     * Unlike blockUser, the params are built outside the try, so a missing "youname" or "userid"
     * throws JSONException to the caller. Only signing and submission failures are swallowed.
     */
    public final void reportUser(String content, String explanation) throws JSONException {
        if (getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).getBoolean("track_amplitude", false)) {
            ((TalvoMexApplication) getActivity().getApplication()).trackScreenChange("Report user sent");
        }

        JSONObject params = new JSONObject();
        params.put("type", "report");
        params.put("youname", currentProfile.getString("youname"));
        params.put("vid", currentProfile.getString("userid"));
        params.put("expl", explanation);
        params.put("content", content);

        try {
            long timestamp = System.currentTimeMillis();
            RequestSigner signer = new RequestSigner(getActivity(), 7);
            HashMap signed = signer.sign(params, timestamp);
            ResponseHandler4 responseListener = new ResponseHandler4(this, 5);
            ResponseHandler4 errorListener = new ResponseHandler4(this, 6);
            FormPostRequest2 request = new FormPostRequest2(responseListener, errorListener, signed, 20, '\0');
            ((TalvoMexApplication) getActivity().getApplication()).submitRequest(request, this);
        } catch (Exception ignored) {
        }

    }

    /**
     * Uses the same photo_prompt banner as showNotificationPrompt. Once notificationsDisabled is
     * set, the notification prompt keeps the banner and this method does nothing.
     */
    public final void showPhotoPrompt() {
        StorageManager.createForId("default").getBoolean("photo_mandatory", false);
        if (!notificationsDisabled) {
            try {
                rootView.findViewById(R.id.photo_prompt).setVisibility(View.VISIBLE);
                ((TextView) rootView.findViewById(R.id.qmatch_name))
                        .setText("Add photos so your profile can be shown to more users");
                ((TextView) rootView.findViewById(R.id.upload_button)).setText("UPLOAD");
                rootView.findViewById(R.id.photo_prompt).setOnClickListener(new ProfileFragmentClickListener2(this, 0));
                rootView.findViewById(R.id.upload_button).setOnClickListener(new ProfileFragmentClickListener2(this, 1));
            } catch (Exception ignored) {
            }

        }
    }

    /**
     * Both colours must be "#RRGGBB" strings in the "default" store. If one is missing or
     * malformed, parseColor throws, and through showCurrentProfile's outer catch the rest of that
     * profile's rendering is skipped.
     */
    public final void applyButtonColors() {
        config = StorageManager.createForId("default");
        rootView.findViewById(R.id.send_msg_layout)
                .setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(config.getString("message_button_color", (String) null))));
        String likeColor = config.getString("like_button_color", (String) null);
        ((TextView) rootView.findViewById(R.id.like_button_text)).setTextColor(Color.parseColor(likeColor));
        // Puts an alpha byte in front of the like colour's hex digits. For example, "#FF0055"
        // becomes "#E6FF0055".
        rootView.findViewById(R.id.like_animate_view).getBackground().setTint(Color.parseColor("#E6" + likeColor.replace("#", "")));
        ((AppCompatImageView) rootView.findViewById(R.id.like_icon)).getDrawable().setTint(Color.parseColor(likeColor));
        ((GradientDrawable) rootView.findViewById(R.id.play_like).getBackground().mutate())
                .setStroke((int) (getResources().getDisplayMetrics().density * 2.0F), Color.parseColor(likeColor));
    }

    /**
     * The flag is set first so that onResume and showPhotoPrompt treat the shared banner as the
     * notification prompt from then on.
     */
    public final void showNotificationPrompt() {
        try {
            notificationsDisabled = true;
            rootView.findViewById(R.id.photo_prompt).setVisibility(View.VISIBLE);
            ((TextView) rootView.findViewById(R.id.qmatch_name))
                    .setText("Allow notifications! See who Liked, Visited and Messaged you");
            ((TextView) rootView.findViewById(R.id.upload_button)).setText("Enable");
            rootView.findViewById(R.id.photo_prompt).setOnClickListener(new ProfileFragmentClickListener2(this, 14));
            rootView.findViewById(R.id.upload_button).setOnClickListener(new ProfileFragmentClickListener2(this, 17));
        } catch (Exception ignored) {
        }

    }

    /**
     * Silences both channels of the given player, then swaps the icon and label so the button
     * offers the opposite action.
     */
    public final void muteVideo(MediaPlayer player) {
        try {
            muted = true;
            player.setVolume(0.0F, 0.0F);
            ((AppCompatImageView) rootView.findViewById(R.id.sound_icon))
                    .setImageDrawable(getActivity().getResources().getDrawable(R.drawable.video_mute));
            ((TextView) rootView.findViewById(R.id.mute_text)).setText("UNMUTE");
        } catch (Throwable ignored) {
        }
    }

    /**
     * Restores full volume on both channels, the reverse of muteVideo.
     */
    public final void unmuteVideo(final MediaPlayer player) {
        try {
            muted = false;
            player.setVolume(1.0F, 1.0F);
            ((AppCompatImageView) rootView.findViewById(R.id.sound_icon))
                    .setImageDrawable(getActivity().getResources().getDrawable(R.drawable.video_unmute));
            ((TextView) rootView.findViewById(R.id.mute_text)).setText("MUTE");
        } catch (Throwable ignored) {
        }
    }

    /**
     * Shows the pause state and rewires the button to code 15. setPlayButton does the reverse with
     * code 16, so every press swaps the button's behaviour.
     */
    public final void setPauseButton() {
        try {
            ((TextView) rootView.findViewById(R.id.pause_text)).setText("PAUSE");
            ((AppCompatImageView) rootView.findViewById(R.id.pause_icon))
                    .setImageDrawable(getActivity().getResources().getDrawable(R.drawable.video_pause));
            rootView.findViewById(R.id.pause_video).setOnClickListener(new ProfileFragmentClickListener2(this, 15));
        } catch (Exception ignored) {
        }
    }

    public final void setPlayButton() {
        ((TextView) rootView.findViewById(R.id.pause_text)).setText("PLAY");
        ((AppCompatImageView) rootView.findViewById(R.id.pause_icon))
                .setImageDrawable(getActivity().getResources().getDrawable(R.drawable.video_play));
        rootView.findViewById(R.id.pause_video).setOnClickListener(new ProfileFragmentClickListener2(this, 16));
    }

    /**
     * The flag is set before stopping, so a later onResume does not restart playback. The skip
     * value is then reported and both video areas are hidden.
     */
    public final void stopStoryVideo(String skipLike) {
        try {
            VideoView storyVideo = rootView.findViewById(R.id.story_video);
            videoStopped = true;
            storyVideo.stopPlayback();
            sendSkipLike(skipLike);
            rootView.findViewById(R.id.bottom_layout_space).setVisibility(View.GONE);
            rootView.findViewById(R.id.video_view_wrap).setVisibility(View.GONE);
        } catch (Exception ignored) {
        }
    }

    /**
     * Replaces the title and logo with the renew button, which shows the given label.
     */
    public final void showRenewButton(String label) {
        try {
            rootView.findViewById(R.id.action_title).setVisibility(View.GONE);
            rootView.findViewById(R.id.renew_button).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.qq_logo).setVisibility(View.GONE);
            ((TextView) rootView.findViewById(R.id.renew_button)).setText(label);
            rootView.findViewById(R.id.renew_button).setOnClickListener(new ProfileFragmentClickListener2(this, 5));
        } catch (Exception ignored) {
        }
    }

    /**
     * Posts a signed "story" request carrying the skip_like value. Both callbacks are generic
     * MiscCallbacks, and every failure is swallowed.
     */
    public final void sendSkipLike(String skipLike) {
        try {
            JSONObject params = new JSONObject();
            params.put("skip_like", skipLike);
            params.put("type", "story");
            long timestamp = System.currentTimeMillis();
            RequestSigner signer = new RequestSigner(getActivity(), 7);
            HashMap signed = signer.sign(params, timestamp);
            MiscCallbacks responseListener = new MiscCallbacks(8);
            MiscCallbacks errorListener = new MiscCallbacks(1);
            FormPostRequest2 request = new FormPostRequest2(responseListener, errorListener, signed, 23);
            ((TalvoMexApplication) getActivity().getApplication()).submitRequest(request, this);
        } catch (Exception ignored) {
        }
    }

    /**
     * "userid" is read before the try, so a profile without it throws JSONException to the caller.
     * The visit itself runs as a VisitTask on the executor.
     */
    public final void sendVisit(JSONObject profile) throws JSONException {
        String userId = profile.getString("userid");

        try {
            prefs = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            if (prefs.getBoolean("track_amplitude", false)) {
                ((TalvoMexApplication) getActivity().getApplication()).trackScreenChange("Visit sent");
            }

            executor.execute(new VisitTask(this, userId, 0));
        } catch (Exception ignored) {
        }
    }

    /**
     * Opens the photo popup with no animation, passing "from" and marking the launch as not
     * direct.
     */
    public final void openPhotoMandatoryPopup(String from) {
        Bundle options = ActivityOptions.makeCustomAnimation(getActivity(), 0, 0).toBundle();
        startActivity(new Intent(getActivity(), PhotoMandatoryPopupActivity.class)
                .putExtra("from_direct_activity", false).putExtra("from", from), options);
    }

    /**
     * Posts a signed "unreadLoginPopupClick" event. Every failure is swallowed.
     */
    public final void sendUnreadPopupClick() {
        try {
            JSONObject params = new JSONObject();
            params.put("type", "unreadLoginPopupClick");
            long timestamp = System.currentTimeMillis();
            HashMap signed = new RequestSigner(getActivity(), 7).sign(params, timestamp);
            FormPostRequest2 request = new FormPostRequest2(new MiscCallbacks(8), new MiscCallbacks(1), signed, 22);
            ((TalvoMexApplication) getActivity().getApplication()).submitRequest(request, this);
        } catch (Exception ignored) {
        }
    }

    /**
     * Renders profiles.get(0). An empty queue or a failure early on jumps to the outer catch,
     * which prints the stack trace and skips the rest. Inner try blocks let later sections
     * continue after a section fails.
     */
    public final void showCurrentProfile() {
        try {
            applyButtonColors();
            // All interest views are hidden first, so a profile without interests never shows the
            // previous profile's interests. showInterests shows them again when there are some.
            rootView.findViewById(R.id.interest_layout).setVisibility(View.GONE);
            rootView.findViewById(R.id.pref_interests_txt_qmatch).setVisibility(View.GONE);
            rootView.findViewById(R.id.common_interests_qmatch).setVisibility(View.GONE);
            rootView.findViewById(R.id.interests_container).setVisibility(View.GONE);
            StorageManager storage = StorageManager.getDefault();
            currentProfile = (JSONObject) profiles.get(0);
            int freeMsgCount = storage.getInt("free_msg_count");
            // The free-message note appears only for "mystatus" "0" with a positive count. For
            // example, a count of 3 replaces "<count>" with "3".
            if (prefs.getString("mystatus", "0").equals("0") && freeMsgCount > 0) {
                rootView.findViewById(R.id.msg_free_txt).setVisibility(View.VISIBLE);
                ((TextView) rootView.findViewById(R.id.msg_free_txt))
                        .setText(storage.getFreeMsgText().replace("<count>", "" + freeMsgCount));
            } else {
                rootView.findViewById(R.id.msg_free_txt).setVisibility(View.GONE);
            }
            // A missing key leaves the icon as it was and "" hides it. "old" and "new1" pick their
            // own drawables, and any other value uses send_msg_icon_3.
            if (currentProfile.has("send_msg_icon")) {
                if (currentProfile.getString("send_msg_icon").equals("")) {
                    rootView.findViewById(R.id.send_msg_icon).setVisibility(View.GONE);
                } else {
                    rootView.findViewById(R.id.send_msg_icon).setVisibility(View.VISIBLE);
                    if (currentProfile.getString("send_msg_icon").equals("old")) {
                        ((AppCompatImageView) rootView.findViewById(R.id.send_msg_icon))
                                .setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.send_msg_new));
                    } else if (currentProfile.getString("send_msg_icon").equals("new1")) {
                        ((AppCompatImageView) rootView.findViewById(R.id.send_msg_icon))
                                .setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.send_msg_icon_2));
                    } else {
                        ((AppCompatImageView) rootView.findViewById(R.id.send_msg_icon))
                                .setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.send_msg_icon_3));
                    }
                }
            }
            // optString returns "" for a missing key, so the plain variant is the default.
            if (currentProfile.optString("req_access_abtest").equals("new")) {
                rootView.findViewById(R.id.req_access_icon).setVisibility(View.VISIBLE);
                ((TextView) rootView.findViewById(R.id.req_access_text)).setAllCaps(true);
            } else {
                rootView.findViewById(R.id.req_access_icon).setVisibility(View.GONE);
                ((TextView) rootView.findViewById(R.id.req_access_text)).setAllCaps(false);
            }
            if (currentProfile.getString("profile_line").equals("")) {
                rootView.findViewById(R.id.edu_qmatch).setVisibility(View.GONE);
            } else {
                rootView.findViewById(R.id.edu_qmatch).setVisibility(View.VISIBLE);
                ((TextView) rootView.findViewById(R.id.edu_qmatch))
                        .setText(Html.fromHtml(currentProfile.getString("profile_line")));
            }
            ((TextView) rootView.findViewById(R.id.show_profile_city)).setText(currentProfile.getString("youcity"));
            if (currentProfile.optString("city_block").equals("")) {
                rootView.findViewById(R.id.city_block).setVisibility(View.GONE);
            } else {
                rootView.findViewById(R.id.city_block).setVisibility(View.VISIBLE);
                ((TextView) rootView.findViewById(R.id.city_value)).setText(currentProfile.optString("city_block"));
            }
            // A JSONException here skips the remaining detail rows of this block, but rendering
            // goes on to the visit and the buttons.
            try {
                ((ViewPager) rootView.findViewById(R.id.qmatch_mainpager)).setAdapter(new MultiPageAdapter(this, 7));
                // The indicator is hidden for zero or one photos, since there is nothing to page
                // through.
                if (currentProfile.getJSONArray("youphotos_list").length() <= 1) {
                    photoIndicator.setVisibility(View.GONE);
                } else {
                    photoIndicator.setVisibility(View.VISIBLE);
                }
                try {
                    photoIndicator.initWithViewPager((ViewPager) rootView.findViewById(R.id.qmatch_mainpager));
                } catch (Throwable indicatorError) {
                    photoIndicator.setVisibility(View.GONE);
                }
                if (!currentProfile.optString("mm_recommend_txt").equals("")) {
                    rootView.findViewById(R.id.mm_recommend_layout).setVisibility(View.VISIBLE);
                    ((TextView) rootView.findViewById(R.id.forward_txt)).setText(currentProfile.getString("mm_recommend_txt"));
                } else {
                    rootView.findViewById(R.id.mm_recommend_layout).setVisibility(View.GONE);
                }
                rootView.findViewById(R.id.forward_friend).setOnClickListener(new ProfileFragmentClickListener2(this, 6));
                if (currentProfile.getString("youimlookingfor").equals("")) {
                    rootView.findViewById(R.id.iam_looking_block).setVisibility(View.GONE);
                } else {
                    rootView.findViewById(R.id.iam_looking_block).setVisibility(View.VISIBLE);
                    ((TextView) rootView.findViewById(R.id.ima_looking_value))
                            .setText(currentProfile.getString("youimlookingfor"));
                }
                if (currentProfile.getString("youiam").equals("")) {
                    rootView.findViewById(R.id.iam_block).setVisibility(View.GONE);
                } else {
                    rootView.findViewById(R.id.iam_block).setVisibility(View.VISIBLE);
                    ((TextView) rootView.findViewById(R.id.iam_value)).setText(currentProfile.getString("youiam"));
                }
                if (currentProfile.getString("youzodiac").equals("")) {
                    rootView.findViewById(R.id.zodiac_sign_block).setVisibility(View.GONE);
                } else {
                    rootView.findViewById(R.id.zodiac_sign_block).setVisibility(View.VISIBLE);
                    ((TextView) rootView.findViewById(R.id.zodiac_sign_value)).setText(currentProfile.getString("youzodiac"));
                }
                if (currentProfile.optString("youlanguage").equals("")) {
                    rootView.findViewById(R.id.languages_block).setVisibility(View.GONE);
                } else {
                    rootView.findViewById(R.id.languages_block).setVisibility(View.VISIBLE);
                    ((TextView) rootView.findViewById(R.id.languages_value)).setText(currentProfile.getString("youlanguage"));
                }
                if (currentProfile.getString("youdrink").equals("")) {
                    rootView.findViewById(R.id.drinking_habit_block).setVisibility(View.GONE);
                } else {
                    rootView.findViewById(R.id.drinking_habit_block).setVisibility(View.VISIBLE);
                    ((TextView) rootView.findViewById(R.id.drink_value)).setText(currentProfile.getString("youdrink"));
                }
                if (currentProfile.getString("yousmoke").equals("")) {
                    rootView.findViewById(R.id.smoking_block).setVisibility(View.GONE);
                } else {
                    rootView.findViewById(R.id.smoking_block).setVisibility(View.VISIBLE);
                    ((TextView) rootView.findViewById(R.id.smoke_value)).setText(currentProfile.getString("yousmoke"));
                }
                if (currentProfile.getString("youeat").equals("")) {
                    rootView.findViewById(R.id.eating_habit_block).setVisibility(View.GONE);
                } else {
                    rootView.findViewById(R.id.eating_habit_block).setVisibility(View.VISIBLE);
                    ((TextView) rootView.findViewById(R.id.eat_value)).setText(currentProfile.getString("youeat"));
                }
            } catch (JSONException ignored) {
            }
            // A visit is recorded every time a profile is rendered, before the action buttons are
            // wired.
            sendVisit(currentProfile);
            rootView.findViewById(R.id.play_dislike).setOnClickListener(new ProfileFragmentClickListener2(this, 7));
            rootView.findViewById(R.id.play_like).setOnClickListener(new ProfileFragmentClickListener2(this, 8));
            rootView.findViewById(R.id.send_msg_layout).setVisibility(View.VISIBLE);
            // The listener is set only when the button text is present. An empty text neither sets
            // nor clears the listener.
            if (!currentProfile.optString("send_message_button_text").equals("")) {
                rootView.findViewById(R.id.send_msg_layout).setOnClickListener(new RequestMessageClickListener(this, 1));
            }
            rootView.findViewById(R.id.report_qmatch).setOnClickListener(new ProfileFragmentClickListener2(this, 9));
            rootView.findViewById(R.id.qmatch_mainpager).post(new DeferredActionTask(this, 3));
            try {
                ((TextView) rootView.findViewById(R.id.show_profile_name)).setText(currentProfile.getString("youname"));
                ((TextView) rootView.findViewById(R.id.show_profile_age)).setText(currentProfile.getString("youage"));
                // Worked cases: mobile status 1, fb "Verified" and photo status 1 show the photo
                // and mobile badges and hide the fb badge. Status 0, "Not Verified" and 0 hide the
                // whole verification section.
                boolean mobileVerified = currentProfile.getInt("youmobilenumberstatus") != 0;
                boolean fbVerified = !currentProfile.getString("youfbstatus").equals("")
                        && !currentProfile.getString("youfbstatus").equals("Not Verified");
                boolean photoVerified = currentProfile.getInt("photo_verification_status") == 1;
                if (mobileVerified && fbVerified && photoVerified) {
                    rootView.findViewById(R.id.show_profile_photo_verify).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.show_profile_mobile_verify).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.show_profile_fb_verify).setVisibility(View.GONE);
                } else {
                    if (mobileVerified) {
                        rootView.findViewById(R.id.show_profile_mobile_verify).setVisibility(View.VISIBLE);
                    } else {
                        rootView.findViewById(R.id.show_profile_mobile_verify).setVisibility(View.GONE);
                    }
                    if (fbVerified) {
                        rootView.findViewById(R.id.show_profile_fb_verify).setVisibility(View.VISIBLE);
                    } else {
                        rootView.findViewById(R.id.show_profile_fb_verify).setVisibility(View.GONE);
                    }
                    if (photoVerified) {
                        rootView.findViewById(R.id.show_profile_photo_verify).setVisibility(View.VISIBLE);
                    } else {
                        rootView.findViewById(R.id.show_profile_photo_verify).setVisibility(View.GONE);
                    }
                }
                if (!mobileVerified && !fbVerified && !photoVerified) {
                    rootView.findViewById(R.id.verification_txt_qmatch).setVisibility(View.GONE);
                    rootView.findViewById(R.id.verify_block).setVisibility(View.GONE);
                } else {
                    rootView.findViewById(R.id.verification_txt_qmatch).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.verify_block).setVisibility(View.VISIBLE);
                    if (mobileVerified) {
                        // optInt defaults to 0, so the request-access button is shown unless
                        // "show_contact_request" is exactly 1.
                        if (currentProfile.optInt("show_contact_request") == 1) {
                            rootView.findViewById(R.id.req_access).setVisibility(View.GONE);
                        } else {
                            rootView.findViewById(R.id.req_access).setVisibility(View.VISIBLE);
                        }
                        rootView.findViewById(R.id.mobile_verify_block).setVisibility(View.VISIBLE);
                        ((TextView) rootView.findViewById(R.id.show_prof_mobile))
                                .setText(currentProfile.getString("mobile_status"));
                        // A "request_access" of 0 offers the request. Any other value shows
                        // "Request sent" with a ClickRouter2 instead.
                        if (currentProfile.getInt("request_access") == 0) {
                            ((TextView) rootView.findViewById(R.id.req_access_text)).setText("Request Access");
                            rootView.findViewById(R.id.req_access).setOnClickListener(new RequestMessageClickListener(this, 0));
                        } else {
                            ((TextView) rootView.findViewById(R.id.req_access_text)).setText("Request sent");
                            rootView.findViewById(R.id.req_access).setOnClickListener(new ClickRouter2(1));
                        }
                    } else {
                        rootView.findViewById(R.id.mobile_verify_block).setVisibility(View.GONE);
                    }
                    if (fbVerified) {
                        rootView.findViewById(R.id.fb_verify_block).setVisibility(View.VISIBLE);
                        ((TextView) rootView.findViewById(R.id.show_prof_fb)).setText(currentProfile.getString("youfbstatus"));
                    } else {
                        rootView.findViewById(R.id.fb_verify_block).setVisibility(View.GONE);
                    }
                    if (photoVerified) {
                        rootView.findViewById(R.id.photo_verify_block).setVisibility(View.VISIBLE);
                    } else {
                        rootView.findViewById(R.id.photo_verify_block).setVisibility(View.GONE);
                    }
                }
                if (currentProfile.getString("youeducation").equals("")) {
                    rootView.findViewById(R.id.edu_block).setVisibility(View.GONE);
                } else {
                    rootView.findViewById(R.id.edu_block).setVisibility(View.VISIBLE);
                    ((TextView) rootView.findViewById(R.id.show_profile_edu_value))
                            .setText(Html.fromHtml(currentProfile.getString("youeducation")));
                }
                if (currentProfile.getString("youprofession").equals("")) {
                    rootView.findViewById(R.id.prof_block).setVisibility(View.GONE);
                } else {
                    rootView.findViewById(R.id.prof_block).setVisibility(View.VISIBLE);
                    ((TextView) rootView.findViewById(R.id.show_profile_prof_value))
                            .setText(Html.fromHtml(currentProfile.getString("youprofession")));
                }
                // Shown only when the status is "1" and the text is non-empty. The text is
                // URL-decoded as UTF-8 (so "Hi%20there" and "Hi+there" both become "Hi there"),
                // trimmed, and then rendered as HTML.
                if (currentProfile.getString("youaboutmestatus").equals("1") && !currentProfile.getString("youaboutme").equals("")) {
                    rootView.findViewById(R.id.aboutme_txt_qmatch).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.about_me_qmatch).setVisibility(View.VISIBLE);
                    ((TextView) rootView.findViewById(R.id.about_me_qmatch))
                            .setText(Html.fromHtml(URLDecoder.decode(currentProfile.getString("youaboutme"), "UTF-8").trim()));
                } else {
                    rootView.findViewById(R.id.aboutme_txt_qmatch).setVisibility(View.GONE);
                    rootView.findViewById(R.id.about_me_qmatch).setVisibility(View.GONE);
                }
                // If showInterests throws, the interest views stay hidden as set at the start of
                // this method.
                showInterests();
            } catch (Exception ignored) {
            }
            // The content replaces the spinner even if some sections above failed, because this
            // runs after their catch blocks.
            rootView.findViewById(R.id.qmatch_progress).setVisibility(View.GONE);
            rootView.findViewById(R.id.root_view).setVisibility(View.VISIBLE);
            // Prefetch the first photo of the next few profiles unless on Wi-Fi
            if (!wifiConnected && profiles.size() > 1) {
                // The cache is keyed by the photo's "original" URL. Profiles 1 to 4 are prefetched
                // at LOW priority only when not already cached, and each needs a non-empty
                // "youphotos_list", or the outer catch ends the prefetching.
                HashMap cache = LocalPreferredDraweeView.urlToResource;
                Object cached = cache.get(((JSONObject) profiles.get(1)).getJSONArray("youphotos_list").getJSONObject(0)
                        .getString("original"));
                Priority2 priority = Priority2.LOW;
                if (cached == null) {
                    ImagePrefetcher.prefetch(((JSONObject) profiles.get(1)).getJSONArray("youphotos_list")
                            .getJSONObject(0).getString("original"), priority);
                }
                if (profiles.size() > 2 && cache.get(((JSONObject) profiles.get(2)).getJSONArray("youphotos_list").getJSONObject(0)
                        .getString("original")) == null) {
                    ImagePrefetcher.prefetch(((JSONObject) profiles.get(2)).getJSONArray("youphotos_list")
                            .getJSONObject(0).getString("original"), priority);
                }
                if (profiles.size() > 3 && cache.get(((JSONObject) profiles.get(3)).getJSONArray("youphotos_list").getJSONObject(0)
                        .getString("original")) == null) {
                    ImagePrefetcher.prefetch(((JSONObject) profiles.get(3)).getJSONArray("youphotos_list")
                            .getJSONObject(0).getString("original"), priority);
                }
                if (profiles.size() > 4 && cache.get(((JSONObject) profiles.get(4)).getJSONArray("youphotos_list").getJSONObject(0)
                        .getString("original")) == null) {
                    ImagePrefetcher.prefetch(((JSONObject) profiles.get(4)).getJSONArray("youphotos_list")
                            .getJSONObject(0).getString("original"), priority);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reads prefs outside the try, so it runs even when rendering failed. Task 4 is posted
        // only while caching is allowed.
        if (prefs.getBoolean("can_cache", true)) {
            new Handler().post(new DeferredActionTask(this, 4));
        }
    }

    /**
     * "common" is read as an int for the test and as a string for the label. For example, 2 shows
     * "(2 common)" and 0 hides it. An empty "youinterests" array hides the interest views and
     * returns before any chips are built.
     */
    public final void showInterests() throws JSONException {
        JSONArray interests = currentProfile.getJSONArray("youinterests");
        if (currentProfile.getInt("common") > 0) {
            rootView.findViewById(R.id.common_interests_qmatch).setVisibility(View.VISIBLE);
            String commonText = "(" + currentProfile.getString("common") + " common)";
            ((TextView) rootView.findViewById(R.id.common_interests_qmatch)).setText(commonText);
        } else {
            rootView.findViewById(R.id.common_interests_qmatch).setVisibility(View.GONE);
        }
        if (interests.length() == 0) {
            rootView.findViewById(R.id.interest_layout).setVisibility(View.GONE);
            rootView.findViewById(R.id.pref_interests_txt_qmatch).setVisibility(View.GONE);
            rootView.findViewById(R.id.interests_container).setVisibility(View.GONE);
            return;
        }
        rootView.findViewById(R.id.interest_layout).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.pref_interests_txt_qmatch).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.interests_container).setVisibility(View.VISIBLE);
        FlowLayout container = (FlowLayout) rootView.findViewById(R.id.interests_container);
        // The chips are built by InterestChipTask, posted on the container so that they are added
        // once it has been laid out.
        container.post(new InterestChipTask(this, container, interests, 12));
    }

}
