/*
 * Drives a screen that shows one profile at a time from a queue of profile JSON objects, filling
 * fixed views and sending report, block, visit and story events as signed requests through the
 * application's request queue. onResume does its setup only once, guarded by initialized: it
 * registers four broadcast receivers, reads settings from the MyPref preferences and queues a
 * QuickMatchCacheLoader on a single-thread executor. onDestroy unregisters those receivers, and
 * onDestroyView shuts down that executor, which visit recording, profile advancing and response
 * handling also use. handleMatchResponse decrypts the server envelope and stores display settings
 * and thresholds. advanceProfile later compares those thresholds with counters it bumps on each
 * advance, to decide when to play a story video or show a likes, visits or add-photo popup.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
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
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.talvomex.OldBaseActivity;
import com.talvomex.PaymentSuccessActivity;
import com.talvomex.PhotoMandatoryPopupActivity;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.ThankYouPopupActivity;
import com.talvomex.UserBannedActivity;
import com.talvomex.utils.ByteArrayRequest;
import com.talvomex.utils.ErrorReporter;
import com.talvomex.utils.FlowLayout;
import com.talvomex.utils.LocalPreferredDraweeView;
import com.talvomex.utils.MessageDispatcher;
import com.talvomex.utils.StorageManager;
import com.skydoves.balloon.ArrowPositionRules;
import com.skydoves.balloon.Balloon;

import crypto.PayloadDecryptor;
import app.login.ActionClickListener;
import signing.RequestSigner;
import app.tasks4.InterestChipTask;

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

public class QuickMatchFragment2 extends Fragment {
   /**
    * Batch size read from num_matches in the one-time setup of onResume, defaulting to 8 when the
    * preference is absent.
    */
   public int numMatches = 8;
   /**
    * The four receivers share one class and differ only by the mode number passed with this
    * fragment. They are registered once in onResume for the position, free-msg-update,
    * count_update and pref-changed actions, and unregistered in onDestroy.
    */
   public final MatchesBroadcastReceiver positionReceiver = new MatchesBroadcastReceiver(this, 0);
   public final MatchesBroadcastReceiver freeMsgReceiver = new MatchesBroadcastReceiver(this, 1);
   public final MatchesBroadcastReceiver countReceiver = new MatchesBroadcastReceiver(this, 2);
   /**
    * Set from my_profession whenever a successful match response arrives.
    */
   public String profession;
   public SharedPreferences prefs;
   public View rootView;
   public ViewPagerIndicator photoIndicator;
   /**
    * True only when some Wi-Fi network is connected at setup time. showCurrentProfile prefetches
    * upcoming photos only while this is false.
    */
   public boolean hasNetwork;
   /**
    * Queue of profile JSON objects: index 0 is the profile on screen, and advanceProfile removes
    * it. showCurrentProfile assumes at least one entry.
    */
   public ArrayList profiles;
   public ArrayList seenProfiles;
   /**
    * Once set, onResume shows the notification prompt again on every resume while notifications
    * stay disabled, and showPhotoPrompt leaves the shared prompt view alone.
    */
   public boolean notificationPromptShown;
   /**
    * Path of a downloaded story video. It is used instead of the remote URL only when
    * hasLocalVideo is true, which the code sets only after the file is found on disk.
    */
   public String localVideoPath;
   public boolean hasLocalVideo;
   /**
    * Set by hideStory so that a later onResume stops playback instead of resuming the story.
    */
   public boolean storyStopped;
   public boolean muted;
   /**
    * Remembers across onPause and onResume that the story video was playing, so that onResume
    * restarts only a video the pause interrupted.
    */
   public boolean videoWasPlaying;
   /**
    * Reset to 0 whenever the queue is emptied. handleMatchResponse shows its empty-result screens
    * only while it is 0.
    */
   public int profileIndex = 0;
   public JSONObject currentProfile;
   /**
    * Holds the profile taken off the queue head, so the background task queued in advanceProfile
    * still has it after the entry is removed.
    */
   public JSONObject nextProfile;
   public ExecutorService executor;
   public final MatchesBroadcastReceiver prefChangedReceiver = new MatchesBroadcastReceiver(this, 3);
   /**
    * Starts true and is set true again each time handleMatchResponse runs, before the payload is
    * examined.
    */
   public boolean ready = true;
   /**
    * Guards the one-time setup in onResume, which runs on the first resume of this instance and
    * never again.
    */
   public boolean initialized = false;
   /**
    * The three thresholds stay at -1 until advanceProfile loads them from preferences, where each
    * defaults to 20.
    */
   public int videoThreshold = -1;
   public int popupThreshold = -1;
   public int noPhotoThreshold = -1;
   /**
    * Copied from the video_url preference when the story video is about to play.
    */
   public String fakeVideoUrl = "";
   /**
    * Kept so showSuggestionBalloon can dismiss the previous balloon before it builds a new one.
    */
   public Balloon balloon;
   /**
    * Shared by the likes and visits popup, the add-photo popup and the match popup. showMatchPopup
    * dismisses whatever it holds before replacing it.
    */
   public PopupWindow popup;

   // Keeps the video surface on top until playback has actually started.
   public final void resetVideoSurface(VideoView videoView) {

      // A position of 0 means playback has not advanced yet, so the view is handed to a task
      // posted 100 ms later. Otherwise on-top Z-ordering is cleared at once. Any exception, for
      // example from a released player, is swallowed.
      try {
         if (videoView.getCurrentPosition() == 0) {
            final Handler handler = new Handler();
            handler.postDelayed(new com.google.firebase.messaging.m_2(29, this, videoView), 100L);
         } else {
            videoView.setZOrderOnTop(false);
         }
      } catch (Exception e) {
      }
   }

   /**
    * Shows a full-screen dismissible popup with a title and message over the activity's decor
    * view. The popup is pushed onto the activity's popupStack so the activity can track it. All
    * errors are swallowed, so a detached fragment simply shows nothing.
    */
   public static void showDonePopup(QuickMatchFragment2 fragment, String title, String message) {
      try {
         View view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.old_layout_done_popup, null);
         ((TextView) view.findViewById(R.id.done_title)).setText(title);
         ((TextView) view.findViewById(R.id.done_msg)).setText(message);
         // A width and height of -1 are LayoutParams.MATCH_PARENT, so the popup covers the whole
         // window.
         PopupWindow window = new PopupWindow(view, -1, -1);
         // The submit button gets a listener built with this window and mode 3.
         view.findViewById(R.id.submit_btn).setOnClickListener(new PopupDismissListener(window, 3));
         window.setContentView(view);
         window.setAnimationStyle(R.style.PopupAnimationNull);
         window.showAtLocation(fragment.getActivity().getWindow().getDecorView().getRootView(), Gravity.FILL, 0, 0);
         // These settings are changed after showAtLocation, and a showing PopupWindow applies them
         // only on the next update(), which is why update() is called at the end.
         window.setOutsideTouchable(true);
         window.setFocusable(true);
         window.setClippingEnabled(false);
         window.setOverlapAnchor(true);
         window.setBackgroundDrawable(new BitmapDrawable());
         ((OldBaseActivity) fragment.getActivity()).popupStack.add(window);
         androidx.fragment.app.FragmentActivity activity = fragment.getActivity();
         View bgView = view.findViewById(R.id.bg_view);
         View popupView = view.findViewById(R.id.popup_view);
         // The dimmed background fades in from alpha 0 to 1 over 200 ms, while the card runs the
         // open_popup2 animation with a bounce interpolator built from 0.7 and 1.5.
         bgView.setVisibility(View.VISIBLE);
         Animation fadeIn = new AlphaAnimation(0.0F, 1.0F);
         fadeIn.setDuration(200L);
         bgView.startAnimation(fadeIn);
         Animation openAnimation = AnimationUtils.loadAnimation(activity, R.anim.open_popup2);
         openAnimation.setInterpolator(new BounceInterpolator2(0.7F, 1.5F));
         popupView.startAnimation(openAnimation);
         View contentView = window.getContentView();
         DefaultCallbacks callbacks = new DefaultCallbacks(11);
         WeakHashMap viewMap = app.ui.ViewTagStore.viewMap;
         // An insets listener is attached to the popup content, so the content can react to window
         // insets while covering the screen.
         app.ui.ViewCompatHelper.setInsetsListener(contentView, callbacks);
         window.update();
      } catch (Exception e) {
      }
   }

   /**
    * Converts a dp value to pixels by passing the system display densityDpi and the 160 dpi
    * baseline to ErrorReporter.dpToPx. Because it reads Resources.getSystem(), it works without a
    * fragment context.
    */
   public static int dpToPx(int value) {
      return com.talvomex.utils.ErrorReporter.dpToPx(Resources.getSystem().getDisplayMetrics().densityDpi, 160.0F, value);
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
      StorageManager.getDefault();
      // The inflated layout is kept in rootView, and every later view lookup in this class goes
      // through it.
      this.rootView = inflater.inflate(R.layout.old_fragment_play, group, false);
      // A new single-thread executor is created on each view creation, because onDestroyView shuts
      // the previous one down. Work submitted to it therefore runs in submission order.
      this.executor = Executors.newSingleThreadExecutor();
      this.photoIndicator = (ViewPagerIndicator) this.rootView.findViewById(R.id.drawable_indicator);
      // Clears login_needed in MyPref as soon as this screen is created.
      this.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("login_needed", false).apply();
      this.rootView.findViewById(R.id.menu_toggle).setOnClickListener(new ProfileFragmentClickListener(this, 1));
      // Posting to rootView delays ShowProfileTask mode 0 until the view has been attached and
      // laid out.
      this.rootView.post(new ShowProfileTask(this, 0));
      this.rootView.findViewById(R.id.my_preferences).setOnClickListener(new ProfileFragmentClickListener(this, 2));
      return this.rootView;
   }

   @Override
   public final void onDestroy() {
      // The receivers are removed here and not in onDestroyView, matching their registration in
      // the one-time setup of onResume.
      super.onDestroy();
      ((TalvoMexApplication) this.getActivity().getApplication()).removeFromCache(this);

      // Each unregister sits in its own try block. unregisterReceiver throws
      // IllegalArgumentException for a receiver that was never registered, for example when setup
      // failed early, and one failure must not skip the others.
      try {
         this.getActivity().unregisterReceiver(this.countReceiver);
      } catch (Exception e) {
      }

      try {
         this.getActivity().unregisterReceiver(this.freeMsgReceiver);
      } catch (Exception e) {
      }

      try {
         this.getActivity().unregisterReceiver(this.positionReceiver);
      } catch (Exception e) {
      }

      try {
         this.getActivity().unregisterReceiver(this.prefChangedReceiver);
      } catch (Exception e) {
      }
   }

   @Override
   public final void onDestroyView() {
      super.onDestroyView();

      try {
         // shutdown lets tasks already queued finish but makes any later execute call throw
         // RejectedExecutionException. Code that queues work must not run after the view is
         // destroyed.
         ExecutorService service = this.executor;
         if (service != null) {
            service.shutdown();
         }
      } catch (Exception e) {
      }
   }

   @Override
   public final void onPause() {
      super.onPause();
      // Pausing here and setting videoWasPlaying lets onResume restart the story only if it was
      // actually playing.
      VideoView videoView = (VideoView) this.rootView.findViewById(R.id.story_video);
      if (videoView.isPlaying()) {
         videoView.pause();
         this.videoWasPlaying = true;
      }
   }

   @Override
   public final void onResume() {
      ((TalvoMexApplication) this.getActivity().getApplication()).trackScreenView(this.getActivity(), "Quick Match");
      super.onResume();
      // A story hidden with hideStory stays stopped, even if it was playing when the fragment
      // paused.
      if (this.storyStopped) {
         ((VideoView) this.rootView.findViewById(R.id.story_video)).stopPlayback();
      } else if (this.videoWasPlaying) {
         this.videoWasPlaying = false;
         VideoView videoView = (VideoView) this.rootView.findViewById(R.id.story_video);
         // The surface is raised above other views before start, and resetVideoSurface keeps it
         // that way until playback moves past position 0.
         videoView.setZOrderOnTop(true);
         this.resetVideoSurface(videoView);
         videoView.start();
      }

      // SDK_INT greater than Q means API 30 or newer. The prompt is shown again on later resumes
      // only if it was shown before and notifications are still off.
      if (this.notificationPromptShown && Build.VERSION.SDK_INT > Build.VERSION_CODES.Q && !NotificationManagerCompat.from(this.getActivity()).areNotificationsEnabled()) {
         this.showNotificationPrompt();
      }

      try {
         if (!this.initialized) {
            this.initialized = true;
            StorageManager storage = StorageManager.createForId("default");
            // The renew strip appears only when matches_renew_strip holds a non-empty text, which
            // then becomes the button label.
            if (!storage.getString("matches_renew_strip", "").equals("")) {
               this.showRenewStrip(storage.getString("matches_renew_strip", null));
            }

            // The notification prompt is checked before the photo prompt further down. Both use
            // the same photo_prompt view, and showPhotoPrompt does nothing once this one has been
            // shown.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q && !NotificationManagerCompat.from(this.getActivity()).areNotificationsEnabled()) {
               this.showNotificationPrompt();
            }

            this.prefs = this.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            this.numMatches = this.prefs.getInt("num_matches", 8);
            // The story video is prepared only when the server has enabled show_fake_video. A
            // stored local path is reused only if the file still exists; otherwise the path is
            // cleared and hasLocalVideo is set false.
            if (this.prefs.getBoolean("show_fake_video", false)) {
               if (!this.prefs.getString("local_video_path", "").equals("")) {
                  this.localVideoPath = this.prefs.getString("local_video_path", "");
                  if (!this.localVideoPath.equals("") && !(new File(this.localVideoPath)).exists()) {
                     this.localVideoPath = "";
                     this.hasLocalVideo = false;
                     this.fetchVideoUrl();
                  } else {
                     this.hasLocalVideo = true;
                  }
               }

               // fetchVideoUrl runs here whenever show_fake_video is set, whether or not a local
               // copy was found above.
               this.fetchVideoUrl();
            }

            // When caching is disabled, cache_time is forced to 0. That value is what the cache
            // loader below receives as the stored cache time.
            if (!this.prefs.getBoolean("can_cache", true)) {
               this.prefs.edit().putLong("cache_time", 0L).apply();
               this.prefs = this.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            }

            if (this.prefs.getBoolean("nophoto_prompt", false)) {
               this.showPhotoPrompt();
            }

            // Scans every network and ORs the connected state of those whose legacy type is 1,
            // ConnectivityManager.TYPE_WIFI. Mobile-only connections leave hasNetwork false.
            ConnectivityManager connectivityManager = (ConnectivityManager) this.getActivity().getSystemService("connectivity");
            Network[] allNetworks = connectivityManager.getAllNetworks();
            int length = allNetworks.length;
            boolean wifiConnected = false;
            for (int index = 0; index < length; index++) {
               NetworkInfo networkInfo = connectivityManager.getNetworkInfo(allNetworks[index]);
               if (networkInfo.getType() == 1) {
                  wifiConnected |= networkInfo.isConnected();
               }
            }

            this.hasNetwork = wifiConnected;
            // RECEIVER_NOT_EXPORTED restricts these receivers to broadcasts sent from inside this
            // app.
            androidx.core.content.ContextCompat.registerReceiver(this.getActivity(), this.countReceiver, new IntentFilter("count_update"), androidx.core.content.ContextCompat.RECEIVER_NOT_EXPORTED);
            androidx.core.content.ContextCompat.registerReceiver(this.getActivity(), this.freeMsgReceiver, new IntentFilter("free-msg-update"), androidx.core.content.ContextCompat.RECEIVER_NOT_EXPORTED);
            androidx.core.content.ContextCompat.registerReceiver(this.getActivity(), this.positionReceiver, new IntentFilter("position"), androidx.core.content.ContextCompat.RECEIVER_NOT_EXPORTED);
            androidx.core.content.ContextCompat.registerReceiver(this.getActivity(), this.prefChangedReceiver, new IntentFilter("pref-changed"), androidx.core.content.ContextCompat.RECEIVER_NOT_EXPORTED);
            // Unread total for the header badge. A menuCount of -1 means no cap. Otherwise larger
            // totals are clipped, so a total of 150 with menuCount 99 shows 99+.
            int headerTotal = this.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).getInt("header_total", 0);
            if (headerTotal > 0) {
               this.rootView.findViewById(R.id.messages_count).setVisibility(View.VISIBLE);
               int menuLimit = ((OldBaseActivity) this.getActivity()).menuCount;
               if (menuLimit == -1) {
                  ((TextView) this.rootView.findViewById(R.id.messages_count)).setText(Integer.toString(headerTotal));
               } else if (headerTotal > menuLimit) {
                  ((TextView) this.rootView.findViewById(R.id.messages_count)).setText(menuLimit + "+");
               } else {
                  ((TextView) this.rootView.findViewById(R.id.messages_count)).setText(Integer.toString(headerTotal));
               }
            } else {
               this.rootView.findViewById(R.id.messages_count).setVisibility(View.GONE);
            }

            // Both lists are recreated before the cache loader is queued, so the loader starts
            // from empty queues.
            this.profiles = new ArrayList<>();
            this.seenProfiles = new ArrayList<>();
            long currentTimeMillis = System.currentTimeMillis();
            this.prefs = this.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            // The loader gets the current time, the last cache_time and cache_mins (default 10),
            // from which it can judge whether cached profiles are still valid.
            long cacheTime = this.prefs.getLong("cache_time", 0L);
            int cacheMins = this.prefs.getInt("cache_mins", 10);
            this.executor.execute(new QuickMatchCacheLoader(this, currentTimeMillis, cacheTime, cacheMins, 1));
            // The launch flag is consumed once: when it is set, it is cleared and the count
            // refresh below is skipped for this resume.
            if (this.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).getBoolean("launch", false)) {
               this.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("launch", false).apply();
            } else {
               try {
                  // When counts_changed is set, a full launch-info call is made and the flag is
                  // cleared. Otherwise the activity only refreshes this fragment's counts.
                  if (this.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).getBoolean("counts_changed", false)) {
                     ((OldBaseActivity) this.getActivity()).sendAppLaunchInfo("matches", false, false);
                     this.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("counts_changed", false).apply();
                  } else {
                     ((OldBaseActivity) this.getActivity()).refreshFragmentCounts(this);
                  }
               } catch (Exception e) {
                  e.printStackTrace();
               }
            }

            // call_getcount is a one-shot flag in the default StorageManager; it is cleared before
            // the deeplink_recall pre-launch call.
            if (storage.getBoolean("call_getcount", false)) {
               storage.putBoolean("call_getcount", false);
               ((OldBaseActivity) this.getActivity()).sendPreLaunchInfo("deeplink_recall", false);
            }

            this.showGreenDialog();
         }
      } catch (Exception e) {
      }

      ((OldBaseActivity) this.getActivity()).refreshDrawer();
   }

   public final void fetchVideoUrl() {
      // Requests the bytes at the stored video_url as a raw ByteArrayRequest with an empty header
      // map. ResponseHandler mode 0 receives the result.
      ByteArrayRequest request = new ByteArrayRequest(this.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("video_url", ""), new ResponseHandler(this, 0), new MiscCallbacks(1), new HashMap<>());
      ((TalvoMexApplication) this.getActivity().getApplication()).submitRequest(request, this);
   }

   public final void showGreenDialog() {
      try {
         this.prefs = this.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
         // to_show_green_dialog is one-shot. It is cleared below even when starting the activity
         // throws, because the editor code sits outside the inner try.
         if (this.prefs.getBoolean("to_show_green_dialog", false)) {
            try {
               // A custom animation with resource ids 0 and 0 opens PaymentSuccessActivity with no
               // transition.
               Bundle bundle = ActivityOptions.makeCustomAnimation(this.getActivity(), 0, 0).toBundle();
               this.startActivity(new Intent(this.getActivity(), PaymentSuccessActivity.class), bundle);
               final Handler handler = new Handler();
               // ShowProfileTask mode 3 runs one second after the activity is started.
               handler.postDelayed(new ShowProfileTask(this, 3), 1000L);
            } catch (Exception e) {
            }

            SharedPreferences.Editor editor = this.prefs.edit();
            editor.putBoolean("to_show_green_dialog", false);
            editor.apply();
         }
      } catch (Exception e) {
      }
   }

   public final void loadMatches() {
      try {
         this.prefs = this.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
         JSONObject object = new JSONObject();
         // The request asks for profiles starting at offset 0. RequestSigner signs the JSON with
         // the current time into the parameter map sent with the request.
         object.put("start", 0);
         long currentTimeMillis = System.currentTimeMillis();
         HashMap params = (new RequestSigner(this.getActivity(), 7)).sign(object, currentTimeMillis);
         // ResponseHandler mode 7 handles success and mode 8 handles errors; the final 26 is
         // passed through to ApiRequest5.
         ApiRequest5 request = new ApiRequest5("https://www.app.example/api/home/", new ResponseHandler(this, 7), new ResponseHandler(this, 8), params, 26);
         ((TalvoMexApplication) this.getActivity().getApplication()).submitRequest(request, this);
      } catch (Exception e) {
      }
   }

   public final void requestLoaderCheck() {
      try {
         // The checkLoader request is sent only when caching is allowed, the same can_cache flag
         // that handleMatchResponse sets from profiles_cache.
         if (this.prefs.getBoolean("can_cache", true)) {
            JSONObject object = new JSONObject();
            object.put("type", "checkLoader");
            long currentTimeMillis = System.currentTimeMillis();
            HashMap params = (new RequestSigner(this.getActivity(), 7)).sign(object, currentTimeMillis);
            ApiRequest8 request = new ApiRequest8(new MiscCallbacks(8), new MiscCallbacks(1), params, 27);
            ((TalvoMexApplication) this.getActivity().getApplicationContext()).submitRequest(request, this);
         }
      } catch (Throwable e) {
      }
   }

   public final void advanceProfile() {
      ScrollView scrollView = (ScrollView) this.rootView.findViewById(R.id.sticky_scroll);
      // Scrolls back to the top so the next profile is not shown part-way down.
      scrollView.smoothScrollTo(0, 0);

      if (this.profiles.size() > 0) {
         // The queue head is handed off and removed. With three profiles queued, two remain and
         // ShowProfileTask mode 8 is posted; with one queued, the list becomes empty and the reset
         // branch runs.
         this.nextProfile = (JSONObject) this.profiles.get(0);
         // The background task is queued before remove(0), with the profile already copied into
         // nextProfile.
         this.executor.execute(new ShowProfileTask(this, 7));
         this.profiles.remove(0);
         if (this.profiles.size() > 0) {
            try {
               (new Handler()).post(new ShowProfileTask(this, 8));
            } catch (Exception e) {
            }
         } else {
            // When the queue runs out, a loader check is sent, the progress view replaces the
            // profile view, both lists and profileIndex are reset, and ShowProfileTask mode 2 is
            // posted.
            this.requestLoaderCheck();
            this.rootView.findViewById(R.id.qmatch_progress).setVisibility(View.VISIBLE);
            this.rootView.findViewById(R.id.root_view).setVisibility(View.GONE);
            this.profileIndex = 0;
            this.profiles = new ArrayList<>();
            this.seenProfiles = new ArrayList<>();
            (new Handler()).post(new ShowProfileTask(this, 2));
         }
      } else {
         // Reached when advance is called on an already empty queue. It performs the same reset as
         // the branch above.
         this.requestLoaderCheck();
         this.rootView.findViewById(R.id.qmatch_progress).setVisibility(View.VISIBLE);
         this.rootView.findViewById(R.id.root_view).setVisibility(View.GONE);
         this.profileIndex = 0;
         this.profiles = new ArrayList<>();
         this.seenProfiles = new ArrayList<>();
         (new Handler()).post(new ShowProfileTask(this, 2));
      }

      this.prefs = this.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
      // Three separate counters each grow by one per advance, so the video, likes-visits popup and
      // add-photo popup can each be reset on their own schedule.
      this.prefs.edit().putInt("like_skip_count", this.prefs.getInt("like_skip_count", 0) + 1).putInt("like_skip_count_popup", this.prefs.getInt("like_skip_count_popup", 0) + 1).putInt("like_skip_photo_popup", this.prefs.getInt("like_skip_photo_popup", 0) + 1).apply();
      this.prefs = this.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
      int likeSkipCount = this.prefs.getInt("like_skip_count", 0);
      int popupCount = this.prefs.getInt("like_skip_count_popup", 0);
      int photoPopupCount = this.prefs.getInt("like_skip_photo_popup", 0);
      // Each threshold defaults to 20. With video_profiles at 20, the story triggers on the
      // advance that brings like_skip_count to 20.
      this.videoThreshold = this.prefs.getInt("video_profiles", 20);
      this.popupThreshold = this.prefs.getInt("popup_profiles", 20);
      this.noPhotoThreshold = this.prefs.getInt("nophoto_profiles", 20);
      boolean showFakeVideo = this.prefs.getBoolean("show_fake_video", false);
      String countText = "";
      // Plays the story video when the server enabled it and the advance counter has reached the
      // threshold.
      if (showFakeVideo && likeSkipCount >= this.videoThreshold) {
         try {
            this.fakeVideoUrl = this.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("video_url", "");
            this.rootView.findViewById(R.id.bottom_layout_space).setVisibility(View.VISIBLE);
            // An empty skip_like value is reported as soon as the story starts, before any user
            // choice.
            this.sendStorySkip("");
            this.showPauseButton();
            this.storyStopped = false;
            this.muted = false;
            ((AppCompatImageView) this.rootView.findViewById(R.id.sound_icon)).setImageDrawable(this.getActivity().getResources().getDrawable(R.drawable.video_unmute));
            ((TextView) this.rootView.findViewById(R.id.mute_text)).setText("MUTE");
            this.rootView.findViewById(R.id.skip_video).setOnClickListener(new ProfileFragmentClickListener(this, 15));
            // Turning show_fake_video off and zeroing the counter makes the story play once. It
            // can only return after a later response sets storycounter back to 0.
            this.prefs.edit().putBoolean("show_fake_video", false).putInt("like_skip_count", 0).apply();
            this.rootView.findViewById(R.id.video_view_wrap).setVisibility(View.VISIBLE);
            VideoView video = (VideoView) this.rootView.findViewById(R.id.story_video);
            // The downloaded file is used when it was found on disk; otherwise the remote URL is
            // streamed.
            if (this.hasLocalVideo) {
               video.setVideoPath(this.localVideoPath);
            } else {
               video.setVideoPath(this.fakeVideoUrl);
            }

            video.seekTo(0);
            video.setZOrderOnTop(true);
            this.resetVideoSurface(video);
            video.start();
            // Completion and prepared listeners are attached after start() is called on the view.
            video.setOnCompletionListener(new CompletionHandler(this, 1));
            video.setOnPreparedListener(new VideoPreparedListener(this, 1));
         } catch (Exception e) {
         }
      }

      // The likes-visits popup and the add-photo popup are exclusive: when the first branch is
      // taken, the photo popup is not considered on this advance.
      if (this.prefs.getBoolean("show_likes_visits_popup", false) && popupCount >= this.popupThreshold) {
         try {
            // The flag and counter are cleared before the badge check, so if neither badge is
            // visible this trigger is used up without showing anything.
            this.prefs.edit().putBoolean("show_likes_visits_popup", false).putInt("like_skip_count_popup", 0).apply();
            OldBaseActivity obj = (OldBaseActivity) this.getActivity();
            // newBadge picks between two badge layouts: empty uses visitors_count and
            // likesyou_count, otherwise the _new variants. The popup needs at least one of them
            // visible.
            if ((obj.newBadge.equals("") ? obj.findViewById(R.id.visitors_count).getVisibility() : obj.findViewById(R.id.visitors_count_new).getVisibility()) == View.VISIBLE || (obj.newBadge.equals("") ? obj.findViewById(R.id.likesyou_count).getVisibility() : obj.findViewById(R.id.likesyou_count_new).getVisibility()) == View.VISIBLE) {
               // unread_popup_array holds a JSON object, stored as a string by
               // handleMatchResponse, with likes_ and visits_ keys for the button, image and two
               // lines.
               JSONObject popupContent = new JSONObject(this.prefs.getString("unread_popup_array", ""));
               OldBaseActivity activity = (OldBaseActivity) this.getActivity();
               String button;
               String image;
               String textHeader1;
               String textHeader2;
               String type;
               // A likes count of 0 is treated as empty. Likes win when there is any count;
               // otherwise the visits texts are used. For example, a likes text of 3 turns a
               // {likes} placeholder into 3.
               if (!(activity.getLikesCountText().equals("0") ? "" : activity.getLikesCountText()).equals("")) {
                  OldBaseActivity likesActivity = (OldBaseActivity) this.getActivity();
                  if (!likesActivity.getLikesCountText().equals("0")) {
                     countText = likesActivity.getLikesCountText();
                  }
                  button = popupContent.getString("likes_button");
                  image = popupContent.getString("likes_img");
                  textHeader1 = popupContent.getString("likes_line1").replace("{likes}", countText);
                  textHeader2 = popupContent.getString("likes_line2").replace("{likes}", countText);
                  type = "Likes";
               } else {
                  OldBaseActivity visitorsActivity = (OldBaseActivity) this.getActivity();
                  if (!visitorsActivity.getVisitorsCountText().equals("0")) {
                     countText = visitorsActivity.getVisitorsCountText();
                  }
                  button = popupContent.getString("visits_button");
                  image = popupContent.getString("visits_img");
                  textHeader1 = popupContent.getString("visits_line1").replace("{visits}", countText);
                  textHeader2 = popupContent.getString("visits_line2").replace("{visits}", countText);
                  type = "Visitors";
               }

               // The popup image is loaded at HIGH priority from the chosen image URL.
               View popupView = LayoutInflater.from(this.getActivity()).inflate(R.layout.notification_popup, null);
               ((LocalPreferredDraweeView) popupView.findViewById(R.id.user_img)).setPrioritizedUrl(image, Priority2.HIGH);
               this.popup = new PopupWindow(popupView, -1, -1);
               ((TextView) popupView.findViewById(R.id.popup_title)).setText(textHeader1);
               ((TextView) popupView.findViewById(R.id.popup_sub_title)).setText(textHeader2);
               ((TextView) popupView.findViewById(R.id.submit_btn)).setText(button);
               // The close control gets PopupClickListener4 mode 6. The submit button gets an
               // ActionClickListener carrying Likes or Visitors, so the same layout serves both
               // cases.
               popupView.findViewById(R.id.close_popup).setOnClickListener(new PopupClickListener4(this, popupView, 6));
               popupView.findViewById(R.id.submit_btn).setOnClickListener(new ActionClickListener(26, this, type));
               ((TextView) popupView.findViewById(R.id.notification_count)).setText(countText);
               this.popup.setAnimationStyle(R.style.PopupAnimationNull);

               // backPressBlocked is set on the activity while the popup is up; a failed cast is
               // ignored.
               try {
                  ((OldBaseActivity) this.getActivity()).backPressBlocked = true;
               } catch (Exception e) {
               }

               // The popup fills the decor view. As in showDonePopup, the settings that follow
               // take effect through the final update().
               this.popup.showAtLocation(this.getActivity().getWindow().getDecorView().getRootView(), Gravity.FILL, 0, 0);
               this.popup.setOutsideTouchable(true);
               this.popup.setFocusable(true);
               this.popup.setClippingEnabled(false);
               this.popup.setOverlapAnchor(true);
               this.popup.setBackgroundDrawable(new BitmapDrawable());
               androidx.fragment.app.FragmentActivity popupActivity = this.getActivity();
               View bgView = popupView.findViewById(R.id.bg_view);
               View contentBox = popupView.findViewById(R.id.popup_view);
               bgView.setVisibility(View.VISIBLE);
               Animation fadeIn = new AlphaAnimation(0.0F, 1.0F);
               fadeIn.setDuration(200L);
               bgView.startAnimation(fadeIn);
               Animation openAnimation = AnimationUtils.loadAnimation(popupActivity, R.anim.open_popup2);
               openAnimation.setInterpolator(new BounceInterpolator2(0.7F, 1.5F));
               contentBox.startAnimation(openAnimation);
               View contentView = this.popup.getContentView();
               DefaultCallbacks callbacks = new DefaultCallbacks(9);
               WeakHashMap viewMap = app.ui.ViewTagStore.viewMap;
               app.ui.ViewCompatHelper.setInsetsListener(contentView, callbacks);
               this.popup.update();
            }
         } catch (Exception e) {
         }
      } else if (this.prefs.getBoolean("show_no_photo_popup", false) && photoPopupCount >= this.noPhotoThreshold) {
         // The flag and counter are cleared before the popup is built, so even a failure below
         // means it will not appear again until the server turns it back on.
         this.prefs.edit().putBoolean("show_no_photo_popup", false).putInt("like_skip_photo_popup", 0).apply();
         this.prefs = this.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
         // Popup and button texts come from photo_pop_text and photo_btn_text, stored by
         // handleMatchResponse.
         View popupView = LayoutInflater.from(this.getActivity()).inflate(R.layout.add_photo_popup, null);
         ((TextView) popupView.findViewById(R.id.pop_text)).setText(this.prefs.getString("photo_pop_text", ""));
         ((TextView) popupView.findViewById(R.id.add_photo_btn)).setText(this.prefs.getString("photo_btn_text", ""));
         // The add button uses PopupClickListener4 mode 8 and close uses mode 9, both bound to
         // this popup view.
         popupView.findViewById(R.id.add_photo_btn).setOnClickListener(new PopupClickListener4(this, popupView, 8));
         popupView.findViewById(R.id.close_popup).setOnClickListener(new PopupClickListener4(this, popupView, 9));
         this.popup = new PopupWindow(popupView, -1, -1);
         this.popup.setAnimationStyle(R.style.PopupAnimationNull);

         try {
            ((OldBaseActivity) this.getActivity()).backPressBlocked = true;
         } catch (Exception e) {
         }

         this.popup.showAtLocation(this.getActivity().getWindow().getDecorView().getRootView(), Gravity.FILL, 0, 0);
         this.popup.setOutsideTouchable(true);
         this.popup.setFocusable(true);
         this.popup.setClippingEnabled(false);
         this.popup.setOverlapAnchor(true);
         this.popup.setBackgroundDrawable(new BitmapDrawable());
         androidx.fragment.app.FragmentActivity popupActivity = this.getActivity();
         View bgView = popupView.findViewById(R.id.bg_view);
         View contentBox = popupView.findViewById(R.id.popup_view);
         // The same fade and bounce effect as the other popups, done here through helper methods.
         Animation fadeIn = com.talvomex.utils.ErrorReporter.createFadeAnimation(bgView, 0, 0.0F, 1.0F);
         fadeIn.setDuration(200L);
         bgView.startAnimation(fadeIn);
         Animation openAnimation = AnimationUtils.loadAnimation(popupActivity, R.anim.open_popup2);
         com.talvomex.utils.ErrorReporter.startPopupAnimation(0.7F, 1.5F, openAnimation, contentBox, openAnimation);
         View contentView = this.popup.getContentView();
         DefaultCallbacks callbacks = new DefaultCallbacks(10);
         WeakHashMap viewMap = app.ui.ViewTagStore.viewMap;
         app.ui.ViewCompatHelper.setInsetsListener(contentView, callbacks);
         this.popup.update();
      }
   }

   /**
    * The label and icon show the action the control will take next, so a muted player reads
    * UNMUTE. The muted flag records the state.
    */
   public final void muteVideo(MediaPlayer player) {
      try {
         this.muted = true;
         player.setVolume(0.0F, 0.0F);
         ((AppCompatImageView) this.rootView.findViewById(R.id.sound_icon)).setImageDrawable(this.getActivity().getResources().getDrawable(R.drawable.video_mute));
         ((TextView) this.rootView.findViewById(R.id.mute_text)).setText("UNMUTE");
      } catch (Throwable e) {
      }
   }

   /**
    * Restores full volume on both channels, 1.0 each, and switches the control back to MUTE.
    */
   public final void unmuteVideo(MediaPlayer player) {
      try {
         this.muted = false;
         player.setVolume(1.0F, 1.0F);
         ((AppCompatImageView) this.rootView.findViewById(R.id.sound_icon)).setImageDrawable(this.getActivity().getResources().getDrawable(R.drawable.video_unmute));
         ((TextView) this.rootView.findViewById(R.id.mute_text)).setText("MUTE");
      } catch (Throwable e) {
      }
   }

   /**
    * While the video plays, the control reads PAUSE and clicks go to ProfileFragmentClickListener
    * mode 17. showPlayButton swaps to PLAY and mode 18.
    */
   public final void showPauseButton() {
      try {
         ((TextView) this.rootView.findViewById(R.id.pause_text)).setText("PAUSE");
         ((AppCompatImageView) this.rootView.findViewById(R.id.pause_icon)).setImageDrawable(this.getActivity().getResources().getDrawable(R.drawable.video_pause));
         this.rootView.findViewById(R.id.pause_video).setOnClickListener(new ProfileFragmentClickListener(this, 17));
      } catch (Exception e) {
      }
   }

   public final void showPlayButton() {
      ((TextView) this.rootView.findViewById(R.id.pause_text)).setText("PLAY");
      ((AppCompatImageView) this.rootView.findViewById(R.id.pause_icon)).setImageDrawable(this.getActivity().getResources().getDrawable(R.drawable.video_play));
      this.rootView.findViewById(R.id.pause_video).setOnClickListener(new ProfileFragmentClickListener(this, 18));
   }

   /**
    * Stops the story for good: storyStopped makes onResume stop playback instead of resuming. The
    * skip is reported with the given skip_like value, and both story containers are hidden.
    */
   public final void hideStory(String skipLike) {
      try {
         VideoView videoView = (VideoView) this.rootView.findViewById(R.id.story_video);
         this.storyStopped = true;
         videoView.stopPlayback();
         this.sendStorySkip(skipLike);
         this.rootView.findViewById(R.id.bottom_layout_space).setVisibility(View.GONE);
         this.rootView.findViewById(R.id.video_view_wrap).setVisibility(View.GONE);
      } catch (Exception e) {
      }
   }

   /**
    * Sends a signed story event whose skip_like is the given value, which advanceProfile passes as
    * empty when the story starts. Failures are dropped silently.
    */
   public final void sendStorySkip(String skipLike) {
      try {
         JSONObject object = new JSONObject();
         object.put("skip_like", skipLike);
         object.put("type", "story");
         long currentTimeMillis = System.currentTimeMillis();
         HashMap params = (new RequestSigner(this.getActivity(), 7)).sign(object, currentTimeMillis);
         ApiRequest8 request = new ApiRequest8(new MiscCallbacks(8), new MiscCallbacks(1), params, 29);
         ((TalvoMexApplication) this.getActivity().getApplication()).submitRequest(request, this);
      } catch (Exception e) {
      }
   }

   /**
    * Swaps the action title for a renew button labelled with the given text, with clicks going to
    * ProfileFragmentClickListener mode 3.
    */
   public final void showRenewStrip(String text) {
      try {
         this.rootView.findViewById(R.id.action_title).setVisibility(View.GONE);
         this.rootView.findViewById(R.id.renew_button).setVisibility(View.VISIBLE);
         ((TextView) this.rootView.findViewById(R.id.renew_button)).setText(text);
         this.rootView.findViewById(R.id.renew_button).setOnClickListener(new ProfileFragmentClickListener(this, 3));
      } catch (Exception e) {
      }
   }

   /**
    * Renders the HTML text with clickable links in black. ShowProfileTask mode 9 is posted after
    * delay milliseconds.
    */
   public final void showNotificationStrip(int delay, String html) {
      try {
         // LinkMovementMethod is needed for the links produced by Html.fromHtml to respond to
         // taps.
         this.rootView.findViewById(R.id.notif_terms).setVisibility(View.VISIBLE);
         ((TextView) this.rootView.findViewById(R.id.notif_text)).setText(Html.fromHtml(html));
         ((TextView) this.rootView.findViewById(R.id.notif_text)).setMovementMethod(LinkMovementMethod.getInstance());
         ((TextView) this.rootView.findViewById(R.id.notif_text)).setLinkTextColor(Color.parseColor("#000000"));
         this.rootView.findViewById(R.id.notif_close).setOnClickListener(new ProfileFragmentClickListener(this, 13));
         (new Handler()).postDelayed(new ShowProfileTask(this, 9), delay);
      } catch (Exception e) {
      }
   }

   public final void showCurrentProfile() {
      try {
         // The interest views are hidden first, so a profile whose interests fail to render does
         // not keep the previous profile's interests. showInterests shows them again when there
         // are any.
         this.rootView.findViewById(R.id.interest_layout).setVisibility(View.GONE);
         this.rootView.findViewById(R.id.pref_interests_txt_qmatch).setVisibility(View.GONE);
         this.rootView.findViewById(R.id.common_interests_qmatch).setVisibility(View.GONE);
         this.rootView.findViewById(R.id.interests_container).setVisibility(View.GONE);
         StorageManager storage = StorageManager.getDefault();
         // Always renders the queue head. An empty queue throws here, and the outer catch skips
         // everything down to the can_cache check.
         this.currentProfile = (JSONObject) this.profiles.get(0);
         int freeMsgCount = storage.getInt("free_msg_count");
         // The free-message line is shown only to users whose mystatus is 0 and who have free
         // messages left. A count of 2 replaces <count> with 2.
         if (this.prefs.getString("mystatus", "0").equals("0") && freeMsgCount > 0) {
            this.rootView.findViewById(R.id.msg_free_txt).setVisibility(View.VISIBLE);
            ((TextView) this.rootView.findViewById(R.id.msg_free_txt)).setText(storage.getFreeMsgText().replace("<count>", "" + freeMsgCount));
         } else {
            this.rootView.findViewById(R.id.msg_free_txt).setVisibility(View.GONE);
         }

         // send_msg_icon chooses the icon: empty hides it, old and new1 pick the first two
         // drawables, and any other value picks the third. A missing key leaves the icon as the
         // previous profile set it.
         if (this.currentProfile.has("send_msg_icon")) {
            if (this.currentProfile.getString("send_msg_icon").equals("")) {
               this.rootView.findViewById(R.id.send_msg_icon).setVisibility(View.GONE);
            } else {
               this.rootView.findViewById(R.id.send_msg_icon).setVisibility(View.VISIBLE);
               if (this.currentProfile.getString("send_msg_icon").equals("old")) {
                  ((AppCompatImageView) this.rootView.findViewById(R.id.send_msg_icon)).setImageDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(this.getActivity(), R.drawable.send_msg_icon_1));
               } else if (this.currentProfile.getString("send_msg_icon").equals("new1")) {
                  ((AppCompatImageView) this.rootView.findViewById(R.id.send_msg_icon)).setImageDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(this.getActivity(), R.drawable.send_msg_icon_2));
               } else {
                  ((AppCompatImageView) this.rootView.findViewById(R.id.send_msg_icon)).setImageDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(this.getActivity(), R.drawable.send_msg_icon_3));
               }
            }
         }

         // A req_access_abtest value of new shows the access icon and upper-cases the label; any
         // other value, or none, hides it and keeps normal case.
         if (this.currentProfile.optString("req_access_abtest").equals("new")) {
            this.rootView.findViewById(R.id.req_access_icon).setVisibility(View.VISIBLE);
            ((TextView) this.rootView.findViewById(R.id.req_access_text)).setAllCaps(true);
         } else {
            this.rootView.findViewById(R.id.req_access_icon).setVisibility(View.GONE);
            ((TextView) this.rootView.findViewById(R.id.req_access_text)).setAllCaps(false);
         }

         // Keys read with getString must be present. A missing one throws JSONException, which the
         // outer catch handles by skipping the rest, including hiding the progress view. Keys read
         // with optString may be absent.
         if (this.currentProfile.getString("profile_line").equals("")) {
            this.rootView.findViewById(R.id.edu_qmatch).setVisibility(View.GONE);
         } else {
            this.rootView.findViewById(R.id.edu_qmatch).setVisibility(View.VISIBLE);
            ((TextView) this.rootView.findViewById(R.id.edu_qmatch)).setText(Html.fromHtml(this.currentProfile.getString("profile_line")));
         }

         ((TextView) this.rootView.findViewById(R.id.show_profile_city)).setText(this.currentProfile.getString("youcity"));
         if (this.currentProfile.optString("city_block").equals("")) {
            this.rootView.findViewById(R.id.city_block).setVisibility(View.GONE);
         } else {
            this.rootView.findViewById(R.id.city_block).setVisibility(View.VISIBLE);
            ((TextView) this.rootView.findViewById(R.id.city_value)).setText(this.currentProfile.optString("city_block"));
         }

         // A JSONException in this inner block skips the remaining attribute rows but still lets
         // the visit be sent and the buttons wired below.
         try {
            ((ViewPager) this.rootView.findViewById(R.id.qmatch_mainpager)).setAdapter(new MultiPageAdapter(this, 14));
            // The page indicator is useful only with two or more photos; a list of 0 or 1 hides
            // it.
            if (this.currentProfile.getJSONArray("youphotos_list").length() <= 1) {
               this.photoIndicator.setVisibility(View.GONE);
            } else {
               this.photoIndicator.setVisibility(View.VISIBLE);
            }

            try {
               // If the indicator cannot bind to the pager it is hidden instead of failing the
               // profile.
               this.photoIndicator.initWithViewPager((ViewPager) this.rootView.findViewById(R.id.qmatch_mainpager));
            } catch (Throwable e) {
               this.photoIndicator.setVisibility(View.GONE);
            }

            // The recommend row appears only for a non-empty mm_recommend_txt.
            if (!this.currentProfile.optString("mm_recommend_txt").equals("")) {
               this.rootView.findViewById(R.id.mm_recommend_layout).setVisibility(View.VISIBLE);
               ((TextView) this.rootView.findViewById(R.id.forward_txt)).setText(this.currentProfile.getString("mm_recommend_txt"));
            } else {
               this.rootView.findViewById(R.id.mm_recommend_layout).setVisibility(View.GONE);
            }

            this.rootView.findViewById(R.id.forward_friend).setOnClickListener(new ProfileFragmentClickListener(this, 9));

            // Each attribute row below is hidden when its value is empty and otherwise shows the
            // value.
            if (this.currentProfile.getString("youimlookingfor").equals("")) {
               this.rootView.findViewById(R.id.iam_looking_block).setVisibility(View.GONE);
            } else {
               this.rootView.findViewById(R.id.iam_looking_block).setVisibility(View.VISIBLE);
               ((TextView) this.rootView.findViewById(R.id.ima_looking_value)).setText(this.currentProfile.getString("youimlookingfor"));
            }

            if (this.currentProfile.getString("youiam").equals("")) {
               this.rootView.findViewById(R.id.iam_block).setVisibility(View.GONE);
            } else {
               this.rootView.findViewById(R.id.iam_block).setVisibility(View.VISIBLE);
               ((TextView) this.rootView.findViewById(R.id.iam_value)).setText(this.currentProfile.getString("youiam"));
            }

            if (this.currentProfile.getString("youzodiac").equals("")) {
               this.rootView.findViewById(R.id.zodiac_sign_block).setVisibility(View.GONE);
            } else {
               this.rootView.findViewById(R.id.zodiac_sign_block).setVisibility(View.VISIBLE);
               ((TextView) this.rootView.findViewById(R.id.zodiac_sign_value)).setText(this.currentProfile.getString("youzodiac"));
            }

            if (this.currentProfile.optString("youlanguage").equals("")) {
               this.rootView.findViewById(R.id.languages_block).setVisibility(View.GONE);
            } else {
               this.rootView.findViewById(R.id.languages_block).setVisibility(View.VISIBLE);
               ((TextView) this.rootView.findViewById(R.id.languages_value)).setText(this.currentProfile.getString("youlanguage"));
            }

            if (this.currentProfile.getString("youdrink").equals("")) {
               this.rootView.findViewById(R.id.drinking_habit_block).setVisibility(View.GONE);
            } else {
               this.rootView.findViewById(R.id.drinking_habit_block).setVisibility(View.VISIBLE);
               ((TextView) this.rootView.findViewById(R.id.drink_value)).setText(this.currentProfile.getString("youdrink"));
            }

            if (this.currentProfile.getString("yousmoke").equals("")) {
               this.rootView.findViewById(R.id.smoking_block).setVisibility(View.GONE);
            } else {
               this.rootView.findViewById(R.id.smoking_block).setVisibility(View.VISIBLE);
               ((TextView) this.rootView.findViewById(R.id.smoke_value)).setText(this.currentProfile.getString("yousmoke"));
            }

            if (this.currentProfile.getString("youeat").equals("")) {
               this.rootView.findViewById(R.id.eating_habit_block).setVisibility(View.GONE);
            } else {
               this.rootView.findViewById(R.id.eating_habit_block).setVisibility(View.VISIBLE);
               ((TextView) this.rootView.findViewById(R.id.eat_value)).setText(this.currentProfile.getString("youeat"));
            }
         } catch (JSONException e) {
         }

         // A visit is recorded for each profile as it is shown; sendVisit queues the work on the
         // executor.
         this.sendVisit(this.currentProfile);
         this.rootView.findViewById(R.id.play_dislike).setOnClickListener(new ProfileFragmentClickListener(this, 10));
         this.rootView.findViewById(R.id.play_like).setOnClickListener(new ProfileFragmentClickListener(this, 11));
         this.rootView.findViewById(R.id.send_msg_layout).setVisibility(View.VISIBLE);
         // The message button keeps its layout text unless the profile supplies
         // send_message_button_text.
         if (!this.currentProfile.optString("send_message_button_text").equals("")) {
            ((TextView) this.rootView.findViewById(R.id.send_msg)).setText(this.currentProfile.optString("send_message_button_text"));
         }

         // RequestMessageClickListener2 mode 1 handles the message button. Mode 0 of the same
         // class is used for request access below.
         this.rootView.findViewById(R.id.send_msg_layout).setOnClickListener(new RequestMessageClickListener2(this, 1));
         this.rootView.findViewById(R.id.report_qmatch).setOnClickListener(new ProfileFragmentClickListener(this, 12));
         // ShowProfileTask mode 5 is posted to the photo pager so it runs after the pager has its
         // new adapter.
         this.rootView.findViewById(R.id.qmatch_mainpager).post(new ShowProfileTask(this, 5));

         try {
            ((TextView) this.rootView.findViewById(R.id.show_profile_name)).setText(this.currentProfile.getString("youname"));
            ((TextView) this.rootView.findViewById(R.id.show_profile_age)).setText(this.currentProfile.getString("youage"));
            boolean mobileVerified;
            // A youmobilenumberstatus other than 0 counts as mobile verified. youfbstatus counts
            // when it is neither empty nor Not Verified. photo_verification_status must equal
            // exactly 1.
            if (this.currentProfile.getInt("youmobilenumberstatus") != 0) {
               mobileVerified = true;
            } else {
               mobileVerified = false;
            }

            boolean fbVerified;
            if (!this.currentProfile.getString("youfbstatus").equals("") && !this.currentProfile.getString("youfbstatus").equals("Not Verified")) {
               fbVerified = true;
            } else {
               fbVerified = false;
            }

            boolean photoVerified;
            if (this.currentProfile.getInt("photo_verification_status") == 1) {
               photoVerified = true;
            } else {
               photoVerified = false;
            }

            // When all three checks pass, only the mobile and photo badges appear and the
            // youfbstatus badge is hidden. Otherwise each badge follows its own check.
            if (mobileVerified && fbVerified && photoVerified) {
               this.rootView.findViewById(R.id.show_profile_photo_verify).setVisibility(View.VISIBLE);
               this.rootView.findViewById(R.id.show_profile_mobile_verify).setVisibility(View.VISIBLE);
               this.rootView.findViewById(R.id.show_profile_fb_verify).setVisibility(View.GONE);
            } else {
               if (mobileVerified) {
                  this.rootView.findViewById(R.id.show_profile_mobile_verify).setVisibility(View.VISIBLE);
               } else {
                  this.rootView.findViewById(R.id.show_profile_mobile_verify).setVisibility(View.GONE);
               }

               if (fbVerified) {
                  this.rootView.findViewById(R.id.show_profile_fb_verify).setVisibility(View.VISIBLE);
               } else {
                  this.rootView.findViewById(R.id.show_profile_fb_verify).setVisibility(View.GONE);
               }

               if (photoVerified) {
                  this.rootView.findViewById(R.id.show_profile_photo_verify).setVisibility(View.VISIBLE);
               } else {
                  this.rootView.findViewById(R.id.show_profile_photo_verify).setVisibility(View.GONE);
               }
            }

            // With no verification at all the whole block and its heading are hidden; otherwise
            // each sub-block follows its check.
            if (!mobileVerified && !fbVerified && !photoVerified) {
               this.rootView.findViewById(R.id.verification_txt_qmatch).setVisibility(View.GONE);
               this.rootView.findViewById(R.id.verify_block).setVisibility(View.GONE);
            } else {
               this.rootView.findViewById(R.id.verification_txt_qmatch).setVisibility(View.VISIBLE);
               this.rootView.findViewById(R.id.verify_block).setVisibility(View.VISIBLE);
               if (mobileVerified) {
                  // A show_contact_request of 1 hides the request-access button even for a
                  // mobile-verified profile.
                  if (this.currentProfile.optInt("show_contact_request") == 1) {
                     this.rootView.findViewById(R.id.req_access).setVisibility(View.GONE);
                  } else {
                     this.rootView.findViewById(R.id.req_access).setVisibility(View.VISIBLE);
                  }

                  this.rootView.findViewById(R.id.mobile_verify_block).setVisibility(View.VISIBLE);
                  ((TextView) this.rootView.findViewById(R.id.show_prof_mobile)).setText(this.currentProfile.getString("mobile_status"));
                  // A request_access of 0 offers the request. Any other value shows Request sent
                  // with ClickRouter2 mode 1 as the click handler.
                  if (this.currentProfile.getInt("request_access") == 0) {
                     ((TextView) this.rootView.findViewById(R.id.req_access_text)).setText("Request Access");
                     this.rootView.findViewById(R.id.req_access).setOnClickListener(new RequestMessageClickListener2(this, 0));
                  } else {
                     ((TextView) this.rootView.findViewById(R.id.req_access_text)).setText("Request sent");
                     this.rootView.findViewById(R.id.req_access).setOnClickListener(new ClickRouter2(1));
                  }
               } else {
                  this.rootView.findViewById(R.id.mobile_verify_block).setVisibility(View.GONE);
               }

               if (fbVerified) {
                  this.rootView.findViewById(R.id.fb_verify_block).setVisibility(View.VISIBLE);
                  ((TextView) this.rootView.findViewById(R.id.show_prof_fb)).setText(this.currentProfile.getString("youfbstatus"));
               } else {
                  this.rootView.findViewById(R.id.fb_verify_block).setVisibility(View.GONE);
               }

               if (photoVerified) {
                  this.rootView.findViewById(R.id.photo_verify_block).setVisibility(View.VISIBLE);
               } else {
                  this.rootView.findViewById(R.id.photo_verify_block).setVisibility(View.GONE);
               }
            }

            // Education and profession text are rendered as HTML.
            if (this.currentProfile.getString("youeducation").equals("")) {
               this.rootView.findViewById(R.id.edu_block).setVisibility(View.GONE);
            } else {
               this.rootView.findViewById(R.id.edu_block).setVisibility(View.VISIBLE);
               ((TextView) this.rootView.findViewById(R.id.show_profile_edu_value)).setText(Html.fromHtml(this.currentProfile.getString("youeducation")));
            }

            if (this.currentProfile.getString("youprofession").equals("")) {
               this.rootView.findViewById(R.id.prof_block).setVisibility(View.GONE);
            } else {
               this.rootView.findViewById(R.id.prof_block).setVisibility(View.VISIBLE);
               ((TextView) this.rootView.findViewById(R.id.show_profile_prof_value)).setText(Html.fromHtml(this.currentProfile.getString("youprofession")));
            }

            // About-me text is shown only when youaboutmestatus is 1. It is URL-decoded as UTF-8,
            // trimmed and then rendered as HTML.
            if (this.currentProfile.getString("youaboutmestatus").equals("1") && !this.currentProfile.getString("youaboutme").equals("")) {
               this.rootView.findViewById(R.id.aboutme_txt_qmatch).setVisibility(View.VISIBLE);
               this.rootView.findViewById(R.id.about_me_qmatch).setVisibility(View.VISIBLE);
               ((TextView) this.rootView.findViewById(R.id.about_me_qmatch)).setText(Html.fromHtml(URLDecoder.decode(this.currentProfile.getString("youaboutme"), "UTF-8").trim()));
            } else {
               this.rootView.findViewById(R.id.aboutme_txt_qmatch).setVisibility(View.GONE);
               this.rootView.findViewById(R.id.about_me_qmatch).setVisibility(View.GONE);
            }

            this.showInterests();
         } catch (Exception e) {
         }

         // The progress view is swapped for the profile view only after the main fields were
         // filled without an uncaught exception.
         this.rootView.findViewById(R.id.qmatch_progress).setVisibility(View.GONE);
         this.rootView.findViewById(R.id.root_view).setVisibility(View.VISIBLE);
         // Prefetch the first photos of the next profiles when not on Wi-Fi.
         if (!this.hasNetwork && this.profiles.size() > 1) {
            // urlToResource maps URLs already held locally. Only the first original photo of each
            // of the next four profiles, indexes 1 to 4, is dispatched when missing; with three
            // profiles queued only indexes 1 and 2 are checked.
            HashMap imageCache = LocalPreferredDraweeView.urlToResource;
            Object cached = imageCache.get(((JSONObject) this.profiles.get(1)).getJSONArray("youphotos_list").getJSONObject(0).getString("original"));
            Priority2 priority = Priority2.LOW;
            if (cached == null) {
               MessageDispatcher.dispatch(((JSONObject) this.profiles.get(1)).getJSONArray("youphotos_list").getJSONObject(0).getString("original"), priority);
            }

            if (this.profiles.size() > 2 && imageCache.get(((JSONObject) this.profiles.get(2)).getJSONArray("youphotos_list").getJSONObject(0).getString("original")) == null) {
               MessageDispatcher.dispatch(((JSONObject) this.profiles.get(2)).getJSONArray("youphotos_list").getJSONObject(0).getString("original"), priority);
            }

            if (this.profiles.size() > 3 && imageCache.get(((JSONObject) this.profiles.get(3)).getJSONArray("youphotos_list").getJSONObject(0).getString("original")) == null) {
               MessageDispatcher.dispatch(((JSONObject) this.profiles.get(3)).getJSONArray("youphotos_list").getJSONObject(0).getString("original"), priority);
            }

            if (this.profiles.size() > 4 && imageCache.get(((JSONObject) this.profiles.get(4)).getJSONArray("youphotos_list").getJSONObject(0).getString("original")) == null) {
               MessageDispatcher.dispatch(((JSONObject) this.profiles.get(4)).getJSONArray("youphotos_list").getJSONObject(0).getString("original"), priority);
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      // Runs even when rendering failed above. When caching is allowed, ShowProfileTask mode 6 is
      // posted.
      if (this.prefs.getBoolean("can_cache", true)) {
         (new Handler()).post(new ShowProfileTask(this, 6));
      }
   }

   public final void sendVisit(JSONObject profile) throws JSONException {
      // userid is read outside the try, so a profile without it throws JSONException to the caller
      // and no visit is queued.
      String userId = profile.getString("userid");

      try {
         this.prefs = this.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
         if (this.prefs.getBoolean("track_amplitude", false)) {
            TalvoMexApplication application = (TalvoMexApplication) this.getActivity().getApplication();
            application.trackScreenChange("Visit sent");
         }

         // VisitRecordRunnable mode 0 records the visit with the user id on the executor. If the
         // executor has been shut down, the rejection is swallowed by the catch.
         this.executor.execute(new VisitRecordRunnable(this, userId, 0));
      } catch (Exception e) {
      }
   }

   /**
    * Reports the profile on screen. The JSON body is built outside the try, so a missing youname
    * or userid propagates JSONException to the caller, while signing and submit errors are
    * swallowed.
    */
   public final void reportUser(String content, String explanation) throws JSONException {
      if (this.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).getBoolean("track_amplitude", false)) {
         TalvoMexApplication application = (TalvoMexApplication) this.getActivity().getApplication();
         application.trackScreenChange("Report user sent");
      }

      // The payload carries the report type, the profile's youname, its userid as vid, and the
      // caller's explanation and content.
      JSONObject object = new JSONObject();
      object.put("type", "report");
      object.put("youname", this.currentProfile.getString("youname"));
      object.put("vid", this.currentProfile.getString("userid"));
      object.put("expl", explanation);
      object.put("content", content);

      try {
         long currentTimeMillis = System.currentTimeMillis();
         HashMap params = (new RequestSigner(this.getActivity(), 7)).sign(object, currentTimeMillis);
         // ResponseHandler modes 1 and 2 handle the result. The extra false argument selects a
         // different ApiRequest8 constructor from the other calls.
         ApiRequest8 request = new ApiRequest8(new ResponseHandler(this, 1), new ResponseHandler(this, 2), params, 26, false);
         ((TalvoMexApplication) this.getActivity().getApplication()).submitRequest(request, this);
      } catch (Exception e) {
      }
   }

   /**
    * Sends a signed block request for the profile on screen. ResponseHandler modes 5 and 6 handle
    * the result, and every error is swallowed.
    */
   public final void blockUser() {
      try {
         if (this.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).getBoolean("track_amplitude", false)) {
            TalvoMexApplication application = (TalvoMexApplication) this.getActivity().getApplication();
            application.trackScreenChange("Block user sent");
         }

         JSONObject object = new JSONObject();
         object.put("type", "block");
         object.put("youname", this.currentProfile.getString("youname"));
         object.put("vid", this.currentProfile.getString("userid"));
         long currentTimeMillis = System.currentTimeMillis();
         HashMap params = (new RequestSigner(this.getActivity(), 7)).sign(object, currentTimeMillis);
         ApiRequest5 request = new ApiRequest5(new ResponseHandler(this, 5), new ResponseHandler(this, 6), params, 0);
         ((TalvoMexApplication) this.getActivity().getApplication()).submitRequest(request, this);
      } catch (Exception e) {
      }
   }

   /**
    * A mystatus of 0 opens the upgrade popup tagged with the section, so likes gives
    * Android_Popup_likes. Other users go to the matching list fragment.
    */
   public final void openCountsOrLogin(String section) {
      this.prefs = this.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
      if (this.prefs.getString("mystatus", "0").equals("0")) {
         ((OldBaseActivity) this.getActivity()).openUpgradePopup("popup", "Android_Popup_".concat(section), "", "", "");
      } else {
         Fragment fragment;
         // Only likes, in any case, selects LikesYouFragment; every other section falls through to
         // VisitorsFragment.
         if (section.equalsIgnoreCase("likes")) {
            fragment = new LikesYouFragment();
         } else {
            fragment = new VisitorsFragment();
         }

         // An empty argument bundle is attached before the activity shows the fragment.
         fragment.setArguments(new Bundle());
         ((OldBaseActivity) this.getActivity()).showFragment(fragment);
      }
   }

   public final void openPhotoMandatory(String from) {
      // Opens the photo-required screen with no transition animation. The from extra records which
      // caller opened it.
      Bundle bundle = ActivityOptions.makeCustomAnimation(this.getActivity(), 0, 0).toBundle();
      Intent intent = new Intent(this.getActivity(), PhotoMandatoryPopupActivity.class);
      intent = intent.putExtra("from_direct_activity", false);
      intent = intent.putExtra("from", from);
      this.startActivity(intent, bundle);
   }

   /**
    * Shows the mutual-like popup for the given profile and replaces any popup already open. The
    * JSON fields are read with getString, so missing keys throw to the caller after the old popup
    * is dismissed.
    */
   public final void showMatchPopup(String text, JSONObject profile) throws JSONException {
      try {
         // A popup left showing is dismissed before the popup field is overwritten, so it is not
         // left on screen without a reference.
         if (this.popup != null && this.popup.isShowing()) {
            this.popup.dismiss();
         }
      } catch (Exception e) {
      }

      // urname gets the user's own stored username and myname the other profile's name. The other
      // profile's thumbnail loads at HIGH priority and the user's own mythumbpath at CRITICAL.
      View view = ((LayoutInflater) this.getActivity().getSystemService("layout_inflater")).inflate(R.layout.old_like_eachother, null);
      ((TextView) view.findViewById(R.id.urname)).setText(this.prefs.getString("username", ""));
      ((TextView) view.findViewById(R.id.myname)).setText(profile.getString("youname"));
      ((LocalPreferredDraweeView) view.findViewById(R.id.myimage)).setPrioritizedUrl(profile.getJSONArray("youphotos_list").getJSONObject(0).getString("thumbnail"), Priority2.HIGH);
      ((LocalPreferredDraweeView) view.findViewById(R.id.yourimage)).setPrioritizedUrl(this.prefs.getString("mythumbpath", ""), Priority2.CRITICAL);
      // Unlike the other popups this one uses PopupAnimation, is anchored on rootView and is added
      // to the activity's popupStack.
      this.popup = new PopupWindow(view, -1, -1);
      this.popup.setAnimationStyle(R.style.PopupAnimation);
      ((OldBaseActivity) this.getActivity()).popupStack.add(this.popup);
      this.popup.showAtLocation(this.rootView, Gravity.FILL, 0, 0);
      this.popup.setOutsideTouchable(true);
      this.popup.setFocusable(true);
      this.popup.setClippingEnabled(false);
      this.popup.setOverlapAnchor(true);
      this.popup.setBackgroundDrawable(new BitmapDrawable());
      // update() applies the touch, focus and clipping settings changed after showAtLocation.
      this.popup.update();
      ((TextView) view.findViewById(R.id.bothlike_txt)).setText(text);
      // Keep matching uses ProfileFragmentClickListener mode 19, and send message carries the
      // matched profile into ShareOrChatClickListener mode 1.
      view.findViewById(R.id.keep_matching).setOnClickListener(new ProfileFragmentClickListener(this, 19));
      view.findViewById(R.id.send_msg).setOnClickListener(new ShareOrChatClickListener(this, profile, 1));
      // AnimationTask modes 8 to 12 run on the popup's parts. The tick starts after 500 ms and the
      // rest after their views are laid out.
      view.findViewById(R.id.popup_tick).postDelayed(new AnimationTask(8, view), 500L);
      view.findViewById(R.id.pop_cnt_layout).post(new AnimationTask(9, view));
      view.findViewById(R.id.bothlike_btns).post(new AnimationTask(10, view));
      view.findViewById(R.id.bothlike_firstbox).post(new AnimationTask(11, view));
      view.findViewById(R.id.bothlike_secondbox).post(new AnimationTask(12, view));
   }

   /**
    * Shows at most one of the likes and visits shortcuts and queues a follow-up task anchored to
    * its icon. If showPopups is set, the activity's pending popups are shown even when both counts
    * are zero.
    */
   public final void updateLikesVisitsIcons(int visitCount, int likeCount, boolean showPopups) {
      StorageManager.createForId("default");
      int total = visitCount + likeCount;

      try {
         // A total of 0 hides both shortcuts. Likes take precedence otherwise: 5 visits and 2
         // likes show only likes, while 5 visits and 0 likes show visits.
         if (total == 0) {
            this.rootView.findViewById(R.id.my_likes).setVisibility(View.GONE);
            this.rootView.findViewById(R.id.my_visits).setVisibility(View.GONE);
         } else {
            ((AppCompatImageView) this.rootView.findViewById(R.id.qm_likes_ic)).setImageDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(this.getActivity(), R.drawable.ic_likes_see_icon));
            ((AppCompatImageView) this.rootView.findViewById(R.id.qm_visits_ic)).setImageDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(this.getActivity(), R.drawable.ic_visits_see_icon));
            if (likeCount > 0) {
               this.rootView.findViewById(R.id.my_visits).setVisibility(View.GONE);
               this.rootView.findViewById(R.id.my_likes).setVisibility(View.VISIBLE);
               this.rootView.findViewById(R.id.my_likes).setOnClickListener(new ProfileFragmentClickListener(this, 14));
            } else {
               this.rootView.findViewById(R.id.my_likes).setVisibility(View.GONE);
               this.rootView.findViewById(R.id.my_visits).setVisibility(View.VISIBLE);
               this.rootView.findViewById(R.id.my_visits).setOnClickListener(new ProfileFragmentClickListener(this, 16));
            }

            // The LocationRefreshTask is posted to the visible icon so it runs after layout. It
            // receives both counts, showPopups, and mode 0 for likes or 1 for visits.
            if (likeCount > 0) {
               this.rootView.findViewById(R.id.qm_likes_ic).post(new LocationRefreshTask(this, showPopups, likeCount, visitCount, 0));
            } else {
               this.rootView.findViewById(R.id.qm_visits_ic).post(new LocationRefreshTask(this, showPopups, likeCount, visitCount, 1));
            }
         }

         if (showPopups) {
            ((OldBaseActivity) this.getActivity()).showPendingPopups();
         }
      } catch (Exception e) {
      }
   }

   /**
    * Shows a tooltip balloon summarising new likes and visits under whichever shortcut icon is
    * visible. It does nothing when both counts are 0.
    */
   public final void showSuggestionBalloon(int likeCount, int visitCount) {
      if (visitCount + likeCount > 0) {
         // Both activity counters are reset before the balloon is built.
         try {
            ((OldBaseActivity) this.getActivity()).firstCounter = 0;
            ((OldBaseActivity) this.getActivity()).secondCounter = 0;

            // The previous balloon is dismissed. On first use balloon is null, and the resulting
            // exception is caught.
            try {
               this.balloon.dismiss();
            } catch (Exception e) {
            }

            View view = LayoutInflater.from(this.getActivity()).inflate(R.layout.old_notification_sugg_box, null);
            if (visitCount > 0) {
               view.findViewById(R.id.notif_icon2).setVisibility(View.VISIBLE);
               view.findViewById(R.id.notif_text2).setVisibility(View.VISIBLE);
               // Labels are singular only for exactly 1, so 1 gives 1 new Visitor and 3 gives 3
               // new Visitors. A count of 0 hides that row.
               if (visitCount > 1) {
                  ((TextView) view.findViewById(R.id.notif_text2)).setText(visitCount + " new Visitors");
               } else {
                  ((TextView) view.findViewById(R.id.notif_text2)).setText(visitCount + " new Visitor");
               }
            } else {
               view.findViewById(R.id.notif_icon2).setVisibility(View.GONE);
               view.findViewById(R.id.notif_text2).setVisibility(View.GONE);
            }

            if (likeCount > 0) {
               view.findViewById(R.id.notif_icon).setVisibility(View.VISIBLE);
               view.findViewById(R.id.notif_text).setVisibility(View.VISIBLE);
               if (likeCount > 1) {
                  ((TextView) view.findViewById(R.id.notif_text)).setText(likeCount + " new Likes");
               } else {
                  ((TextView) view.findViewById(R.id.notif_text)).setText(likeCount + " new Like");
               }
            } else {
               view.findViewById(R.id.notif_icon).setVisibility(View.GONE);
               view.findViewById(R.id.notif_text).setVisibility(View.GONE);
            }

            // The anchor follows updateLikesVisitsIcons: the likes icon when my_likes is visible,
            // otherwise the visits icon.
            View anchor = this.rootView.findViewById(R.id.my_likes).getVisibility() == View.VISIBLE ? this.rootView.findViewById(R.id.qm_likes_ic) : this.rootView.findViewById(R.id.qm_visits_ic);
            // Binding to the view lifecycle owner lets the balloon library dismiss it with the
            // view. Outside touches do not dismiss it automatically but go to
            // BalloonOutsideTouchListener.
            this.balloon = new Balloon.Builder(this.getActivity()).setLayout(view).setLifecycleOwner(this.getViewLifecycleOwner())
                    .setBackgroundDrawableResource(R.drawable.sugg_box_with_arrow).setCornerRadius(5.0F)
                    .setArrowPosition(0.05F).setElevation(0).setArrowColor(Color.parseColor("#fe5455"))
                    .setArrowSize(0).setDismissWhenTouchOutside(false).setMarginRight(25).setPaddingTop(3)
                    .setPaddingBottom(3).setBalloonAnimationStyle(R.style.TooltipAnimation)
                    .setArrowPositionRules(ArrowPositionRules.ALIGN_ANCHOR)
                    .setOnBalloonOutsideTouchListener(new BalloonOutsideTouchListener(this))
                    .setOnBalloonClickListener(new BalloonClickListener(this, 1)).build();
            // The balloon is shown only while the activity is alive and this fragment is attached
            // and not being removed.
            if (this.getActivity() != null && !this.getActivity().isFinishing() && !this.getActivity().isDestroyed() && !this.isDetached() && !this.isRemoving()) {
               this.balloon.showAlignBottom(anchor);
            }
         } catch (Throwable e) {
         }
      }
   }

   /**
    * The response is a JSON envelope whose data, nonce and signature go to PayloadDecryptor. Any
    * failure there yields an empty object, whose getInt("success") then throws.
    */
   public final void handleMatchResponse(String response) {
      // Banned accounts are sent to the ban screen first.
      try {
         Context context = this.getActivity();
         try {
            context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
         } catch (Exception e) {
         }

         String decrypted;
         try {
            JSONObject envelope = new JSONObject(response);
            // The first pass only checks for success code 10; its own exceptions are swallowed, so
            // the main handling below still runs.
            decrypted = PayloadDecryptor.decrypt(envelope.getString("data"), envelope.getString("nonce"), envelope.getString("signature"));
         } catch (Exception e) {
            decrypted = (new JSONObject()).toString();
         }

         if (new JSONObject(decrypted).getInt("success") == 10) {
            Context bannedContext = this.getActivity();
            try {
               bannedContext.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            } catch (Exception e) {
            }
            bannedContext.startActivity(new Intent(bannedContext, UserBannedActivity.class));
         }
      } catch (Exception e) {
      }

      // ready is set before the payload is examined, so it ends up true whatever the outcome.
      this.ready = true;

      try {
         Context context = this.getActivity();
         try {
            context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
         } catch (Exception e) {
         }

         // The envelope is decrypted again for the main handling. The empty-object fallback makes
         // the success lookup throw JSONException, which is reported under the Json tag.
         String decrypted;
         try {
            JSONObject envelope = new JSONObject(response);
            decrypted = PayloadDecryptor.decrypt(envelope.getString("data"), envelope.getString("nonce"), envelope.getString("signature"));
         } catch (Exception e) {
            decrypted = (new JSONObject()).toString();
         }

         JSONObject object = new JSONObject(decrypted);
         // Code 1 carries settings and profiles. Colors, upload prompt counts and texts, and
         // free-message data go to the default StorageManager; cache and popup switches go to
         // MyPref.
         if (object.getInt("success") == 1) {
            StorageManager storage = StorageManager.getDefault();
            storage.putString("like_button_color", object.getString("like_button_color"));
            storage.putString("message_button_color", object.getString("message_button_color"));
            // StorageManager.putInt takes the value first and the key second, the reverse of
            // putString. optInt turns a missing count into 0.
            storage.putInt(object.optInt("like_photo_upload_count"), "like_photo_upload_count");
            storage.putInt(object.optInt("skip_photo_upload_count"), "skip_photo_upload_count");
            storage.putInt(object.optInt("send_message_photo_upload_count"), "send_message_photo_upload_count");
            storage.putInt(object.optInt("contact_photo_upload_count"), "contact_photo_upload_count");
            // Each upload prompt is stored as a small JSON string with title and text, taken from
            // the matching _title and _text fields.
            JSONObject likeContent = new JSONObject();
            likeContent.put("title", object.optString("like_photo_upload_title"));
            likeContent.put("text", object.optString("like_photo_upload_text"));
            JSONObject skipContent = new JSONObject();
            skipContent.put("title", object.optString("skip_photo_upload_title"));
            skipContent.put("text", object.optString("skip_photo_upload_text"));
            JSONObject messageContent = new JSONObject();
            messageContent.put("title", object.optString("send_message_photo_upload_title"));
            messageContent.put("text", object.optString("send_message_photo_upload_text"));
            JSONObject contactContent = new JSONObject();
            contactContent.put("title", object.optString("contact_photo_upload_title"));
            contactContent.put("text", object.optString("contact_photo_upload_text"));
            storage.putString("like_photo_upload_content", likeContent.toString());
            storage.putString("skip_photo_upload_content", skipContent.toString());
            storage.putString("send_message_photo_upload_content", messageContent.toString());
            storage.putString("contact_photo_upload_content", contactContent.toString());
            storage.putInt(object.optInt("one_message"), "free_msg_count");
            storage.putString("free_msg_text", object.optString("one_message_text"));
            // cache_time from the server becomes cache_mins. can_cache is true only when
            // profiles_cache is 0, and show_msg_popup only when buy_more_popup is 1.
            this.prefs.edit().putInt("cache_mins", object.getInt("cache_time"))
                    .putBoolean("can_cache", object.optInt("profiles_cache") == 0)
                    .putBoolean("show_msg_popup", object.optInt("buy_more_popup") == 1).apply();
            this.prefs = this.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            // A changed storycounter_url invalidates the downloaded video by clearing
            // local_video_path, so the old file is not played for the new URL.
            if (!this.prefs.getString("video_url", "").equals(object.getString("storycounter_url"))) {
               this.prefs.edit().putString("local_video_path", "").apply();
               this.prefs = this.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            }

            // A storycounter of 0 turns the story on. storycounter_profiles becomes the video
            // threshold read by advanceProfile.
            this.prefs.edit().putBoolean("show_fake_video", object.getInt("storycounter") == 0)
                    .putInt("video_profiles", object.getInt("storycounter_profiles"))
                    .putString("video_url", object.getString("storycounter_url")).apply();
            // The likes-visits popup is armed when unread_popup_status is positive, with
            // swip_likes_skips as its threshold and unread_popup_array as its content.
            this.prefs.edit().putBoolean("show_likes_visits_popup", object.getInt("unread_popup_status") > 0)
                    .putInt("popup_profiles", object.getInt("swip_likes_skips"))
                    .putString("unread_popup_array", object.getString("unread_popup_array")).apply();
            // The add-photo popup is armed when no_photo_popup_status is positive; its texts and
            // the no_photo_likes_skips threshold are stored with it.
            this.prefs.edit().putBoolean("show_no_photo_popup", object.getInt("no_photo_popup_status") > 0)
                    .putString("photo_pop_text", object.getString("photo_pop_text"))
                    .putString("photo_tip_text", object.getString("photo_tip_text"))
                    .putString("photo_btn_text", object.getString("photo_btn_text"))
                    .putInt("nophoto_profiles", object.getInt("no_photo_likes_skips")).apply();
            this.prefs = this.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            // With the story on and a stored path, a missing file clears the path and requests the
            // video again, while an existing file enables local playback.
            if (object.getInt("storycounter") == 0 && !this.prefs.getString("local_video_path", "").equals("")) {
               this.localVideoPath = this.prefs.getString("local_video_path", "");
               if (!this.localVideoPath.equals("")) {
                  if (!new File(this.localVideoPath).exists()) {
                     this.localVideoPath = "";
                     this.hasLocalVideo = false;
                     this.fetchVideoUrl();
                  } else {
                     this.hasLocalVideo = true;
                  }
               } else {
                  this.hasLocalVideo = true;
               }
            }

            // onboard_show is stored as true only when the server sends 0 for it.
            this.profession = object.getString("my_profession");
            this.getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit()
                    .putString("my_profession", object.getString("my_profession"))
                    .putBoolean("onboard_show", object.optInt("onboard_show") == 0).apply();
            // The decoded object is handed to a background task on the executor, and the method
            // returns without reaching the ThankYouPopupActivity fallback.
            this.executor.execute(new com.google.firebase.messaging.m_2(28, this, object));
            return;
         }

         // Code 2 means nothing to show. Only while no profile has been shown, that is
         // profileIndex 0, an invite screen with a 200 by 200 dp animation, random_text and a
         // share button replaces the profile view.
         if (object.getInt("success") == 2) {
            if (this.profileIndex == 0) {
               this.rootView.findViewById(R.id.qmatch_progress).setVisibility(View.GONE);
               this.rootView.findViewById(R.id.root_view).setVisibility(View.GONE);
               int height = dpToPx(200);
               int width = dpToPx(200);
               LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.rootView.findViewById(R.id.invite_friends_lottie).getLayoutParams();
               layoutParams.height = height;
               layoutParams.width = width;
               this.rootView.findViewById(R.id.invite_friends_lottie).setLayoutParams(layoutParams);
               ((LottieAnimationView) this.rootView.findViewById(R.id.invite_friends_lottie)).setAnimation(R.raw.invite_friends);
               ((LottieAnimationView) this.rootView.findViewById(R.id.invite_friends_lottie)).playAnimation();
               ((TextView) this.rootView.findViewById(R.id.invite_txt)).setText(object.getString("random_text"));
               this.rootView.findViewById(R.id.invite_layout).setVisibility(View.VISIBLE);
               ((TextView) this.rootView.findViewById(R.id.invite_btn)).setText("INVITE FRIENDS");
               this.rootView.findViewById(R.id.invite_btn).setOnClickListener(new ShareOrChatClickListener(this, object, 0));
            }
            return;
         }

         // Code 3 shows, again only at profileIndex 0, a 165 dp tall and 149 dp wide animation
         // with the server msg and a button to change preferences.
         if (object.getInt("success") == 3) {
            if (this.profileIndex == 0) {
               this.rootView.findViewById(R.id.qmatch_progress).setVisibility(View.GONE);
               this.rootView.findViewById(R.id.root_view).setVisibility(View.GONE);
               this.rootView.findViewById(R.id.invite_layout).setVisibility(View.VISIBLE);
               int height = dpToPx(165);
               int width = dpToPx(149);
               LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.rootView.findViewById(R.id.invite_friends_lottie).getLayoutParams();
               layoutParams.height = height;
               layoutParams.width = width;
               this.rootView.findViewById(R.id.invite_friends_lottie).setLayoutParams(layoutParams);
               ((LottieAnimationView) this.rootView.findViewById(R.id.invite_friends_lottie)).setAnimation(R.raw.visitors);
               ((LottieAnimationView) this.rootView.findViewById(R.id.invite_friends_lottie)).playAnimation();
               ((TextView) this.rootView.findViewById(R.id.invite_txt)).setText(object.getString("msg"));
               ((TextView) this.rootView.findViewById(R.id.invite_btn)).setText("Change my preferences");
               this.rootView.findViewById(R.id.invite_btn).setOnClickListener(new ProfileFragmentClickListener(this, 6));
            }
            return;
         }

         // Any other code except 10, which the first pass already handled, opens
         // ThankYouPopupActivity with an empty title and the server msg.
         if (object.getInt("success") != 10) {
            Bundle bundle = ActivityOptions.makeCustomAnimation(this.getActivity(), 0, 0).toBundle();
            androidx.fragment.app.FragmentActivity activity = this.getActivity();
            this.startActivity(new Intent(activity, ThankYouPopupActivity.class).putExtra("title", "")
                    .putExtra("msg", object.getString("msg")), bundle);
         }
      } catch (JSONException e) {
         // JSON errors, including the empty-object fallback after a failed decryption, are passed
         // to ErrorReporter with the Json tag; a failure while reporting is ignored.
         try {
            androidx.fragment.app.FragmentActivity activity = this.getActivity();
            new ErrorReporter(activity, 0).report(e.toString(), "https://www.app.example/app/home/", "Json");
         } catch (Exception e1) {
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   public final void showPhotoPrompt() {
      StorageManager.createForId("default").getBoolean("photo_mandatory", false);
      // The prompt view is shared with the notification prompt, which takes precedence: once
      // notificationPromptShown is set, the photo prompt is never shown.
      if (!this.notificationPromptShown) {
         try {
            this.rootView.findViewById(R.id.photo_prompt).setVisibility(View.VISIBLE);
            ((TextView) this.rootView.findViewById(R.id.qmatch_name)).setText("Add photos so your profile can be shown to more users");
            ((TextView) this.rootView.findViewById(R.id.upload_button)).setText("UPLOAD");
            this.rootView.findViewById(R.id.photo_prompt).setOnClickListener(new ProfileFragmentClickListener(this, 7));
            this.rootView.findViewById(R.id.upload_button).setOnClickListener(new ProfileFragmentClickListener(this, 8));
         } catch (Exception e) {
         }
      }
   }

   public final void showNotificationPrompt() {
      try {
         // Setting the flag first makes onResume keep re-showing this prompt while notifications
         // are disabled, and blocks the photo prompt from taking the view.
         this.notificationPromptShown = true;
         this.rootView.findViewById(R.id.photo_prompt).setVisibility(View.VISIBLE);
         ((TextView) this.rootView.findViewById(R.id.qmatch_name)).setText("Allow notifications! See who Liked, Visited and Messaged you");
         ((TextView) this.rootView.findViewById(R.id.upload_button)).setText("Enable");
         this.rootView.findViewById(R.id.photo_prompt).setOnClickListener(new ProfileFragmentClickListener(this, 0));
         this.rootView.findViewById(R.id.upload_button).setOnClickListener(new ProfileFragmentClickListener(this, 5));
      } catch (Exception e) {
      }
   }

   public final void showInterests() throws JSONException {
      JSONArray interests = this.currentProfile.getJSONArray("youinterests");
      // A positive common count shows a label such as (4 common) for a value of 4; zero hides it.
      if (this.currentProfile.getInt("common") > 0) {
         this.rootView.findViewById(R.id.common_interests_qmatch).setVisibility(View.VISIBLE);
         String commonText = "(" + this.currentProfile.getString("common") + " common)";
         ((TextView) this.rootView.findViewById(R.id.common_interests_qmatch)).setText(commonText);
      } else {
         this.rootView.findViewById(R.id.common_interests_qmatch).setVisibility(View.GONE);
      }

      // An empty youinterests array hides the whole interests section.
      if (interests.length() == 0) {
         this.rootView.findViewById(R.id.interest_layout).setVisibility(View.GONE);
         this.rootView.findViewById(R.id.pref_interests_txt_qmatch).setVisibility(View.GONE);
         this.rootView.findViewById(R.id.interests_container).setVisibility(View.GONE);
      } else {
         this.rootView.findViewById(R.id.interest_layout).setVisibility(View.VISIBLE);
         this.rootView.findViewById(R.id.pref_interests_txt_qmatch).setVisibility(View.VISIBLE);
         this.rootView.findViewById(R.id.interests_container).setVisibility(View.VISIBLE);
         FlowLayout container = (FlowLayout) this.rootView.findViewById(R.id.interests_container);
         // The chips are added by InterestChipTask mode 17 after the FlowLayout has been laid out,
         // so it has a width to wrap against.
         container.post(new InterestChipTask(this, container, interests, 17));
      }
   }

   public final void sendUnreadLoginClick() {
      try {
         JSONObject object = new JSONObject();
         // Sends a signed unreadLoginPopupClick event; MiscCallbacks modes 8 and 1 handle the
         // result, and any error is dropped.
         object.put("type", "unreadLoginPopupClick");
         long currentTimeMillis = System.currentTimeMillis();
         HashMap params = (new RequestSigner(this.getActivity(), 7)).sign(object, currentTimeMillis);
         ApiRequest8 request = new ApiRequest8(new MiscCallbacks(8), new MiscCallbacks(1), params, 28);
         ((TalvoMexApplication) this.getActivity().getApplication()).submitRequest(request, this);
      } catch (Exception e) {
      }
   }
}
