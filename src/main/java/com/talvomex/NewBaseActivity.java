/*
 * Runs the bottom-navigation home screen: tab fragments are swapped into one frame container,
 * launch intents are routed to a tab or screen, and badges follow the server's count replies. Most
 * network calls build a JSON body, sign it with RequestSigner and the current time, wrap the
 * signed map in ApiRequest2 or ApiRequest6 with success and error callbacks, and submit it through
 * the application object. onCreate migrates old caches, refreshes one stale cache, then either
 * wipes a session without a user id or replays its own intent through onNewIntent. Full-screen
 * popups go onto popupStack so onBackPressed closes them newest first.
 */
package com.talvomex;

import android.content.pm.ActivityInfo;
import database.QuackDbHelper;
import android.app.ActivityOptions;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import dialogs.ImagePickerDialog;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.talvomex.login.AddGenderActivity;
import com.talvomex.login.IncentBanActivity;
import com.talvomex.login.NewLandingActivity;
import com.talvomex.login.RootedPopupActivity;
import com.talvomex.login.VerifyMobileActivity;
import com.talvomex.login.VerifyMobileWithFirebaseActivity;
import com.talvomex.login.VerifySelfieRegActivity;
import com.talvomex.login.WarningActivity;
import com.talvomex.utils.AppComponentBuilder;
import com.talvomex.utils.LocalPreferredDraweeView;
import com.talvomex.utils.StorageManager;
import com.scottyab.rootbeer.RootBeer;

import com.talvomex.utils.ErrorReporter;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.regex.Pattern;

import crypto.PayloadDecryptor;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.thread.EventThread;
import socket.SocketTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import r3.ActionTask;
import requests.ApiRequest;
import r3.LocationHelper;
import signing.RequestSigner;

import prefs.PrefsProvider;

import tb.CredentialsManager;

import app.ui.ViewCompatHelper;

import app.callbacks2.ActivityIntentTask;
import app.callbacks2.ApiRequest2;
import app.callbacks2.ApiRequest6;
import app.callbacks2.ApiResponseCallback;
import app.callbacks2.BaseActivityCallback2;
import app.callbacks2.BottomNavInsetsListener;
import app.callbacks2.CountdownTextTimer;
import app.callbacks2.DelayedAction;
import app.callbacks2.ExploreFragment;
import app.callbacks2.InboxFragment2;
import app.callbacks2.ActionClickListener3;
import app.callbacks2.InterestBoosterFragment;
import app.callbacks2.BlurredLikesFragment;
import app.callbacks2.MiscCallbacks;
import app.callbacks2.MqttAddUserCallback;
import app.callbacks2.NavMenuClickListener;
import app.callbacks2.NetworkResponseHandler2;
import app.callbacks2.NotificationReceiver;
import app.callbacks2.OnlineUsersFragment;
import app.callbacks2.PopupClickListener7;
import app.callbacks2.PopupDismissListener;
import app.callbacks2.Priority2;
import app.callbacks2.QuickMatchFragment;
import app.callbacks2.ResponseCallbacks;
import app.callbacks2.RestorePurchaseHandler;
import app.callbacks2.SettingsFragment2;
import app.callbacks2.ShowMessageCallback;
import app.callbacks2.SocketEventListener;
import app.callbacks2.TaggedClickListener;
import app.callbacks2.UpgradeResponseCallback;
import app.callbacks2.ViewRevealLayoutListener;
import app.callbacks2.VisitorsFragment2;

/**
 * Shared state lives in public fields that the callbacks and fragments built with this activity
 * read and write. The static helpers take the activity as a parameter and read its prefs and
 * viewedProfile, so they must not run before onCreate has assigned prefs.
 */
public class NewBaseActivity extends AppCompatActivity {

    public static final int DEFAULT_FLAG = 0;

    /**
     * These five flags start false. They are overwritten from the reply's boolean keys of the same
     * stem, such as visitor_yellow, each time a reply handler runs with showPopups true.
     */
    public boolean visitorYellow;
    public boolean waveYellow;
    public boolean superlikeYellow;
    public boolean messageYellow;
    public boolean contactYellow;

    /**
     * Holds the one survey popup. showSurveyPopup dismisses a showing one before it builds the
     * next, so two surveys never stack.
     */
    public PopupWindow surveyPopup;
    /**
     * Built by initBillingClient and ended in onDestroy. It stays null for installs whose source
     * is "apk", and the resulting failure in onDestroy is caught there.
     */
    public BillingClient billingClient;
    public ProgressDialog progressDialog;
    /**
     * While true, onBackPressed returns at once, so popups, the tab switch and the exit prompt are
     * all held back.
     */
    public boolean backPressLocked;
    public boolean re_open;
    /**
     * Sent as limit_ad_track next to ad_id, and only when adId is non-empty.
     */
    public boolean limitAdTrack;

    // Open popups, dismissed in LIFO order on back press
    public ArrayList popupStack = new ArrayList();

    /**
     * A single slot shared by the discount popup and the mutual-like popup. Each one dismisses
     * whatever window is showing here before putting its own in. The dismissed window may still
     * sit in popupStack until a back press drops it.
     */
    public PopupWindow activePopup;
    /**
     * Assigned in onCreate after setContentView. Badge, online-count and selection code all read
     * it, and syncNavSelection returns early while it is null.
     */
    public BottomNavigationView bottomNav;
    /**
     * The "MyPref" preferences. Several methods fetch it again by name, which yields the same
     * named store. sendProfileAction and showMutualLikePopup rely on it already being set.
     */
    public SharedPreferences prefs;
    /**
     * The last push token, read from the "FcmPref" store in initSessionAndSync. An empty string
     * there means no token is cached.
     */
    public String fcmToken;
    /**
     * Set by the first back press on the matches tab. A second press while it is still true exits
     * the app.
     */
    public boolean backPressedOnce;
    /**
     * JSON of the profile on screen. sendProfileAction reads its userid, youname, gender and
     * youimage keys, and the superlike branch passes its whole text to the message popup.
     */
    public JSONObject viewedProfile;
    public String myProfilePath;
    public JSONObject storedObject;
    /**
     * Set by connectSocket before any listener is added. onDestroy hands it to SocketTask only
     * when it is non-null.
     */
    public Socket socket;

    /**
     * Each receiver is built with this activity and its own number. onCreate and
     * handleGetCountResponse register them for their actions. onDestroy unregisters every one
     * inside its own try, so one that was never registered cannot stop the rest.
     */
    public final NotificationReceiver photoPopupReceiver = new NotificationReceiver(this, 2);
    public final NotificationReceiver profileReceiver = new NotificationReceiver(this, 3);
    /**
     * The cap for badge numbers: any total above it is shown as the cap plus "+", so with 30 a
     * total of 45 reads "30+". The reply handlers overwrite it from menu_count, and -1 there means
     * no cap.
     */
    public int menuCount = 30;
    public final NotificationReceiver deeplinkReceiver = new NotificationReceiver(this, 4);

    // Prevents the bottom nav listener from firing on programmatic selection
    public boolean ignoreNavSelection = false;

    /**
     * Index of the last tab fragment shown, from 0 for matches up to 4 for messages. showFragment
     * compares each new tab index with it to pick the slide direction.
     */
    public int currentTab = 0;

    /**
     * The last strings passed to the badge setters, such as "0", "7" or "30+". refreshBadgeCounts
     * parses them back into numbers.
     */
    public String visitsCount = "0";
    public String likesCount = "0";
    public String messagesCount = "0";

    public final NotificationReceiver msgSendReceiver = new NotificationReceiver(this, 5);
    public int paidLiked = 0;
    public int paidVisits = 0;
    /**
     * Empty means no advertising id is known. The login and session bodies add ad_id and
     * limit_ad_track only when it is non-empty.
     */
    public String adId = "";
    public final NotificationReceiver notifReceiver = new NotificationReceiver(this, 6);
    /**
     * Cleared at the start of handleGetCountResponse. While it is true and the stored country is
     * india, each showFragment call resends the login report.
     */
    public boolean pendingLoginPrompt = false;
    public final NotificationReceiver refreshCountReceiver = new NotificationReceiver(this, 7);
    /**
     * Cleared when the activity result with request code 8787 arrives.
     */
    public boolean photoRequestPending = false;
    /**
     * Cleared when the activity result with request code 34567 arrives, whether or not a rating
     * came back.
     */
    public boolean ratingPending = false;
    /**
     * Display time in milliseconds given to every instant notification toast, so each one stays 12
     * seconds.
     */
    public final int timeoutMs = 12000;
    public final NotificationReceiver appEventReceiver = new NotificationReceiver(this, 8);
    public final NotificationReceiver logoutOnlineReceiver = new NotificationReceiver(this, 9);
    public final NotificationReceiver openIbReceiver = new NotificationReceiver(this, 10);
    public final NotificationReceiver countReceiver = new NotificationReceiver(this, 0);
    public final NotificationReceiver cacheReceiver = new NotificationReceiver(this, 1);

    /**
     * Reports an auto-renewing purchase that is not yet acknowledged, with RestorePurchaseHandler
     * as both callbacks. A purchase that is not auto-renewing, or is already acknowledged, sends
     * nothing. Every failure is swallowed.
     */
    public static void handleMissingPayment(NewBaseActivity activity, Purchase purchase) {
        boolean autoRenewing;
        try {
            // If reading the renewal flag throws, the method returns before anything else is read.
            autoRenewing = purchase.isAutoRenewing();
        } catch (Exception e) {
            return;
        }
        // The purchase JSON is read once because it is sent whole as response and also parsed
        // again for its productId.
        String originalJson = purchase.getOriginalJson();
        if (autoRenewing) {
            try {
                if (!purchase.isAcknowledged()) {
                    JSONObject obj = new JSONObject();
                    obj.put("event", "Android_MissingPayment");
                    obj.put("signature", purchase.getSignature());
                    obj.put("orderid", purchase.getOrderId());
                    obj.put("response", originalJson);
                    obj.put("purchasetoken", purchase.getPurchaseToken());
                    obj.put("time", purchase.getPurchaseTime());
                    // A purchase JSON without productId throws here. The outer catch swallows it,
                    // and no report is sent.
                    obj.put("productid", new JSONObject(originalJson).getString("productId"));
                    // The user id comes from prefs, so an unset id is sent as an empty string.
                    obj.put("id", activity.prefs.getString("userid", ""));
                    // rid repeats the order id that is already sent as orderid.
                    obj.put("rid", purchase.getOrderId());
                    obj.put("referer", "app_missing_payment");
                    long param1 = System.currentTimeMillis();
                    // The body and the current milliseconds are signed together, and the returned
                    // map is what the request carries.
                    HashMap params = new RequestSigner(activity, 7).sign(obj, param1);
                    // Two separate RestorePurchaseHandler instances serve as the success and error
                    // callbacks, both holding this activity and the purchase.
                    ApiRequest2 request = new ApiRequest2(new RestorePurchaseHandler(activity, purchase),
                            new RestorePurchaseHandler(activity, purchase), params);
                    ((TalvoMexApplication) activity.getApplication()).submitRequest(request, activity);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Acts on the profile in viewedProfile. "like" and "dislike" send a signed request,
     * "superlike" opens one of three screens, and any other action string does nothing.
     */
    public static void sendProfileAction(NewBaseActivity activity, String action) {
        if (action.equals("like")) {
            try {
                // Analytics events are recorded only while the track_amplitude preference is true;
                // both reply handlers set it.
                if (activity.prefs.getBoolean("track_amplitude", false)) {
                    ((TalvoMexApplication) activity.getApplication()).trackEvent("Like sent");
                }
                JSONObject obj = new JSONObject();
                obj.put("myname", activity.prefs.getString("username", ""));
                obj.put("mystatus", activity.prefs.getString("mystatus", "0"));
                // Only this inner block is guarded. If vid is missing, youname and yougender are
                // skipped too, yet the like is still sent without them.
                try {
                    obj.put("vid", activity.viewedProfile.getString("userid"));
                    obj.put("youname", activity.viewedProfile.getString("youname"));
                    obj.put("yougender", activity.viewedProfile.getString("gender"));
                } catch (JSONException e) {
                }
                obj.put("from_page", "showprofile");
                long param1 = System.currentTimeMillis();
                HashMap params = new RequestSigner(activity, 7).sign(obj, param1);
                // The endpoint is like_send_path, which the reply handlers store. Until one of
                // them has run, a built-in default path is used.
                ApiRequest6 request = new ApiRequest6(activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE)
                        .getString("like_send_path", "https://www.app.example/api/like/"),
                        new ResponseCallbacks(activity, 8), new ResponseCallbacks(activity, 9), params, 18);
                ((TalvoMexApplication) activity.getApplication()).submitRequest(request, activity);
            } catch (Exception e) {
            }
        } else if (action.equals("dislike")) {
            try {
                if (activity.prefs.getBoolean("track_amplitude", false)) {
                    ((TalvoMexApplication) activity.getApplication()).trackEvent("Skip sent");
                }
                JSONObject obj = new JSONObject();
                obj.put("myname", activity.prefs.getString("username", ""));
                obj.put("mystatus", activity.prefs.getString("mystatus", "0"));
                // A missing userid leaves vid out, but the skip request is still sent.
                try {
                    obj.put("vid", activity.viewedProfile.getString("userid"));
                } catch (JSONException e) {
                }
                obj.put("from_page", "showprofile");
                long param1 = System.currentTimeMillis();
                HashMap params = new RequestSigner(activity, 7).sign(obj, param1);
                // dislike_send_path is stored by the reply handlers. Until then, the built-in
                // default path is used.
                ApiRequest6 request = new ApiRequest6(activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE)
                        .getString("dislike_send_path", "https://www.app.example/api/dislike/"),
                        new ResponseCallbacks(activity, 6), new ResponseCallbacks(activity, 7), params, 19);
                ((TalvoMexApplication) activity.getApplication()).submitRequest(request, activity);
            } catch (Exception e) {
            }
        } else if (action.equals("superlike")) {
            StorageManager storage = StorageManager.createForId("default");
            // With the message popup not allowed and no free messages left, the upgrade screen
            // opens instead. Example: show_msg_popup false and free_msg_count 0 lead to the
            // upgrade popup, while free_msg_count 2 goes on to the next check.
            if (!activity.prefs.getBoolean("show_msg_popup", false) && storage.getInt("free_msg_count") <= 0) {
                try {
                    // The refer value "prioritylikes-over" has no "2", so openUpgradePopup passes
                    // it through unchanged. A missing profile key throws, and nothing opens.
                    activity.openUpgradePopup("prioritylikes-over", "Android_Message_Button",
                            activity.viewedProfile.getString("userid"), activity.viewedProfile.getString("youname"),
                            activity.viewedProfile.getString("youimage"));
                } catch (JSONException e) {
                }
            } else if (StorageManager.createForId("default").getInt("send_message_photo_upload_count") > 0) {
                // This branch is reached when messages are allowed and
                // send_message_photo_upload_count is positive. Both animation ids are 0, so the
                // message popup appears without a transition.
                Bundle options = ActivityOptions.makeCustomAnimation(activity, 0, 0).toBundle();
                activity.startActivity(new Intent(activity, NewSendMsgPopup.class)
                        .putExtra("my_prof", activity.myProfilePath)
                        .putExtra("obj", activity.viewedProfile.toString()), options);
            } else {
                // A photo-upload count of zero or less opens the photo-required screen instead of
                // the message popup.
                Bundle options = ActivityOptions.makeCustomAnimation(activity, 0, 0).toBundle();
                activity.startActivity(new Intent(activity, PhotoMandatoryPopupActivity.class)
                        .putExtra("from_direct_activity", false).putExtra("from", "message"), options);
            }
        }
    }

    /**
     * Shows an in-app toast for a pushed event, but only when AppState allows it. Every failure,
     * including a bad colour string, is swallowed, and then nothing shows.
     */
    public static void showInstantNotification(NewBaseActivity activity, String type, String title, String message,
            String image, String userId, String extra, String tagText, String tagColor, String tagTextColor) {
        String afterText = "";
        try {
            if (appstate.AppState.canShowNotification()) {
                // Plus signs in the message become spaces, so "New+like" reads "New like".
                String text = message.replace("+", " ");
                toasts.NotificationToast.prepare();
                // Large placeholder image names are swapped for default ones. The result is
                // appended to notif_path, which the reply handlers store as url_path plus "/".
                String imageName = image.replace("qq_large_female", "qq_default_female")
                        .replace("qq_large_male", "qq_default_male");
                String imageUrl = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("notif_path", "") + imageName;
                StorageManager.getDefault();
                View view = LayoutInflater.from(activity).inflate(R.layout.new_instant_notif, null);
                String titleText;
                // A non-empty tagText shows the coloured tag and turns on the "[button_text]"
                // split of the title. With an empty tagText, the title is used whole.
                if (!tagText.isEmpty()) {
                    view.findViewById(R.id.notif_tag).setVisibility(View.VISIBLE);
                    Drawable drawable = androidx.core.content.ContextCompat.getDrawable(activity, R.drawable.corner_bg_b);
                    // Color.parseColor throws on a malformed colour. That ends the method in the
                    // outer catch with no toast shown.
                    drawable.setTint(Color.parseColor(tagColor));
                    ((TextView) view.findViewById(R.id.notif_tag)).setText(tagText);
                    ((TextView) view.findViewById(R.id.notif_tag)).setBackground(drawable);
                    ((TextView) view.findViewById(R.id.notif_tag)).setTextColor(Color.parseColor(tagTextColor));
                    // A title ending in the marker just loses it: "Liked you [button_text]"
                    // becomes "Liked you ". Otherwise the text before the marker is the title and
                    // the text after goes on a second line, so "Hi [button_text] there" gives "Hi
                    // " and " there". A title without the marker gives one part and no second
                    // line.
                    if (title.trim().endsWith("[button_text]")) {
                        titleText = title.replace("[button_text]", "");
                    } else {
                        String[] parts = title.split(Pattern.quote("[button_text]"));
                        titleText = parts[0];
                        afterText = parts.length > 1 ? parts[1] : "";
                    }
                } else {
                    titleText = title;
                }
                ((TextView) view.findViewById(R.id.qmatch_name)).setText(titleText);
                // The second line stays hidden unless the split left text after the marker.
                if (!afterText.isEmpty()) {
                    view.findViewById(R.id.notif_after_text).setVisibility(View.VISIBLE);
                    ((TextView) view.findViewById(R.id.notif_after_text)).setText(afterText);
                }
                ((LocalPreferredDraweeView) view.findViewById(R.id.qmatch_img)).setPrioritizedUrl(imageUrl, Priority2.HIGH);
                ((TextView) view.findViewById(R.id.notif_txt)).setText(text);
                // The toast is attached to the notif_viewgroup of this activity's layout, so the
                // layout must contain that view.
                ViewGroup group = (ViewGroup) activity.findViewById(R.id.notif_viewgroup);
                toasts.NotificationToast notification = new toasts.NotificationToast(activity, view, group);
                popups.ToastSettings config = new popups.ToastSettings(2);
                config.enterAnimation = R.anim.notif_popup_enter;
                config.exitAnimation = R.anim.notif_popup_exit;
                // The duration is timeoutMs, 12000 ms, alongside the enter and exit animations set
                // just above.
                config.duration = activity.timeoutMs;
                notification.config = new toasts.ToastConfig(config);
                // The click listener gets the raw title, still holding any marker, and the full
                // image URL rather than the split title.
                view.setOnClickListener(new ActionClickListener3(activity, type, title, imageUrl, userId, text, extra, 0));
                // The manager's queue is a LinkedBlockingQueue, which is first in, first out.
                // showNext is called right after each add.
                toasts.ToastManager manager = toasts.ToastManager.getInstance();
                ((LinkedBlockingQueue) manager.queue).add(notification);
                manager.showNext();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Upper-cases the first character and lower-cases the rest: "eMAIL" gives "Email" and "a"
     * gives "A". A null or empty string fails both attempts and returns "".
     */
    public static String capitalize(String str) {
        try {
            return str.substring(0, 1).toUpperCase() + str.substring(1).toLowerCase();
        } catch (Exception e) {
            try {
                return str.substring(0, 1).toUpperCase();
            } catch (Exception e1) {
                return "";
            }
        }
    }

    /**
     * Draws or clears a number badge on one bottom tab: 1 means likes, 2 visitors, and any other
     * value messages (the setters pass 3). The tab view is found by matching child i of the menu
     * view with menu item i, so both must keep the same order.
     */
    public final void setTabBadge(int tabPosition, String badgeValue) {
        try {
            int tabId = tabPosition == 1 ? R.id.likes : (tabPosition == 2 ? R.id.visitors : R.id.messages);
            ViewGroup bottomNavigationMenuView = (ViewGroup) bottomNav.getChildAt(0);
            for (int i = 0; i < bottomNavigationMenuView.getChildCount(); i++) {
                View tab = bottomNavigationMenuView.getChildAt(i);
                if (bottomNav.getMenu().getItem(i).getItemId() == tabId) {
                    // Remove existing badge if it exists
                    View existingBadge = tab.findViewById(R.id.badge_text_view);
                    // Clearing the earlier badge first means repeated calls replace the badge
                    // rather than stack a second one.
                    if (existingBadge != null) {
                        ((ViewGroup) tab).removeView(existingBadge);
                    }
                    // null, an empty string or "0" leaves the tab with no badge at all.
                    if (badgeValue != null && !badgeValue.isEmpty() && !badgeValue.equals("0")) {
                        TextView badge = (TextView) LayoutInflater.from(bottomNav.getContext())
                                .inflate(R.layout.notification_badge, bottomNavigationMenuView, false);
                        badge.setText(badgeValue);
                        ViewGroup.MarginLayoutParams badgeLayoutParams = new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.WRAP_CONTENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT,
                                Gravity.TOP | Gravity.CENTER_HORIZONTAL
                        );
                        // The margins pass 17 and 3 to dpToPx together with the screen's
                        // densityDpi and 160; top and bottom stay 0.
                        badgeLayoutParams.setMargins(
                                ErrorReporter.dpToPx(getResources().getDisplayMetrics().densityDpi, 160.0F, 17), 0,
                                ErrorReporter.dpToPx(getResources().getDisplayMetrics().densityDpi, 160.0F, 3), 0);
                        badge.setLayoutParams(badgeLayoutParams);
                        ((ViewGroup) tab).addView(badge);
                    }
                    // Only the first matching tab is touched. A tab id missing from the menu
                    // leaves every tab unchanged.
                    return;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Shows a full-screen popup with a title, a message and a button wired to
     * PopupDismissListener. The window goes onto popupStack, so back can close it too.
     */
    public final void showDonePopup(String title, String message) {
        try {
            StorageManager.getDefault();
            View view = LayoutInflater.from(this).inflate(R.layout.old_layout_done_popup, null);
            ((TextView) view.findViewById(R.id.done_title)).setText(title);
            ((TextView) view.findViewById(R.id.done_msg)).setText(message);
            // -1 for both sizes is MATCH_PARENT, so the popup covers the whole screen.
            PopupWindow popup = new PopupWindow(view, -1, -1);
            popup.setClippingEnabled(false);
            popup.setOverlapAnchor(true);
            // Clipping is off, so the popup may draw under the system bars. ViewCompatHelper
            // installs MiscCallbacks(12) as the content's insets listener.
            ViewCompatHelper.setInsetsListener(popup.getContentView(), new MiscCallbacks(12));
            popup.update();
            view.findViewById(R.id.submit_btn).setOnClickListener(new PopupDismissListener(popup, 0));
            popup.setContentView(view);
            popup.setAnimationStyle(R.style.PopupAnimation);
            // The root decor view only supplies the window token. Gravity.FILL with zero offsets
            // fills the screen.
            popup.showAtLocation(getWindow().getDecorView().getRootView(), Gravity.FILL, 0, 0);
            popup.setOutsideTouchable(true);
            popup.setFocusable(true);
            popup.setBackgroundDrawable(new BitmapDrawable());
            // It is pushed last, so it is the first window a back press dismisses.
            popupStack.add(popup);
        } catch (Exception e) {
        }
    }

    /**
     * Sends the chat-start request for one inbox id. The body holds only vid; the from label
     * travels in ApiResponseCallback for the reply.
     */
    public final void startChatNow(String inboxId, String from) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("vid", inboxId);
            long param1 = System.currentTimeMillis();
            HashMap params = new RequestSigner(this, 7).sign(obj, param1);
            ApiRequest2 request = new ApiRequest2(new ApiResponseCallback(this, from, 1),
                    new ResponseCallbacks(this, 10), params, 6, '\0');
            ((TalvoMexApplication) getApplication()).submitRequest(request, this);
        } catch (Exception e) {
        }
    }

    /**
     * Same request shape as startChatNow, but UpgradeResponseCallback gets both from and type for
     * the reply.
     */
    public final void sendInboxAction(String inboxId, String from, String type) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("vid", inboxId);
            long param1 = System.currentTimeMillis();
            HashMap params = new RequestSigner(this, 7).sign(obj, param1);
            ApiRequest2 request = new ApiRequest2(new UpgradeResponseCallback(this, from, type, 0),
                    new ResponseCallbacks(this, 11), params, 7, '\0');
            ((TalvoMexApplication) getApplication()).submitRequest(request, this);
        } catch (Exception e) {
        }
    }

    /**
     * Builds the survey popup. Each answer is a JSON object whose key becomes the radio button id
     * and whose value becomes its label, so {"3":"Yes"} gives id 3 labelled Yes.
     */
    public final void showSurveyPopup(JSONArray surveyAnswers, String questionTxt, String questionId, String surveyHeading) {
        StorageManager.getDefault();
        View layout = LayoutInflater.from(this).inflate(R.layout.old_login_survey, null);
        try {
            // A survey that is already showing is dismissed before the new one replaces it in
            // surveyPopup.
            if (surveyPopup != null && surveyPopup.isShowing()) {
                surveyPopup.dismiss();
            }
        } catch (Exception e) {
        }
        ((TextView) layout.findViewById(R.id.survey_title)).setText(surveyHeading);
        ((TextView) layout.findViewById(R.id.survey_sub_title)).setText(questionTxt);
        try {
            // A failure on any answer stops the loop there. Options added before it remain, and
            // the popup still shows.
            for (int i = 0; i < surveyAnswers.length(); i++) {
                AppCompatRadioButton radioButton = (AppCompatRadioButton) LayoutInflater.from(this)
                        .inflate(R.layout.old_survey_option, null);
                JSONObject obj = surveyAnswers.getJSONObject(i);
                Iterator<String> keys = obj.keys();
                String key = "";
                // Only the last key of each object is used. An empty object leaves the key as "",
                // parseInt throws, and the loop ends.
                while (keys.hasNext()) {
                    key = keys.next();
                }
                radioButton.setLayoutParams(new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.MATCH_PARENT));
                // A key that is not a whole number throws here, so the answers need numeric keys.
                radioButton.setId(Integer.parseInt(key));
                radioButton.setText(obj.getString(key));
                ((RadioGroup) layout.findViewById(R.id.survey_radio_group)).addView(radioButton);
                radioButton.setChecked(false);
            }
        } catch (Exception e) {
        }
        // The close and submit buttons use listeners built with this activity; the submit one also
        // gets the layout and questionId.
        layout.findViewById(R.id.close_btn).setOnClickListener(new NavMenuClickListener(this, 4));
        layout.findViewById(R.id.survey_submit_btn).setOnClickListener(new TaggedClickListener(this, layout, questionId, 4));
        // The popup fills the screen and is pushed onto popupStack before it shows, so back can
        // dismiss it.
        surveyPopup = new PopupWindow(layout, -1, -1);
        popupStack.add(surveyPopup);
        surveyPopup.setAnimationStyle(R.style.PopupAnimation);
        surveyPopup.showAtLocation(getWindow().getDecorView().getRootView(), Gravity.FILL, 0, 0);
        surveyPopup.setOutsideTouchable(true);
        surveyPopup.setFocusable(true);
        surveyPopup.setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * Opens UpgradePopupActivity with the refer string stripped of every "2": "likes2" becomes
     * "likes", and "deeplink-upgrade" stays as it is. Any failure to start is swallowed.
     */
    public final void openUpgradePopup(String refer, String event, String vid, String youname, String userImage) {
        try {
            // Only an enter animation is set; the current screen leaves with none.
            Bundle options = ActivityOptions.makeCustomAnimation(this, R.anim.upgrade_enter, 0).toBundle();
            startActivity(new Intent(this, UpgradePopupActivity.class).putExtra("from", refer.replace("2", ""))
                    .putExtra("user_image", userImage).putExtra("upgrade_event", event).putExtra("vid", vid)
                    .putExtra("youname", youname), options);
        } catch (Exception e) {
        }
    }

    /** The upgrade screen opened from a fragment, with no event and no photo. */
    public final void showUpgradePopup(String refer, String vid, String youname) {
        openUpgradePopup(refer, "", vid, youname, "");
    }

    /** This bottom-menu screen has no drawer, so the menu button does nothing here. */
    public final void openDrawer() {
    }

    /** No drawer photo here: the own photo is only kept for the screens that show it. */
    public final void setThumbnail(String url) {
        getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("original_img", url).apply();
    }

    /**
     * Builds and starts the Socket.IO client from the server reply. Any missing key throws
     * JSONException before the socket field changes, and the caller catches it.
     */
    public final void connectSocket(JSONObject obj) throws URISyntaxException, JSONException {
        IO.Options options = new IO.Options();
        // The reply's min and max seconds go straight into reconnectionDelay and
        // reconnectionDelayMax.
        options.reconnectionDelay = obj.getInt("socket_seconds_min");
        options.reconnectionDelayMax = obj.getInt("socket_seconds_max");
        // With Integer.MAX_VALUE attempts, reconnection keeps trying for as long as
        // socket_reconnect leaves it enabled.
        options.reconnectionAttempts = Integer.MAX_VALUE;
        options.reconnection = obj.getBoolean("socket_reconnect");
        // Exactly one transport is used, the one the server names. upgrade is off, so the client
        // stays on that transport.
        options.transports = new String[]{obj.getString("socket_transport")};
        options.timeout = obj.getLong("socket_timeout");
        options.upgrade = false;
        // The query carries mqtt_user and mqtt_password as the key and value parameters.
        options.query = "key=" + obj.getString("mqtt_user") + "&value=" + obj.getString("mqtt_password");
        Socket client = IO.socket(obj.getString("socket_url"), options);
        // The socket is stored before listeners are attached, so onDestroy can reach it even if
        // start-up goes no further.
        socket = client;
        // once covers only the first connect. Later reconnects go to the reconnect listener, which
        // gets the same reply object.
        client.once("connect", new MqttAddUserCallback(this, obj, 0));
        client.on("private2", new SocketEventListener(this, 0));
        // Reconnect errors, disconnects and errors all go to BaseActivityCallback2(0) instances,
        // which are built without the activity.
        client.on("reconnect_error", new BaseActivityCallback2(0));
        client.on("reconnect", new MqttAddUserCallback(this, obj, 1));
        client.on("disconnect", new BaseActivityCallback2(0));
        client.on("error", new BaseActivityCallback2(0));
        client.on("connect_error", new BaseActivityCallback2(0));
        // The socket is handed to SocketTask, which runs on the client library's EventThread.
        EventThread.exec(new SocketTask(socket, 0));
    }

    /**
     * Selects the bottom menu item that matches the fragment's class. Fragments without a tab,
     * such as ExploreFragment or SettingsFragment2, leave the selection as it is.
     */
    public final void syncNavSelection(Fragment fragment) {
        if (bottomNav == null) return;
        int menuId = -1;
        if (fragment instanceof QuickMatchFragment) {
            menuId = R.id.matches;
        } else if (fragment instanceof OnlineUsersFragment) {
            menuId = R.id.online;
        } else if (fragment instanceof BlurredLikesFragment) {
            menuId = R.id.likes;
        } else if (fragment instanceof VisitorsFragment2) {
            menuId = R.id.visitors;
        } else if (fragment instanceof InboxFragment2) {
            menuId = R.id.messages;
        }
        if (menuId != -1) {
            // finally clears the flag even if setSelectedItemId throws, so later taps are never
            // ignored.
            ignoreNavSelection = true;
            try {
                bottomNav.setSelectedItemId(menuId);
            } finally {
                ignoreNavSelection = false;
            }
        }
    }

    /**
     * Sends the login report. reauth becomes first_call and reauthLogin becomes matches. vname is
     * sent as screen and is also kept in ShowMessageCallback for the reply.
     */
    public final void sendLoginInfo(String vname, boolean reauth, boolean reauthLogin) {
        try {
            JSONObject obj = new JSONObject();
            // download_from is the install source from AppComponentBuilder, the same value that
            // isVersionSupported and the billing check use.
            obj.put("download_from", (new AppComponentBuilder(this)).getInstallSource());
            obj.put("first_call", reauth);

            // Sent only when the current intent carries fcm_skip_click; the extra's own value is
            // not read.
            if (this.getIntent().hasExtra("fcm_skip_click")) {
                obj.put("fcm_skip_click", true);
            }

            // display_info goes only with a first call, and only until it has been built once,
            // because buildDisplayInfo sets display_info_saved.
            boolean displayInfoSaved = PrefsProvider.getPrefs(this).getBoolean("display_info_saved", false);
            if (reauth && !displayInfoSaved) {
                obj.put("display_info", buildDisplayInfo().toString());
            }
            obj.put("matches", reauthLogin);
            // This package list is repeated in sendSessionInfo and onCreate, so any change must be
            // made in all three.
            String[] sus = {"com.noshfou.android.su", "com.thirdparty.superuser", "eu.chainfire.supersu", "com.koushikdutta.superuser", "com.zachspong.temprootremovejb", "com.ramdroid.appquarantine", "com.topjohnwu.magisk"};

            // RootBeer is asked first. Only when it reports no root is each listed package looked
            // up, and the first one found installed marks the device as rooted.
            boolean rooted = (new RootBeer(this)).isRooted();
            if (!rooted) {
                for (String packageName : sus) {
                    try {
                        getPackageManager().getPackageInfo(packageName, 0);
                        rooted = true;
                        break;
                    } catch (PackageManager.NameNotFoundException e) {
                    }
                }
            }

            obj.put("root", rooted);
            // Manufacturer and model run together in lower case: "Acme" and "X1" give "acmex1".
            obj.put("mobileinfo", (Build.MANUFACTURER + Build.MODEL).toLowerCase());
            obj.put("screen", vname);
            // Sends "false" when the intent has splash set to true. Any other launch, including
            // splash false, sends "true".
            final String screenLand = this.getIntent().hasExtra("splash") && this.getIntent().getExtras().getBoolean("splash") ? "false" : "true";
            obj.put("direct_login", screenLand);

            obj.put("osinfo", buildOsInfo());

            ConnectivityManager cm;
            if (!this.adId.equals("")) {
                obj.put("ad_id", this.adId);
                obj.put("limit_ad_track", this.limitAdTrack);
            }
            String vpnStatus = "Off";
            // No active network gives null capabilities and "Off". An exception from the service
            // also leaves "Off".
            try {
                cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
                Network activeNetwork = cm.getActiveNetwork();
                NetworkCapabilities caps = cm.getNetworkCapabilities(activeNetwork);
                boolean isVpn = caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN);

                vpnStatus = isVpn ? "On" : "Off";
            } catch (Exception e) {
            }

            obj.put("vpn", vpnStatus);

            long timestamp = System.currentTimeMillis();

            RequestSigner sep = new RequestSigner(this, 7);
            // The body and the current milliseconds are signed together, and the returned map is
            // what ApiRequest6 carries.
            HashMap<String, String> params1 = sep.sign(obj, timestamp);

            ApiRequest6 request2 = new ApiRequest6(
                    new ShowMessageCallback(this, reauth, vname, 0),
                    new ResponseCallbacks(this, 4), params1
            );
            ((TalvoMexApplication) this.getApplication()).submitRequest(request2, this);
        } catch (Exception e) {
        }
    }

    /**
     * Sends the same device report as sendLoginInfo, with three differences: matches is fixed to
     * false, direct_login to "false", and there is no fcm_skip_click. It uses ApiRequest2 instead
     * of ApiRequest6, and fromLogin controls first_call and display_info.
     */
    public final void sendSessionInfo(String fromScreen, boolean fromLogin) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("first_call", fromLogin);
            if (!PrefsProvider.getPrefs(this).getBoolean("display_info_saved", false) && fromLogin) {
                obj.put("display_info", buildDisplayInfo().toString());
            }

            obj.put("matches", false);
            obj.put("direct_login", "false");
            obj.put("download_from", (new AppComponentBuilder(this)).getInstallSource());
            obj.put("mobileinfo", (Build.MANUFACTURER + Build.MODEL).toLowerCase());
            // Same package list and order as in sendLoginInfo and onCreate.
            String[] sus = {"com.noshfou.android.su", "com.thirdparty.superuser", "eu.chainfire.supersu", "com.koushikdutta.superuser", "com.zachspong.temprootremovejb", "com.ramdroid.appquarantine", "com.topjohnwu.magisk"};
            boolean rooted = (new RootBeer(this)).isRooted();
            if (!rooted) {
                for (String packageName : sus) {
                    try {
                        getPackageManager().getPackageInfo(packageName, 0);
                        rooted = true;
                        break;
                    } catch (PackageManager.NameNotFoundException e) {
                    }
                }
            }

            obj.put("root", rooted);
            obj.put("osinfo", buildOsInfo());
            obj.put("screen", fromScreen);
            ConnectivityManager cm;
            if (!this.adId.equals("")) {
                obj.put("ad_id", this.adId);
                obj.put("limit_ad_track", this.limitAdTrack);
            }
            String vpnStatus = "Off";
            try {
                cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                Network activeNetwork = cm.getActiveNetwork();
                NetworkCapabilities caps = cm.getNetworkCapabilities(activeNetwork);
                boolean isVpn = caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN);

                vpnStatus = isVpn ? "On" : "Off";
            } catch (Exception e) {
            }
            obj.put("vpn", vpnStatus);

            long timestamp = System.currentTimeMillis();

            RequestSigner sep = new RequestSigner(this, 7);
            HashMap<String, String> params1 = sep.sign(obj, timestamp);

            ApiRequest2 mutationReq = new ApiRequest2(
                    new ShowMessageCallback(this, fromLogin, fromScreen, 1),
                    new ResponseCallbacks(this, 0), params1
            );
            ((TalvoMexApplication) this.getApplication()).submitRequest(mutationReq, this);
        } catch (Exception e) {
        }
    }

    /**
     * Reports whether notifications are enabled, as the string "true" or "false", together with
     * the SDK level. initSessionAndSync calls it only on Android 11 and later.
     */
    public final void sendVersionUpdate() {
        try {
            JSONObject obj = new JSONObject();
            obj.put("enable", Boolean.toString(NotificationManagerCompat.from(this).areNotificationsEnabled()));
            obj.put("android_version", Build.VERSION.SDK_INT);
            obj.put("type", "version_update");

            long param1 = System.currentTimeMillis();
            RequestSigner sep = new RequestSigner(this, 7);
            HashMap<String, String> params1 = sep.sign(obj, param1);

            ApiRequest2 searchRequest = new ApiRequest2(
                    new MiscCallbacks(16),
                    new NetworkResponseHandler2(this, 9), params1, 9, 0
            );
            ((TalvoMexApplication) this.getApplication()).submitRequest(searchRequest, this);
        } catch (Exception e) {
        }
    }

    /**
     * Shows the online total in the online tab's title. "12" gives "12 Online" with its first two
     * characters green, while 0 or less gives plain "Online".
     */
    public final void setOnlineCount(String count) {
        try {
            // The badge is removed first, so even a count that fails to parse leaves the tab
            // without one.
            bottomNav.removeBadge(R.id.online);
            // optString yields "" for a missing key, and parseInt fails on it. The catch then
            // leaves the old title in place.
            int c = Integer.parseInt(count);

            MenuItem item = bottomNav.getMenu().findItem(R.id.online);
            if (c > 0) {
                String countText = String.valueOf(c);
                String text = countText + " Online";
                SpannableString spannableString = new SpannableString(text);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#1B8A03")), 0, countText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                item.setTitle(spannableString);
                return;
            }
            item.setTitle("Online");
        } catch (Exception e) {
        }
    }

    /**
     * Counts down from one start time shared across calls in last_timer_init. Example: 300 seconds
     * with a start 120 s ago leaves 180 and a 180000 ms timer. A start 300 s or more ago, or none
     * at all (-1), records now and runs the full 300.
     */
    public final void startPopupTimer(int seconds, TextView view, String text) {
        if (seconds > 0) {
            long lastInit = getSharedPreferences("MyPref", Context.MODE_PRIVATE).getLong("last_timer_init", -1L);
            long elapsed = (System.currentTimeMillis() - lastInit) / 1000L;
            long duration = seconds;
            if (elapsed >= duration) {
                getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putLong("last_timer_init", System.currentTimeMillis()).apply();
            } else {
                // The remaining seconds are recomputed from a fresh clock read, so the result can
                // be one lower than duration minus elapsed.
                seconds = (int) (duration - (System.currentTimeMillis() - lastInit) / 1000L);
            }
            // A remaining time of zero or less starts no timer, and the text is left as it was.
            if (seconds > 0) {
                new CountdownTextTimer(seconds * 1000L, view, text, 0).start();
            }
        }
    }

    /**
     * Runs the setup after login: a delayed home task, the push-token upload, a version report and
     * a one-time username prompt. Each of the two blocks swallows its own failures.
     */
    public final void initSessionAndSync(boolean fromLogin) {
        try {
            // DelayedHomeTask runs 350 ms later on this thread's looper and gets this activity and
            // fromLogin.
            new Handler().postDelayed(new tasks.DelayedHomeTask(this, fromLogin, 1), 350L);

            try {
                if (System.currentTimeMillis() - getSharedPreferences("MyPref", Context.MODE_PRIVATE).getLong("last_sync", System.currentTimeMillis()) > 720000L) {
                }
            } catch (Exception e) {
            }
            // A cached token is uploaded at once. With none cached, Firebase Messaging is asked,
            // and NetworkResponseHandler2 gets the result.
            this.fcmToken = getSharedPreferences("FcmPref", Context.MODE_PRIVATE).getString("fcm_token", "");
            if (!this.fcmToken.equals("")) {
                uploadDeviceToken(this.fcmToken);
            } else {
                FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new NetworkResponseHandler2(this, 5));
            }
            // Above API 29, which means Android 11 and later.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                sendVersionUpdate();
            }
        } catch (Exception e) {
        }
        try {
            // The flag is cleared before UsernamePopup starts, so the prompt shows once per flag.
            if (getSharedPreferences("MyPref", Context.MODE_PRIVATE).getBoolean("show_login_popup", false)) {
                getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("show_login_popup", false).apply();
                Bundle options = ActivityOptions.makeCustomAnimation(this, 0, 0).toBundle();
                startActivity(new Intent(this, UsernamePopup.class), options);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Rebuilds the likes and messages badges from the stored strings and zeroes visits. A "+"
     * value becomes menuCount + 1 so it still exceeds the cap. Example: menuCount 30 and
     * likesCount "30+" give 31, which is redrawn as "30+"; "" or "0" give 0.
     */
    public final void refreshBadgeCounts() {
        ((TalvoMexApplication) getApplication()).sessionCode = 0;
        int messages;
        if (!messagesCount.equals("") && !messagesCount.equals("0")) {
            if (messagesCount.contains("+")) {
                messages = menuCount + 1;
            } else {
                messages = Integer.parseInt(messagesCount);
            }
        } else {
            messages = 0;
        }
        int likes;
        if (!likesCount.equals("") && !likesCount.equals("0")) {
            if (likesCount.contains("+")) {
                likes = menuCount + 1;
            } else {
                likes = Integer.parseInt(likesCount);
            }
        } else {
            likes = 0;
        }
        // Visits are cleared first and take no part in the header total.
        setVisitsBadge("0");
        if (likes > 0) {
            if (likes > menuCount) {
                setLikesBadge(menuCount + "+");
            } else {
                setLikesBadge("" + likes);
            }
        } else {
            setLikesBadge("0");
        }
        if (messages > 0) {
            if (messages > menuCount) {
                setMessagesBadge(menuCount + "+");
            } else {
                setMessagesBadge("" + messages);
            }
        } else {
            setMessagesBadge("0");
        }
        SharedPreferences.Editor editor = getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit();
        // header_total here is messages plus likes only, while the reply handlers also add visits.
        int headerTotal = messages + likes;
        editor.putInt("header_total", headerTotal).apply();
        // setPackage keeps the broadcast inside this app's package.
        sendBroadcast(new Intent("count_update").setPackage("com.talvomex").putExtra("header_total", headerTotal));
    }

    /**
     * Asks for the filter words at most once every 12 hours (43200000 ms) after
     * last_abuse_sync_time. Nothing here writes that time, so calls keep sending until something
     * updates it.
     */
    public final void syncFilterWords() {
        if (System.currentTimeMillis() - StorageManager.createForId("default").getLong("last_abuse_sync_time") > 43200000L) {
            try {
                JSONObject obj = new JSONObject();
                obj.put("type", "filterwords");
                long param1 = System.currentTimeMillis();
                HashMap params = new RequestSigner(this, 7).sign(obj, param1);
                ApiRequest6 request = new ApiRequest6(new MiscCallbacks(17), new NetworkResponseHandler2(this, 11), params);
                ((TalvoMexApplication) getApplication()).submitRequest(request, this);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Refreshes at most one stale server cache per call, in a fixed order: upgrade (12 h),
     * settings (15 h), my profile (8 h), edit profile (10 h), explore (18 h), then amplifier (20
     * h). Each branch returns after its request, so a later stale cache waits for a later call.
     */
    public final void refreshCaches() {
        StorageManager storage = StorageManager.createForId("default");
        long now = System.currentTimeMillis();
        // prefs is assigned here as a side effect, and other methods read it afterwards.
        prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        // Once per install outside india, the upgrade cache is emptied and its time zeroed, which
        // makes the check below treat it as stale. cache_deleted keeps this from repeating.
        if (!prefs.getString("country", "").equalsIgnoreCase("india")
                && !prefs.getBoolean("cache_deleted", false)) {
            storage.putInt(0, "upgrade_cache_time");
            storage.putString("upgrade_cache", "");
            prefs.edit().putBoolean("cache_deleted", true).apply();
        }
        long upgradeTime = storage.getLong("upgrade_cache_time");
        long settingsTime = storage.getLong("settings_cache_time");
        long myProfileTime = storage.getLong("myprofile_cache_time");
        long editProfileTime = storage.getLong("editprofile_cache_time");
        long exploreTime = storage.getLong("explore_cachev1_time");
        long amplifierTime = storage.getLong("amplifier_cache_time");
        // For a stale upgrade cache, free users (mystatus "0") and renewal users get the preload
        // event and nothing else this call. Others clear the cache, stamp the time and recurse.
        // Example: a paid user whose upgrade cache is 13 h old and settings cache 16 h old gets a
        // settings request on the second pass.
        if (now - upgradeTime > 43200000L) {
            if (getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("mystatus", "0").equals("0")) {
                sendPreloadEvent();
                return;
            }
            if (storage.getBoolean("is_renewal_user", false)) {
                sendPreloadEvent();
                return;
            }
            storage.putString("upgrade_cache", "");
            storage.putLong(System.currentTimeMillis(), "upgrade_cache_time");
            // The recursion ends because the upgrade time was stamped just above, so this branch
            // is not taken again.
            refreshCaches();
            return;
        }
        try {
            // 54000000 ms is 15 hours. The settings request sends an empty body.
            if (now - settingsTime > 54000000L) {
                long param1 = System.currentTimeMillis();
                HashMap params = new RequestSigner(this, 7).sign(new JSONObject(), param1);
                ApiRequest6 request = new ApiRequest6(new ResponseCallbacks(this, 17), new ResponseCallbacks(this, 18), params, 26, false);
                ((TalvoMexApplication) getApplication()).submitRequest(request, this);
                return;
            }
            // 28800000 ms is 8 hours. This request carries type loadMyDetails.
            if (now - myProfileTime > 28800000L) {
                long param1 = System.currentTimeMillis();
                JSONObject obj = new JSONObject();
                obj.put("type", "loadMyDetails");
                HashMap params = new RequestSigner(this, 7).sign(obj, param1);
                ApiRequest6 request = new ApiRequest6((network.ResponseListener) new ResponseCallbacks(this, 15), (network.ErrorListener) new ResponseCallbacks(this, 16), params, 25);
                ((TalvoMexApplication) getApplication()).submitRequest(request, this);
                return;
            }
            // 36000000 ms is 10 hours. This request also sends an empty body.
            if (now - editProfileTime > 36000000L) {
                long param1 = System.currentTimeMillis();
                HashMap params = new RequestSigner(this, 7).sign(new JSONObject(), param1);
                ApiRequest6 request = new ApiRequest6((network.ResponseListener) new ResponseCallbacks(this, 19), (network.ErrorListener) new ResponseCallbacks(this, 20), params, 24);
                ((TalvoMexApplication) getApplication()).submitRequest(request, this);
                return;
            }
            // While the explore cache is younger than 18 hours, only the amplifier age is checked
            // (72000000 ms, 20 hours) and the method stops. A stale explore cache falls through to
            // the request below.
            if (now - exploreTime <= 64800000L) {
                if (now - amplifierTime > 72000000L) {
                    JSONObject obj = new JSONObject();
                    long param1 = System.currentTimeMillis();
                    HashMap params = new RequestSigner(this, 7).sign(obj, param1);
                    ApiRequest6 request = new ApiRequest6(new ResponseCallbacks(this, 12), new ResponseCallbacks(this, 13), params);
                    ((TalvoMexApplication) getApplication()).submitRequest(request, this);
                }
                return;
            }
        } catch (Exception e) {
            // A failure in any of these requests also skips the explore request below.
            return;
        }
        prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        try {
            // The explore request asks from start 0 with an empty block value.
            JSONObject obj = new JSONObject();
            obj.put("start", 0);
            obj.put("block", "");
            long param1 = System.currentTimeMillis();
            HashMap params = new RequestSigner(this, 7).sign(obj, param1);
            ApiRequest6 request = new ApiRequest6(new ResponseCallbacks(this, 24), new ResponseCallbacks(this, 25), params, (byte) 0);
            ((TalvoMexApplication) getApplication()).submitRequest(request, this);
        } catch (Exception e) {
        }
    }

    /**
     * Tells whether versionName appears exactly in the list for this install source. "playstore"
     * and "third" use versions; any other source uses apkVersions. Example: source "apk",
     * apkVersions ["5.1"] and versionName "5.1" give true, and an empty list always gives false.
     */
    public final boolean isVersionSupported(JSONArray versions, JSONArray apkVersions, String versionName) throws JSONException {
        if (!new AppComponentBuilder(this).getInstallSource().equalsIgnoreCase("playstore")
                && !new AppComponentBuilder(this).getInstallSource().equalsIgnoreCase("third")) {
            versions = apkVersions;
        }
        for (int i = 0; i < versions.length(); i++) {
            if (versions.getString(i).equals(versionName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Collects screen size and density for the login and session bodies. The saved flag is written
     * first, so even a partial result counts as sent and later calls skip display_info.
     */
    public final JSONObject buildDisplayInfo() {
        JSONObject display_info = new JSONObject();
        try {
            PrefsProvider.getPrefs(this).edit().putBoolean("display_info_saved", true).apply();
            DisplayMetrics dm = this.getResources().getDisplayMetrics();
            display_info.put("density", (double) dm.density);
            display_info.put("height", dm.heightPixels);
            display_info.put("width", dm.widthPixels);
            display_info.put("xdpi", Math.round(dm.xdpi));
            display_info.put("ydpi", Math.round(dm.ydpi));
            // Sizes in dp are pixels divided by density, rounded: 1080 px at density 2.625 gives
            // 411.
            display_info.put("widthDp", Math.round(dm.widthPixels / dm.density));
            display_info.put("heightDp", Math.round(dm.heightPixels / dm.density));
            // Buckets by density: below 1 is ldpi, below 1.5 mdpi, exactly 1.5 hdpi, up to 2
            // xhdpi, up to 3 xxhdpi, and above that xxxhdpi. So 1.75 is xhdpi and 2.625 is xxhdpi.
            if (dm.density < 1.0F) {
                display_info.put("displayType", "ldpi");
            } else if (dm.density < 1.5F) {
                display_info.put("displayType", "mdpi");
            } else if (dm.density == 1.5F) {
                display_info.put("displayType", "hdpi");
            } else if (dm.density <= 2.0F) {
                display_info.put("displayType", "xhdpi");
            } else if (dm.density <= 3.0F) {
                display_info.put("displayType", "xxhdpi");
            } else {
                display_info.put("displayType", "xxxhdpi");
            }
            display_info.put("device", Build.PRODUCT + " " + Build.MANUFACTURER + " " + Build.MODEL);
            return display_info;
        } catch (Exception e) {
            e.printStackTrace();
            return display_info;
        }
    }

    /**
     * Builds one device line from product, manufacturer, model, SDK level, network country code,
     * operator name, and the installer plus package name. ErrorReporter.joinInfo joins the builder
     * text with the remaining pieces.
     */
    public final String buildOsInfo() {
        final TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        // Both telephony values are read outside the try, so a failure here ends the whole login
        // or session report in its caller's catch.
        final String countryName1 = telephonyManager.getNetworkCountryIso();

        final String countryName2 = telephonyManager.getNetworkOperatorName(); // operator name
        String info = "";
        try {
            final PackageManager packageManager = getPackageManager();
            // A failure here leaves the installer part empty. A null installer is written as the
            // text "null".
            info = packageManager.getInstallerPackageName(getPackageName()) + " Package:" + getPackageName();
        } catch (final Exception ignored) {
        }
        return ErrorReporter.joinInfo(new StringBuilder().append(Build.PRODUCT).append(" ").append(Build.MANUFACTURER)
                .append(" ").append(Build.MODEL).append(" v ").append(Build.VERSION.SDK_INT).append(" country:")
                .append(countryName1).append(" op:"), countryName2, " Installer:", info);
    }

    /**
     * Handles the full count reply: it decrypts the envelope, may leave for another screen by
     * success code, then stores settings, paths and counters. With showPopups it also connects the
     * socket, registers receivers and shows popups. A JSONException is reported with the endpoint;
     * every other exception is swallowed.
     */
    public final void handleGetCountResponse(String result, String from, boolean showPopups) {
        try {
            getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        } catch (Exception e) {
        }
        try {
            String decryptedData;
            try {
                // The envelope needs data, nonce and signature. On any failure "{}" is used
                // instead, and its missing success key then ends in the JSON report below.
                final JSONObject mainObj = new JSONObject(result);
                decryptedData = PayloadDecryptor.decrypt(mainObj.getString("data"), mainObj.getString("nonce"), mainObj.getString("signature"));
            } catch (Exception e) {
                decryptedData = new JSONObject().toString();
            }
            JSONObject obj = new JSONObject(decryptedData);
            // Cleared before the success checks, so showFragment stops resending the login report
            // once any reply arrives.
            pendingLoginPrompt = false;
            // Codes 21, 20, 22 and 23 each start another screen and return before any setting is
            // stored. 21 opens mobile verification (the OTP screen when verify_type is "otp",
            // otherwise the Firebase one), 20 the ban screen, 22 the landing screen, and 23 selfie
            // verification.
            if (obj.getInt("success") == 21) {
                Bundle options = ActivityOptions.makeCustomAnimation(this, R.anim.pull_in_right, R.anim.push_out_left).toBundle();
                Class target = PrefsProvider.getPrefs(this).getString("verify_type", "otp").equalsIgnoreCase("otp")
                        ? VerifyMobileActivity.class : VerifyMobileWithFirebaseActivity.class;
                startActivity(new Intent(this, target), options);
                finish();
                return;
            }
            if (obj.getInt("success") == 20) {
                Bundle options = ActivityOptions.makeCustomAnimation(this, R.anim.pull_in_right, R.anim.push_out_left).toBundle();
                startActivity(new Intent(this, IncentBanActivity.class), options);
                finish();
                return;
            }
            if (obj.getInt("success") == 22) {
                try {
                    if (!obj.getString("msg").equalsIgnoreCase("")) {
                        Toast.makeText(this, obj.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                }
                ((TalvoMexApplication) getApplication()).trackLogout("getcount-ban");
                // CLEAR_TOP together with finishAffinity closes every screen of this task, so back
                // cannot return to the home screen.
                startActivity(new Intent(this, NewLandingActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finishAffinity();
                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                return;
            }
            if (obj.getInt("success") == 23) {
                startActivity(new Intent(this, VerifySelfieRegActivity.class));
                finish();
                overridePendingTransition(0, 0);
                return;
            }
            // can_cache is true when profiles_cache is 0 or missing, because optInt gives 0 for a
            // missing key.
            getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putInt("cache_mins", obj.getInt("cache_time")).putBoolean("can_cache", obj.optInt("profiles_cache") == 0).putBoolean("track_amplitude", obj.optInt("track_amplitude") == 1).apply();
            // The value is dropped, but getString throws when new_badge is missing, which ends the
            // handler in the JSON catch.
            obj.getString("new_badge");
            StorageManager ecs = StorageManager.getDefault();
            // optInt and optString give 0 and "" for missing keys, so these settings reset to
            // those values rather than fail.
            ecs.putBoolean("bottom_menu_design", obj.optInt("bottom_menu_design") == 1);
            ecs.putInt(obj.optInt("like_photo_upload_count"), "like_photo_upload_count");
            ecs.putInt(obj.optInt("skip_photo_upload_count"), "skip_photo_upload_count");
            ecs.putInt(obj.optInt("send_message_photo_upload_count"), "send_message_photo_upload_count");
            ecs.putInt(obj.optInt("contact_photo_upload_count"), "contact_photo_upload_count");
            ecs.putString("like_photo_upload_content", obj.optString("like_photo_upload_content"));
            ecs.putString("skip_photo_upload_content", obj.optString("skip_photo_upload_content"));
            ecs.putString("send_message_photo_upload_content", obj.optString("send_message_photo_upload_content"));
            ecs.putString("contact_photo_upload_content", obj.optString("contact_photo_upload_content"));
            ecs.putBoolean("is_renewal_user", obj.optInt("user_renewal_status") == 1);
            // A true upgrade_cache empties the upgrade cache and zeroes its time, so the next
            // refreshCaches treats it as stale.
            if (obj.getBoolean("upgrade_cache")) {
                ecs.putString("upgrade_cache", "");
                ecs.putInt(0, "upgrade_cache_time");
            }
            // These two limits go to the PrefsProvider store, not to "MyPref".
            PrefsProvider.getPrefs(this).edit().putInt("max_logins", obj.getInt("max_logins")).putInt("max_chats", obj.getInt("max_chats")).apply();
            ((TalvoMexApplication) getApplication()).saveLoginToken(obj.getString("login_token"), "getcount");
            // The old video_url is compared before the new one is saved below. A changed URL
            // clears the local video path.
            if (!getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("video_url", "").equals(obj.getString("storycounter_url"))) {
                getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("local_video_path", "").apply();
            }
            getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putInt("matchmaker_abtest", obj.optInt("matchmaker_abtest")).putBoolean("show_fake_video", obj.getInt("storycounter") == 0).putInt("video_profiles", obj.getInt("storycounter_profiles")).putString("video_url", obj.getString("storycounter_url")).putString("myprofile_abtest", obj.getString("myprofile_abtest")).apply();
            // An empty gender sends the user to AddGenderActivity and skips the rest, except the
            // caution check at the end. A reply without mygender counts as present.
            if (obj.has("mygender") && obj.getString("mygender").trim().equalsIgnoreCase("")) {
                startActivity(new Intent(this, AddGenderActivity.class));
                finish();
                overridePendingTransition(0, 0);
            } else {
                // menuCount is set only on this branch, so the badge cap stays as it was when the
                // gender is missing.
                this.menuCount = obj.getInt("menu_count");
                // The country is filled in only when none is stored. "" or the text "null" from
                // the server is reported through LocationHelper, along with whether the value was
                // empty.
                if (getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("country", "").trim().equals("")) {
                    if (!obj.getString("mycountry").equals("") && !obj.getString("mycountry").equals("null")) {
                        getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("country", obj.getString("mycountry")).apply();
                    } else {
                        new LocationHelper(this).report("get_count:" + obj.getString("mycountry").equals(""), "app_country_empty");
                    }
                }
                // The billing client starts for every install source except "apk".
                if (!new AppComponentBuilder(this).getInstallSource().equals("apk")) {
                    initBillingClient(false);
                }
                getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("fcm_url", obj.optString("fcm_url")).putString("upgrade_count_ab", obj.getString("upgrade_count_ab")).putString("payment_ab", obj.getString("payment_ab")).putString("upgrade_ab", obj.getString("upgrade_ab")).putString("tun", obj.getString("turn_username")).putString("tup", obj.getString("turn_password")).putString("messages_design_url", obj.getString("messages_design_url")).putString("messages_design", obj.getString("messages_design")).apply();
                // "0" means no umid. The first value seen is stored. A different value later opens
                // PopupWithLogout with a password-updated message, and the stored value is left
                // unchanged.
                if (!obj.getString("umid").equals("0")) {
                    if (getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("umid", "").equals("")) {
                        getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("umid", obj.getString("umid")).apply();
                    } else if (!getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("umid", "").equals(obj.getString("umid"))) {
                        try {
                            getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        } catch (Exception e) {
                        }
                        try {
                            Bundle options2 = ActivityOptions.makeCustomAnimation(this, 0, 0).toBundle();
                            startActivity(new Intent(this, PopupWithLogout.class).putExtra("title", "Password Updated").putExtra("msg", "Please login again to continue"), options2);
                        } catch (Exception e) {
                        }
                    }
                }
                // Everything in this block, through the discount popup, runs only when showPopups
                // is true.
                if (showPopups) {
                    try {
                        // A changed image-failure threshold is stored, and user_already_reported
                        // is reset.
                        if (ecs.getInt("img_fail_threshold") != obj.optInt("img_fail_threshold")) {
                            ecs.putInt(obj.optInt("img_fail_threshold"), "img_fail_threshold");
                            ecs.putBoolean("user_already_reported", false);
                        }
                        getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("can_show_iarp", obj.optInt("playstore_review_paid") == 1).apply();
                        // The review task runs only when the intent has survey_hide set to true
                        // and playstore_review is 1.
                        if (getIntent().hasExtra("survey_hide") && getIntent().getExtras().getBoolean("survey_hide") && obj.optInt("playstore_review") == 1) {
                            new ActionTask(this).run();
                        }
                    } catch (Exception e) {
                    }
                    getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putInt("abusewords_count", obj.getInt("abusewords_count")).apply();
                    ecs.putString("abuse_eng", obj.optString("abuse_eng"));
                    ecs.putString("abuse_hindi", obj.optString("abuse_hindi"));
                    ecs.putString("respect_women_english", obj.optString("chat_warn_content"));
                    ecs.putString("respect_women_hindi", obj.optString("chat_warn_content_hindi"));
                    prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    visitorYellow = obj.getBoolean("visitor_yellow");
                    waveYellow = obj.getBoolean("wave_yellow");
                    superlikeYellow = obj.getBoolean("superlike_yellow");
                    messageYellow = obj.getBoolean("message_yellow");
                    contactYellow = obj.getBoolean("contact_yellow");
                    try {
                        // Socket failures are swallowed, so the rest of the reply still applies.
                        connectSocket(obj);
                    } catch (Exception e) {
                    }
                    // These three receivers are registered here rather than in onCreate, and only
                    // with showPopups. RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out.
                    androidx.core.content.ContextCompat.registerReceiver(this, appEventReceiver, new IntentFilter("com.talvomex"), androidx.core.content.ContextCompat.RECEIVER_NOT_EXPORTED);
                    androidx.core.content.ContextCompat.registerReceiver(this, refreshCountReceiver, new IntentFilter("refresh_count"), androidx.core.content.ContextCompat.RECEIVER_NOT_EXPORTED);
                    androidx.core.content.ContextCompat.registerReceiver(this, photoPopupReceiver, new IntentFilter("photo-popup"), androidx.core.content.ContextCompat.RECEIVER_NOT_EXPORTED);

                    Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.frame_container);
                    // nophoto_prompt is stored whatever screen is showing, while the prompt itself
                    // appears only when matches is on screen.
                    getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("nophoto_prompt", obj.getInt("photo_count") == 0).apply();
                    if (currentFragment instanceof QuickMatchFragment && obj.getInt("photo_count") == 0) {
                        ((QuickMatchFragment) currentFragment).showPhotoPrompt();
                    }

                    // An empty upgrade_header_matches is still stored, but no renew button is
                    // shown.
                    ecs.putString("matches_renew_strip", obj.getString("upgrade_header_matches"));
                    if (currentFragment instanceof QuickMatchFragment && !obj.getString("upgrade_header_matches").equals("")) {
                        ((QuickMatchFragment) currentFragment).showRenewButton(obj.getString("upgrade_header_matches"));
                    }
                    if (obj.getInt("qq_popup_status") == 0) {
                        getIntent().hasExtra("deeplink-upgrade");
                    }
                    obj.optInt("login_popup_delay");
                    // The discount popup needs both qq_popup_status and qq_popup_redirect to be 0,
                    // and the matches fragment on screen.
                    if (obj.getInt("qq_popup_status") == 0 && obj.getInt("qq_popup_redirect") == 0
                            && currentFragment instanceof QuickMatchFragment) {
                        View layout4 = LayoutInflater.from(this).inflate(R.layout.old_discount_popup, null);
                        try {
                            if (activePopup != null && activePopup.isShowing()) {
                                activePopup.dismiss();
                            }
                        } catch (Exception e) {
                        }
                        // Text containing TimerHere is handed to startPopupTimer with its
                        // countdown; any other text is shown as HTML.
                        if (obj.optString("qq_popup_text").contains("TimerHere")) {
                            TextView text = (TextView) layout4.findViewById(R.id.pop_text);
                            startPopupTimer(obj.optInt("timer_duration"), text, obj.getString("qq_popup_text"));
                        } else {
                            ((TextView) layout4.findViewById(R.id.pop_text)).setText(Html.fromHtml(obj.getString("qq_popup_text")));
                        }
                        ((TextView) layout4.findViewById(R.id.ok_btn)).setText(obj.getString("qq_popup_button"));
                        layout4.findViewById(R.id.ok_btn).setOnClickListener(new PopupClickListener7(this, obj, 1));
                        layout4.findViewById(R.id.close_btn).setOnClickListener(new NavMenuClickListener(this, 2));
                        // popup_close_button 1 shows the close button; any other value hides it.
                        if (obj.getInt("popup_close_button") == 1) {
                            layout4.findViewById(R.id.close_btn).setVisibility(View.VISIBLE);
                        } else {
                            layout4.findViewById(R.id.close_btn).setVisibility(View.GONE);
                        }
                        ((LocalPreferredDraweeView) layout4.findViewById(R.id.pop_img)).setPrioritizedUrl(obj.getString("qq_popup_image"), Priority2.CRITICAL);
                        // The new discount popup takes activePopup and is pushed onto popupStack
                        // before it shows.
                        this.activePopup = new PopupWindow(layout4, -1, -1);
                        this.activePopup.setClippingEnabled(false);
                        this.activePopup.setOverlapAnchor(true);
                        ViewCompatHelper.setInsetsListener(this.activePopup.getContentView(), new MiscCallbacks(14));
                        this.activePopup.update();
                        popupStack.add(this.activePopup);
                        this.activePopup.setAnimationStyle(R.style.PopupAnimation);
                        this.activePopup.showAtLocation(getWindow().getDecorView().getRootView(), Gravity.FILL, 0, 0);
                    }
                }
                // These paths are read later by sendProfileAction and the other senders. Each one
                // is written in its own apply.
                getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("visit_send_path", obj.getString("visit_send_path")).apply();
                getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("like_send_path", obj.getString("like_send_path")).apply();
                getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("request_send_path", obj.getString("request_send_path")).apply();
                getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("message_send_path", obj.getString("message_send_path")).apply();
                getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("dislike_send_path", obj.getString("dislike_send_path")).apply();
                // Both arrays are required; a missing one ends the handler in the JSON catch.
                JSONArray versions = obj.getJSONArray("versions");
                JSONArray apkVersions = obj.getJSONArray("apk_versions");
                getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("send_visit", obj.getBoolean("send_visit")).apply();
                PackageInfo pInfo = null;
                try {
                    pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException e) {
                }
                // An unsupported version only sets login_needed; this handler takes no other
                // action on it.
                if (!isVersionSupported(versions, apkVersions, pInfo.versionName)) {
                    getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("login_needed", true).apply();
                }
                // Only success 1 stores the paths and totals and draws the badges and the upgrade
                // tab.
                if (obj.getInt("success") == 1) {
                    // The maintenance screen shows once per maintenance_id, which is stored before
                    // the screen starts.
                    if (showPopups && obj.getBoolean("maintenance_status") && getSharedPreferences("MyPref", Context.MODE_PRIVATE).getInt("maintenance_id", 0) != obj.getInt("maintenance_id")) {
                        getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putInt("maintenance_id", obj.getInt("maintenance_id")).apply();
                        Bundle options3 = ActivityOptions.makeCustomAnimation(this, 0, 0).toBundle();
                        startActivity(new Intent(this, MaintenanceAlertActivity.class).putExtra("title", obj.getString("maintenance_title")).putExtra("text", obj.getString("maintenance_text")), options3);
                    }
                    getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("mythumbpath", obj.getString("user_img")).apply();
                    // notif_path gets a trailing "/", so showInstantNotification can append a bare
                    // image name.
                    getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("notif_path", obj.getString("url_path") + "/").apply();
                    // Visits become the application's session code, and likes become its appState.
                    int visitsTotal = obj.getInt("visit_total");
                    int likesTotal = obj.getInt("likes_total");
                    ((TalvoMexApplication) getApplication()).setSessionCode(visitsTotal);
                    ((TalvoMexApplication) getApplication()).appState = likesTotal;
                    obj.getInt("direct_total");
                    obj.getInt("contact_count");
                    getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putInt("direct_total", obj.getInt("direct_total")).apply();
                    getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putInt("contact_count", obj.getInt("contact_count")).apply();
                    // The counts reach other screens of this package as a single broadcast.
                    sendBroadcast(new Intent("deeplink-getcount")
                            .putExtra("caution_count", obj.getInt("caution_count"))
                            .putExtra("likes_total", obj.getInt("likes_total"))
                            .putExtra("visit_total", obj.getInt("visit_total"))
                            .putExtra("mutual_count", obj.getInt("mutual_count"))
                            .putExtra("direct_total", obj.getInt("direct_total"))
                            .putExtra("sugges_count", obj.getInt("sugges_count"))
                            .putExtra("contact_count", obj.getInt("contact_count"))
                            .setPackage("com.talvomex"));
                    Fragment frameFragment = getSupportFragmentManager().findFragmentById(R.id.frame_container);
                    // With matches on screen and showPopups true, a positive
                    // qq_terms_of_use_status shows the banner. In every other case call_getcount
                    // is set instead.
                    if (frameFragment instanceof QuickMatchFragment && showPopups) {
                        if (obj.getInt("qq_terms_of_use_status") > 0) {
                            QuickMatchFragment qmf = (QuickMatchFragment) frameFragment;
                            String termsText = obj.getString("qq_terms_of_use_text");
                            qmf.showNotifBanner(obj.getInt("qq_terms_of_use_timer"), termsText);
                        }
                    } else {
                        ecs.putBoolean("call_getcount", true);
                    }
                    // && binds tighter than ||, so a "country-change" call updates the online
                    // title even without showPopups, while "login" needs showPopups.
                    if (showPopups && from.equalsIgnoreCase("login") || from.equalsIgnoreCase("country-change")) {
                        setOnlineCount(obj.optString("online_count"));
                    }
                    // Messages combine the contact, suggestion, mutual and direct totals, and the
                    // header total adds likes and visits. Example: 2+1+0+4 = 7 messages, plus 5
                    // likes and 3 visits, gives 15.
                    int messagesTotal = obj.getInt("contact_count") + obj.getInt("sugges_count") + obj.getInt("mutual_count") + obj.getInt("direct_total");
                    SharedPreferences.Editor editor = getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit();
                    int totalMenuCount = messagesTotal + likesTotal + visitsTotal;
                    editor.putInt("header_total", totalMenuCount).apply();
                    sendBroadcast(new Intent("count_update").setPackage("com.talvomex").putExtra("header_total", totalMenuCount));
                    // menuCount -1 shows the plain total. Otherwise a total above the cap shows as
                    // the cap plus "+", so 45 with a cap of 30 shows "30+".
                    if (messagesTotal > 0) {
                        if (menuCount == -1) {
                            setMessagesBadge(String.valueOf(messagesTotal));
                        } else if (messagesTotal > menuCount) {
                            setMessagesBadge(menuCount + "+");
                        } else {
                            setMessagesBadge(String.valueOf(messagesTotal));
                        }
                    } else {
                        setMessagesBadge("0");
                    }
                    if (visitsTotal > 0) {
                        if (menuCount == -1) {
                            setVisitsBadge(String.valueOf(visitsTotal));
                        } else if (visitsTotal > menuCount) {
                            setVisitsBadge(menuCount + "+");
                        } else {
                            setVisitsBadge(String.valueOf(visitsTotal));
                        }
                    } else {
                        setVisitsBadge("0");
                    }
                    if (likesTotal > 0) {
                        if (menuCount == -1) {
                            setLikesBadge(String.valueOf(likesTotal));
                        } else if (likesTotal > menuCount) {
                            setLikesBadge(menuCount + "+");
                        } else {
                            setLikesBadge(String.valueOf(likesTotal));
                        }
                    } else {
                        setLikesBadge("0");
                    }
                    getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("mystatus", obj.getString("mystatus")).apply();
                    getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("chat_warn_video", obj.getString("chat_warn_video")).putBoolean("chat_warn", obj.getBoolean("chat_warn")).apply();
                    prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    // The strip text is stored first, then the upgrade tab is emptied and rebuilt
                    // on every reply, so old views never pile up.
                    prefs.edit().putBoolean("show_upgrade_strip", obj.getBoolean("upgrade_show")).putString("upgrade_subtxt", obj.getString("upgrade_text")).putString("upgrade_top", obj.getString("upgrade_top")).putString("upgrade_profile", obj.getString("upgrade_profile")).apply();
                    ((LinearLayout) findViewById(R.id.menu_upgrade_tab)).removeAllViews();
                    LayoutInflater inflater = LayoutInflater.from(this);
                    View v = inflater.inflate(R.layout.menu_upgrade_design0, null);
                    // upgrade_button_abtest 1 picks the second layout; every other value keeps the
                    // first.
                    if (obj.optInt("upgrade_button_abtest") == 1) {
                        v = inflater.inflate(R.layout.menu_upgrade_design1, null);
                    }
                    if (obj.getString("upgrade_tab_button_text").equals("")) {
                        v.findViewById(R.id.upg_btn).setVisibility(View.GONE);
                    } else {
                        v.findViewById(R.id.upg_btn).setVisibility(View.VISIBLE);
                        ((TextView) v.findViewById(R.id.upg_btn)).setText(obj.getString("upgrade_tab_button_text"));
                    }
                    ((LinearLayout) findViewById(R.id.menu_upgrade_tab)).addView(v);
                    ((TextView) v.findViewById(R.id.upg_txt)).setText(obj.getString("upgrade_top").trim());
                    ((TextView) v.findViewById(R.id.menu_upgrade_txt)).setText(obj.getString("upgrade_text").trim());
                    // Free users (mystatus "0") always see the strip; others see it only when
                    // upgrade_show is true.
                    if (prefs.getString("mystatus", "").equals("0")) {
                        findViewById(R.id.menu_upgrade_tab).setVisibility(View.VISIBLE);
                    } else if (obj.getBoolean("upgrade_show")) {
                        findViewById(R.id.menu_upgrade_tab).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.menu_upgrade_tab).setVisibility(View.GONE);
                    }
                    findViewById(R.id.menu_upgrade_tab).setOnClickListener(new NavMenuClickListener(this, 3));
                    if (showPopups && obj.getBoolean("design_popup")) {
                        Bundle options4 = ActivityOptions.makeCustomAnimation(this, 0, 0).toBundle();
                        startActivity(new Intent(this, IntroPopupActivity.class), options4);
                    }
                }
                // The survey sits outside the success-1 block. It can appear for any success code
                // except the four redirect codes, provided the gender is present.
                if (showPopups && obj.getInt("survey_status") == 0) {
                    showSurveyPopup(obj.getJSONArray("survey_answers"), obj.getString("survey_question"), obj.getString("question_id"), obj.getString("survey_title"));
                }
            }
            // Runs on every path past the redirects, including the one for a missing gender.
            if (obj.getInt("caution_count") > 0) {
                Bundle options = ActivityOptions.makeCustomAnimation(this, R.anim.pull_in_right, R.anim.push_out_left).toBundle();
                startActivity(new Intent(this, WarningActivity.class), options);
            }
        } catch (JSONException e) {
            try {
                // A JSON failure is reported with the count endpoint and the tag "Json".
                new com.talvomex.utils.ErrorReporter(this, 0).report(e.toString(), "https://www.app.example/api/getcount/", "Json");
            } catch (Exception e1) {
            }
        } catch (Exception e) {
        }
    }

    /**
     * Handles results by request code: 34567 sends a rating, 8787 clears a flag, 6576 redoes the
     * login report, and 7878 opens a tab. Any other code goes to the fragment on screen. super
     * runs last for every code.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 34567) {
            ratingPending = false;
            if (resultCode == RESULT_OK) {
                // The rating is read from the result's extras and sent as an updateRating body.
                final int rating = data.getExtras().getInt("rating");
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("rating", rating);
                    obj.put("type", "updateRating");

                    long param1 = System.currentTimeMillis();
                    RequestSigner sep = new RequestSigner(this, 7);
                    HashMap<String, String> params1 = sep.sign(obj, param1);

                    ApiRequest2 mutationReq = new ApiRequest2(
                            new NetworkResponseHandler2(this, 4),
                            new NetworkResponseHandler2(this, 10), params1, 8, 0
                    );
                    ((TalvoMexApplication) this.getApplication()).submitRequest(mutationReq, this);
                } catch (Exception e) {
                }
            }
        } else if (requestCode == 8787) {
            photoRequestPending = false;
        } else if (requestCode == 6576 && resultCode == RESULT_OK) {
            // After a successful 6576 result, the captcha flag is cleared, the login report is
            // sent again with both flags true, and the login_usage_abuse table is emptied.
            PrefsProvider.getPrefs(this).edit().putBoolean("should_show_captcha", false).apply();
            this.sendLoginInfo("login", true, true);
            try {
                // The same database name and version 20 are used in onDestroy.
                SQLiteOpenHelper helper = new QuackDbHelper(this, "talvomex_db", null, 20);
                helper.getWritableDatabase().delete("login_usage_abuse", null, null);
                helper.close();
            } catch (Exception e) {
            }
        } else if (requestCode == 7878 && resultCode == RESULT_OK && data != null) {
            // navigate_to picks messages, likes or visitors; any other value, or none, does
            // nothing.
            String navTo = data.getStringExtra("navigate_to");
            if (navTo != null) {
                switch (navTo) {
                    case "messages":
                        Fragment miObj = new InboxFragment2();
                        Bundle mibundle = new Bundle();
                        // The inbox opened from here gets deeplink false, unlike the one opened by
                        // onNewIntent.
                        mibundle.putBoolean("deeplink", false);
                        miObj.setArguments(mibundle);
                        this.showFragment(miObj);
                        break;
                    case "likes":
                        Fragment likesFrag = new BlurredLikesFragment();
                        likesFrag.setArguments(new Bundle());
                        this.showFragment(likesFrag);
                        break;
                    case "visitors":
                        Fragment visObj = new VisitorsFragment2();
                        visObj.setArguments(new Bundle());
                        this.showFragment(visObj);
                        break;
                    default:
                        break;
                }
            }
        } else {
            try {
                // A missing fragment throws and is swallowed, so the result only reaches super.
                getSupportFragmentManager().findFragmentById(R.id.frame_container).onActivityResult(requestCode, resultCode, data);
            } catch (Exception e) {
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Back goes through three stages: close the newest popup, then return to matches from any
     * other fragment, then exit on a second press.
     */
    @Override
    public final void onBackPressed() {
        if (backPressLocked) return;
        try {
            if (popupStack.size() > 0) {
                // A top window that was already dismissed some other way is dropped and back runs
                // again, so one press reaches the next open popup. Example: a stack of [A showing,
                // B dismissed] drops B, then dismisses A.
                if (((PopupWindow) popupStack.get(popupStack.size() - 1)).isShowing()) {
                    ((PopupWindow) popupStack.get(popupStack.size() - 1)).dismiss();
                    popupStack.remove(popupStack.size() - 1);
                    return;
                }
                popupStack.remove(popupStack.size() - 1);
                onBackPressed();
                return;
            }

            // Any fragment other than matches returns to matches and selects its tab with the
            // listener muted.
            if (!(getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof QuickMatchFragment)) {
                Fragment objFrag = new QuickMatchFragment();
                objFrag.setArguments(new Bundle());
                this.showFragment(objFrag);
                ignoreNavSelection = true;
                try {
                    bottomNav.setSelectedItemId(R.id.matches);
                } finally {
                    ignoreNavSelection = false;
                }
                return;
            }

            // The first press only shows the toast. A second press while the flag still holds
            // clears header_total and closes every activity of this task.
            if (this.backPressedOnce) {
                getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putInt("header_total", 0).apply();
                this.finishAffinity();
                this.overridePendingTransition(0, R.anim.push_out_bottom);
            } else {
                Toast.makeText(this, "Hit back again to EXIT", Toast.LENGTH_LONG).show();
            }
            // The flag is set on both paths, and DelayedAction(this, 7) runs 2 seconds later.
            this.backPressedOnce = true;
            new Handler().postDelayed(new DelayedAction(this, 7), 2000L);
        } catch (Exception e) {
            // Any failure in these stages simply finishes this activity.
            this.finish();
            this.overridePendingTransition(0, R.anim.push_out_bottom);
        }
    }

    /**
     * Sets up the window, layout, receivers and caches, then either clears a session without a
     * user id or starts a request and routes the launch intent. The cache migrations must run
     * before refreshCaches, which reads the migrated times.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        super.onCreate(savedInstanceState);
        int sdkInt = Build.VERSION.SDK_INT;
        // Portrait is locked on every API level except 26.
        if (sdkInt != 26) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Content draws behind the system bars; the inset listeners set at the end of this method
        // keep it clear of them.
        androidx.core.view.WindowCompat.setDecorFitsSystemWindows(getWindow(), false);

        Window window = getWindow();
        int navColor = Color.parseColor("#ffffff");
        // From API 35 the navigation bar is transparent; below that it is white.
        if (sdkInt >= 35) {
            window.setNavigationBarColor(Color.TRANSPARENT);
        } else {
            window.setNavigationBarColor(navColor);
        }
        if (sdkInt >= 26) {
            // The light flag asks for dark navigation icons against the white bar.
            getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        }
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.parseColor("#ffffff"));
        StorageManager storage = StorageManager.createForId("default");
        setContentView(R.layout.old_activity_main);

        try {
            // Shown during onCreate; a failure here is swallowed and start-up continues.
            ImagePickerDialog cameraPop = new ImagePickerDialog(this, 200);
            cameraPop.listener = new app.insets.MarginInsetsListener(21);
            cameraPop.show();
        } catch (Exception e) {
        }

        View mainRoot = findViewById(R.id.main_root);
        bottomNav = (BottomNavigationView) findViewById(R.id.bottom_navigation_view);
        // Tab taps go to ResponseCallbacks(this, 28). syncNavSelection sets ignoreNavSelection
        // around selections made in code.
        bottomNav.setOnItemSelectedListener(new ResponseCallbacks(this, 28));
        // A launch from the splash keeps the root invisible and hands it to
        // ViewRevealLayoutListener on the next global layout.
        if (getIntent().hasExtra("splash")) {
            mainRoot.setVisibility(View.INVISIBLE);
            ViewTreeObserver vto = mainRoot.getViewTreeObserver();
            if (vto.isAlive()) {
                vto.addOnGlobalLayoutListener(new ViewRevealLayoutListener(this, mainRoot));
            }
        } else {
            mainRoot.setVisibility(View.VISIBLE);
        }

        // These six receivers, and msgSendReceiver below, stay registered for the life of the
        // activity and are unregistered in onDestroy. The "logout" action goes to
        // deeplinkReceiver.
        androidx.core.content.ContextCompat.registerReceiver(this, logoutOnlineReceiver, new IntentFilter("logout-online"), androidx.core.content.ContextCompat.RECEIVER_NOT_EXPORTED);
        androidx.core.content.ContextCompat.registerReceiver(this, openIbReceiver, new IntentFilter("open-ib"), androidx.core.content.ContextCompat.RECEIVER_NOT_EXPORTED);
        androidx.core.content.ContextCompat.registerReceiver(this, deeplinkReceiver, new IntentFilter("logout"), androidx.core.content.ContextCompat.RECEIVER_NOT_EXPORTED);
        androidx.core.content.ContextCompat.registerReceiver(this, notifReceiver, new IntentFilter("showprofile-intent"), androidx.core.content.ContextCompat.RECEIVER_NOT_EXPORTED);
        androidx.core.content.ContextCompat.registerReceiver(this, countReceiver, new IntentFilter("contact-accept"), androidx.core.content.ContextCompat.RECEIVER_NOT_EXPORTED);
        androidx.core.content.ContextCompat.registerReceiver(this, cacheReceiver, new IntentFilter("change_country_india"), androidx.core.content.ContextCompat.RECEIVER_NOT_EXPORTED);

        // prefs must be set here, before the migrations and refreshCaches below read it.
        prefs = getSharedPreferences("MyPref", MODE_PRIVATE);

        // Move the abuse-word cache from shared preferences into StorageManager
        {
            StorageManager ecs = StorageManager.createForId("default");
            // Runs once: afterwards StorageManager holds last_abuse_sync_time, and the block is
            // skipped.
            if (!ecs.contains("last_abuse_sync_time")) {
                long    oldTs   = prefs.getLong("last_abuse_sync_time", 0L);
                String  oldWords = prefs.getString("abusive_words", "");
                // Text containing "{" is copied as it is. Other text is decrypted with ApiRequest
                // and encrypted again with PayloadDecryptor; if encryption throws, no words are
                // stored.
                if (oldWords.contains("{")) {
                    ecs.putString("abusive_words", oldWords);
                } else {
                    String decoded = new ApiRequest(this).decrypt(oldWords);
                    try { ecs.putString("abusive_words", PayloadDecryptor.encrypt(decoded)); } catch (Exception ignored) {}
                }
                // The old sync time carries over, so the 12-hour check in syncFilterWords keeps
                // its place. With no old value it is 0, and the next sync runs at once.
                ecs.putLong(oldTs, "last_abuse_sync_time");
                // The old keys are blanked, so the words remain only in StorageManager.
                prefs.edit().putLong("last_abuse_sync_time", 0L).putString("abusive_words", "").apply();
                prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
            }
        }

        // Move the server JSON caches from shared preferences into StorageManager
        {
            StorageManager ec = StorageManager.createForId("default");
            // Runs only when StorageManager has no upgrade cache time and the old store has a
            // non-zero my-profile time.
            if (!ec.contains("upgrade_cache_time")
                    && prefs.getLong("myprofile_cache_time", 0L) != 0) {
                try {
                    String u      = prefs.getString("upgrade_cache", "");
                    long   uT     = prefs.getLong("upgrade_cache_time", 0L);
                    String ex     = prefs.getString("explore_cachev1", "");
                    long   exT    = prefs.getLong("explore_cachev1_time", 0L);
                    String mp     = prefs.getString("myprofile_cache", "");
                    long   mpT    = prefs.getLong("myprofile_cache_time", 0L);
                    String edp    = prefs.getString("editprofile_cache", "");
                    long   edpT   = prefs.getLong("editprofile_cache_time", 0L);
                    String st     = prefs.getString("settings_cache", "");
                    long   stT    = prefs.getLong("settings_cache_time", 0L);
                    String ampC   = prefs.getString("amplifier_cache", "");
                    long   ampT   = prefs.getLong("amplifier_cache_time", 0L);

                    ApiRequest ec2 = new ApiRequest(this);
                    // Each old cache is decrypted with ApiRequest before being encrypted again
                    // with PayloadDecryptor.
                    u   = ec2.decrypt(u);    ex  = ec2.decrypt(ex);   mp  = ec2.decrypt(mp);
                    edp = ec2.decrypt(edp);  st  = ec2.decrypt(st);   ampC = ec2.decrypt(ampC);

                    // An explore cache whose with_photo is missing, or is anything other than 0 or
                    // 1, is dropped along with its time, so refreshCaches requests a fresh one.
                    // Text that does not parse, such as "", stays as it is.
                    try { if (!new JSONObject(ex).has("with_photo") || (new JSONObject(ex).getInt("with_photo") != 0 && new JSONObject(ex).getInt("with_photo") != 1)) { ex = ""; exT = 0; } } catch (Exception ignored) {}

                    StorageManager nc = StorageManager.createForId("default");
                    nc.putString("upgrade_cache",      PayloadDecryptor.encrypt(u));    nc.putLong(uT,"upgrade_cache_time");
                    // An empty explore cache stays empty rather than being encrypted.
                    nc.putString("explore_cachev1",    ex.equals("") ? "" : PayloadDecryptor.encrypt(ex));
                                               nc.putLong(exT,"explore_cachev1_time");
                    nc.putString("myprofile_cache",    PayloadDecryptor.encrypt(mp));   nc.putLong(mpT,"myprofile_cache_time");
                    nc.putString("editprofile_cache",  PayloadDecryptor.encrypt(edp));  nc.putLong(edpT,"editprofile_cache_time");
                    nc.putString("settings_cache",     PayloadDecryptor.encrypt(st));   nc.putLong(stT,"settings_cache_time");
                    nc.putString("amplifier_cache",    PayloadDecryptor.encrypt(ampC)); nc.putLong(ampT,"amplifier_cache_time");

                    // The old keys are blanked only after the copy; a failure anywhere before this
                    // leaves the old store as it was.
                    prefs.edit()
                            .putString("upgrade_cache","").putString("explore_cachev1","")
                            .putString("myprofile_cache","").putString("editprofile_cache","")
                            .putString("settings_cache","").putString("amplifier_cache","")
                            .putLong("upgrade_cache_time",0).putLong("explore_cachev1_time",0)
                            .putLong("myprofile_cache_time",0).putLong("editprofile_cache_time",0)
                            .putLong("settings_cache_time",0).putLong("amplifier_cache_time",0)
                            .apply();
                } catch (Exception ignored) {}
            }
        }

        // Runs after both migrations, so it sees the moved times.
        refreshCaches();

        androidx.core.content.ContextCompat.registerReceiver(this, msgSendReceiver, new IntentFilter("msg-send-helper"), androidx.core.content.ContextCompat.RECEIVER_NOT_EXPORTED);

        // No user id: wipe local data and go back to the landing screen
        if (prefs.getString("userid", "").equals("")) {
            // Clearing every preference also drops rooted_popup, so the rooted popup can show
            // again. Each cache and its time are zeroed, the app id and login token are reset, and
            // the landing screen replaces every activity of this task.
            prefs.edit().clear().apply();
            storage.putString("upgrade_cache",      ""); storage.putInt(0, "upgrade_cache_time");
            storage.putString("explore_cachev1",    ""); storage.putInt(0, "explore_cachev1_time");
            storage.putString("myprofile_cache",    ""); storage.putInt(0, "myprofile_cache_time");
            storage.putString("editprofile_cache",  ""); storage.putInt(0, "editprofile_cache_time");
            storage.putString("settings_cache",     ""); storage.putInt(0, "settings_cache_time");
            storage.putString("amplifier_cache",    ""); storage.putInt(0, "amplifier_cache_time");
            ((TalvoMexApplication) getApplication()).resetUniqueAppId();
            ((TalvoMexApplication) getApplication()).saveLoginToken("", "logout");
            Intent i = new Intent(this, NewLandingActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finishAffinity();
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        } else {
            // With a user id, the request starts and the launch intent is routed through
            // onNewIntent as if it had just arrived.
            new network.ApiRequest(this, new ResponseCallbacks(this, 5), 4, false).execute();
            onNewIntent(getIntent());
        }

        try {
            // DelayedAction(this, 1) runs five seconds later.
            new Handler().postDelayed(new DelayedAction(this, 1), 5000L);
        } catch (Exception ignored) {}

        // One-time popup on rooted devices
        String[] sus = {"com.noshfou.android.su", "com.thirdparty.superuser", "eu.chainfire.supersu", "com.koushikdutta.superuser", "com.zachspong.temprootremovejb", "com.ramdroid.appquarantine", "com.topjohnwu.magisk"};
        // Same check as in the login report: RootBeer first, then the package list.
        boolean rooted = new RootBeer(this).isRooted();
        if (!rooted) {
            for (String packageName : sus) {
                try {
                    getPackageManager().getPackageInfo(packageName, 0);
                    rooted = true;
                    break;
                } catch (PackageManager.NameNotFoundException e) {
                }
            }
        }

        // The rooted popup shows at most once, guarded by rooted_popup.
        if (rooted && !getSharedPreferences("MyPref", MODE_PRIVATE).getBoolean("rooted_popup", false)) {
            getSharedPreferences("MyPref", MODE_PRIVATE).edit().putBoolean("rooted_popup", true).apply();
            Bundle options = ActivityOptions.makeCustomAnimation(this, 0, 0).toBundle();
            startActivity(new Intent(this, RootedPopupActivity.class), options);
        }

        // These four counters are reset to 0 on every create.
        getSharedPreferences("MyPref", MODE_PRIVATE).edit()
                .putInt("free_liked", 0)
                .putInt("paid_liked", 0)
                .putInt("paid_disliked", 0)
                .putInt("paid_superliked", 0)
                .apply();

        // From API 35 (VANILLA_ICE_CREAM), BottomNavInsetsListener is set directly as the root's
        // insets listener. Below that, ViewCompatHelper installs ResponseCallbacks(this, 23).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            findViewById(R.id.main_root).setOnApplyWindowInsetsListener(new BottomNavInsetsListener(this));
        } else {
            ViewCompatHelper.setInsetsListener(findViewById(R.id.main_root), new ResponseCallbacks(this, 23));
        }
    }

    /**
     * Tears down in separate try blocks, so a failure in one never skips the others: database
     * cleanup, billing, each receiver, the socket, and finally super.
     */
    @Override
    public final void onDestroy() {
        try {
            // location_save_time is reset to 0 on every destroy.
            getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putLong("location_save_time", 0L).apply();
            ((TalvoMexApplication) this.getApplication()).removeFromCache(this);
            new com.talvomex.utils.MemoryMgmtUtils().unbindDrawables(this.getWindow().getDecorView().findViewById(android.R.id.content));
            SQLiteOpenHelper dbHelper = new QuackDbHelper(this, "talvomex_db", null, 20);
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // Stored notifications and error logs are deleted each time this activity is
            // destroyed.
            db.delete("quack_notifs", null, null);
            db.delete("error_logs", null, null);
            dbHelper.close();
        } catch (Exception e) {
        }
        try {
            // A null billingClient throws here, and the exception is caught.
            this.billingClient.endConnection();
        } catch (Exception e) {
        }
        try {
            unregisterReceiver(appEventReceiver);
        } catch (Exception e) {
        }
        try {
            unregisterReceiver(logoutOnlineReceiver);
        } catch (Exception e) {
        }
        try {
            unregisterReceiver(openIbReceiver);
        } catch (Exception e) {
        }
        try {
            unregisterReceiver(profileReceiver);
        } catch (Exception e) {
        }
        try {
            unregisterReceiver(msgSendReceiver);
        } catch (Exception e) {
        }
        try {
            unregisterReceiver(notifReceiver);
        } catch (Exception e) {
        }
        try {
            unregisterReceiver(deeplinkReceiver);
        } catch (Exception e) {
        }
        try {
            unregisterReceiver(cacheReceiver);
        } catch (Exception e) {
        }
        try {
            unregisterReceiver(countReceiver);
        } catch (Exception e) {
        }
        try {
            unregisterReceiver(refreshCountReceiver);
        } catch (Exception e) {
        }
        try {
            unregisterReceiver(photoPopupReceiver);
        } catch (Exception e) {
        }
        try {
            if (socket != null) {
                // The socket is handed to SocketTask with 1 on the event thread, while
                // connectSocket passes 0.
                EventThread.exec(new SocketTask(socket, 1));
            }
        } catch (Exception e) {
        }
        try {
            // super.onDestroy runs inside the try, after the garbage-collection request.
            System.gc();
            super.onDestroy();
        } catch (Exception e) {
        }
    }

    /**
     * Routes the intent's screen extra to a fragment, a screen or a request. setIntent comes
     * first, so later getIntent calls see this intent's extras. A missing, null or unknown screen
     * builds a QuickMatchFragment and passes it to a_2.r.
     */
    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // medium becomes vname with one capital, so "push" becomes "Push". A missing medium gives
        // "".
        String vname = capitalize(intent.getStringExtra("medium") != null ? intent.getStringExtra("medium") : "");
        if (intent.hasExtra("screen")) {
            String screen = intent.getStringExtra("screen");
            if (screen != null) {
                // "home" and an empty screen take the same path as an unknown one.
                if (screen.equals("home") || screen.equals("")) {

                    QuickMatchFragment qmf = new QuickMatchFragment();
                    com.google.android.gms.internal.auth.a_2.r(qmf, this, qmf);

                } else if (screen.equals("changeemail")) {

                    QuickMatchFragment qmf = new QuickMatchFragment();
                    com.google.android.gms.internal.auth.a_2.r(qmf, this, qmf);

                } else if (screen.equals("like") || screen.equals("ilike")) {

                    QuickMatchFragment qmf = new QuickMatchFragment();
                    com.google.android.gms.internal.auth.a_2.r(qmf, this, qmf);

                } else if (screen.equals("requests") || screen.equals("contacts") || screen.equals("message")) {

                    // "requests", "contacts" and "message" open the inbox with deeplink true; only
                    // "message" also adds from "message".
                    Fragment f = new InboxFragment2();
                    Bundle b = new Bundle();
                    if (screen.equals("message")) {
                        b.putString("from", "message");
                    }
                    b.putBoolean("deeplink", true);
                    f.setArguments(b);
                    this.showFragment(f);

                } else if (screen.equals("myorders")) {
                    // Without rid, the settings screen opens with from "retry". With rid, matches
                    // opens and the referral is sent with the campaign followed by vname, so
                    // campaign "Spring" and medium "email" give "SpringEmail".
                    String referId = intent.getStringExtra("rid");
                    if (referId == null || referId.isEmpty()) {
                        Fragment f = new SettingsFragment2();
                        Bundle b = new Bundle();
                        b.putString("from", "retry");
                        f.setArguments(b);
                        this.showFragment(f);
                    } else {
                        Fragment f = new QuickMatchFragment();
                        f.setArguments(new Bundle());
                        this.showFragment(f);
                        sendOrderReferral(referId, vname, intent.getExtras().getString("upgrade_campaign", "") + vname);
                    }

                } else if (screen.equals("missed_call") || screen.equals("inbox")) {
                    try {
                        JSONObject obj = new JSONObject();
                        // The inbox_id extra is sent as vid. The QuickMatchFragment step below
                        // runs whether or not the request was built.
                        obj.put("vid", intent.getStringExtra("inbox_id"));
                        long param1 = System.currentTimeMillis();
                        RequestSigner sep = new RequestSigner(this, 7);
                        HashMap<String, String> params1 = sep.sign(obj, param1);

                        ApiRequest2 searchRequest = new ApiRequest2(
                                new ResponseCallbacks(this, 2),
                                new ResponseCallbacks(this, 3), params1, 2, false);

                        ((TalvoMexApplication) this.getApplication()).submitRequest(searchRequest, this);
                    } catch (Exception e) {
                    }

                    QuickMatchFragment qmf = new QuickMatchFragment();
                    com.google.android.gms.internal.auth.a_2.r(qmf, this, qmf);

                } else if (screen.equals("external")) {

                    QuickMatchFragment qmf = new QuickMatchFragment();
                    com.google.android.gms.internal.auth.a_2.r(qmf, this, qmf);

                    try {
                        // The URL opens in a browsable activity and this activity finishes. A
                        // failure leaves this activity open.
                        final Intent browserIntent = new Intent("android.intent.action.VIEW");
                        browserIntent.setData(Uri.parse(intent.getStringExtra("external_url")));
                        browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                        this.startActivity(browserIntent);
                        this.finish();
                        this.overridePendingTransition(0, 0);
                    } catch (Exception e) {
                    }

                } else if (screen.equals("photo") || screen.equals("requestphoto")) {

                    QuickMatchFragment qmf = new QuickMatchFragment();
                    com.google.android.gms.internal.auth.a_2.r(qmf, this, qmf);

                } else if (screen.equals("upgrade")) {
                    Fragment f = new QuickMatchFragment();
                    f.setArguments(new Bundle());
                    this.showFragment(f);

                    // The event is Android_Upgrade_ plus the campaign, or plus vname when no
                    // campaign is given, so no campaign and medium "push" give
                    // "Android_Upgrade_Push". The refer value is "deeplink-upgrade".
                    String upgradeCampaign = intent.getStringExtra("upgrade_campaign");
                    if (upgradeCampaign != null && !upgradeCampaign.isEmpty()) {
                        openUpgradePopup("deeplink-" + screen, "Android_Upgrade_" + upgradeCampaign, "", "", "");
                    } else {
                        String ev = "Android_Upgrade_" + vname;
                        openUpgradePopup("deeplink-" + screen, ev, "", "", "");
                    }

                } else if (screen.equals("upgrade_internal")) {
                    Fragment f = new QuickMatchFragment();
                    f.setArguments(new Bundle());
                    this.showFragment(f);
                    // The upgrade_event extra becomes the event exactly as given.
                    String referer = intent.getStringExtra("upgrade_event");
                    openUpgradePopup("deeplink-" + screen, referer, "", "", "");

                } else if (screen.equals("likesyou")) {
                    prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
                    // Free users (mystatus "0") for whom a_2.s(prefs, "gender", "", "male")
                    // returns true get matches plus the upgrade screen. Everyone else gets the
                    // likes fragment.
                    if (prefs.getString("mystatus", "0").equals("0") && com.google.android.gms.internal.auth.a_2.s(prefs, "gender", "", "male")) {
                        Fragment f = new QuickMatchFragment();
                        f.setArguments(new Bundle());
                        this.showFragment(f);
                        openUpgradePopup("likes", "Android_LikesYou_" + vname, "", "", "");
                    } else {
                        Fragment f = new BlurredLikesFragment();
                        f.setArguments(new Bundle());
                        this.showFragment(f);
                    }

                } else if (screen.equals("amplifier")) {

                    QuickMatchFragment qmf = new QuickMatchFragment();
                    com.google.android.gms.internal.auth.a_2.r(qmf, this, qmf);

                    // The amplifier screen opens with the popup animation, after the
                    // QuickMatchFragment step.
                    Bundle options = ActivityOptions.makeCustomAnimation(this, R.anim.open_popup, 0).toBundle();
                    startActivity(new Intent(this, AmplifierActivity.class), options);

                } else if (screen.equals("buy_messages")) {

                    QuickMatchFragment qmf = new QuickMatchFragment();
                    com.google.android.gms.internal.auth.a_2.r(qmf, this, qmf);

                    Bundle options = ActivityOptions.makeCustomAnimation(this, R.anim.open_popup, 0).toBundle();
                    startActivity(new Intent(this, BuyMoreMessagesActivity.class), options);

                } else if (screen.equals("qsearch")) {
                    Fragment f = new ExploreFragment();
                    f.setArguments(new Bundle());
                    this.showFragment(f);

                } else if (screen.equals("viewprofile")) {

                    Fragment f = new QuickMatchFragment();
                    f.setArguments(new Bundle());
                    this.showFragment(f);

                    // ActivityIntentTask gets the intent 200 ms after matches is shown; the
                    // "forward" screen below waits 500 ms instead.
                    new Handler().postDelayed(new ActivityIntentTask(this, intent, 0), 200L);

                } else if (screen.equals("forward")) {

                    Fragment f = new QuickMatchFragment();
                    f.setArguments(new Bundle());
                    this.showFragment(f);

                    new Handler().postDelayed(new ActivityIntentTask(this, intent, 1), 500L);

                } else if (screen.equals("verification")) {

                    // The two screens start in this order, so the verification screen opens on top
                    // of the details screen. The details result comes back as 7878.
                    Intent intent2 = new Intent(this, MyDetailsActivity.class);
                    startActivityForResult(intent2, 7878, ActivityOptions
                            .makeCustomAnimation(this, R.anim.open_popup, 0)
                            .toBundle());

                    Bundle options2 = ActivityOptions.makeCustomAnimation(this, R.anim.open_popup, 0).toBundle();
                    startActivityForResult(new Intent(this, NewVerificationActivity.class), 4444, options2);

                } else if (screen.equals("fmc")) {

                    Fragment f = new ExploreFragment();
                    Bundle b = new Bundle();
                    b.putBoolean("fmc", true);
                    f.setArguments(b);
                    this.showFragment(f);

                } else if (screen.equals("autosender")) {
                    Fragment f = new InterestBoosterFragment();
                    f.setArguments(new Bundle());
                    this.showFragment(f);

                } else if (screen.equals("myphotos")) {
                    Intent intent2 = new Intent(this, MyDetailsActivity.class);
                    startActivityForResult(intent2, 7878, ActivityOptions
                            .makeCustomAnimation(this, R.anim.open_popup, 0)
                            .toBundle());

                    // With imagepath, the profile screen gets the path; without it, for_photos is
                    // set to true. Both use request code 1001.
                    if (intent.hasExtra("imagepath")) {
                        Bundle options1 = ActivityOptions.makeCustomAnimation(this, R.anim.open_popup, 0).toBundle();
                        startActivityForResult(new Intent(this, NewMyProfileActivity.class).putExtra("imagepath", intent.getStringExtra("imagepath")).putExtra("current", 0).putExtra("pics_count", 0), 1001, options1);
                    } else {
                        Bundle options1 = ActivityOptions.makeCustomAnimation(this, R.anim.open_popup, 0).toBundle();
                        startActivityForResult(new Intent(this, NewMyProfileActivity.class).putExtra("for_photos", true).putExtra("current", 0).putExtra("pics_count", 0), 1001, options1);
                    }

                } else if (screen.equals("myprofile")) {

                    Intent intent2 = new Intent(this, MyDetailsActivity.class);
                    startActivityForResult(intent2, 7878, ActivityOptions
                            .makeCustomAnimation(this, R.anim.open_popup, 0)
                            .toBundle());

                } else if (screen.equals("settings") || screen.equals("unsubscribe") || screen.equals("unsub") || screen.equals("chathistory")) {
                    // "settings", "unsubscribe", "unsub" and "chathistory" all open the settings
                    // fragment with no arguments.
                    Fragment f = new SettingsFragment2();
                    f.setArguments(new Bundle());
                    this.showFragment(f);

                } else if (screen.equals("about")) {
                    Intent intent2 = new Intent(this, MyDetailsActivity.class);
                    startActivityForResult(intent2, 7878, ActivityOptions
                            .makeCustomAnimation(this, R.anim.open_popup, 0)
                            .toBundle());

                    // DelayedAction(this, 0) runs 500 ms after the details screen starts.
                    new Handler().postDelayed(new DelayedAction(this, 0), 500L);

                } else if (screen.equals("cash") || screen.equals("cheque")) {
                    Fragment f = new SettingsFragment2();
                    Bundle b = new Bundle();
                    b.putString("from", "retry");
                    f.setArguments(b);
                    this.showFragment(f);

                } else if (screen.equals("myvisitors") || screen.equals("visit")) {

                    prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
                    // Free users for whom the same a_2.s check returns true get a request whose
                    // reply goes to ApiResponseCallback with vname. Everyone else sees the
                    // visitors fragment.
                    if (prefs.getString("mystatus", "0").equals("0") && com.google.android.gms.internal.auth.a_2.s(prefs, "gender", "", "male")) {
                        try {
                            long param1 = System.currentTimeMillis();
                            RequestSigner sep = new RequestSigner(this, 7);
                            HashMap<String, String> params1 = sep.sign(new JSONObject(), param1);

                            ApiRequest2 searchRequest2 = new ApiRequest2(
                                    new ApiResponseCallback(this, vname, 0),
                                    new ResponseCallbacks(this, 1),
                                    params1, 1);

                            ((TalvoMexApplication) this.getApplication()).submitRequest(searchRequest2, this);
                        } catch (Exception e) {
                        }
                    } else {
                        Fragment f = new VisitorsFragment2();
                        f.setArguments(new Bundle());
                        this.showFragment(f);
                    }
                } else if (screen.equals("online_chatnow")) {
                    Fragment onlineFrag = new OnlineUsersFragment();
                    onlineFrag.setArguments(new Bundle());
                    this.showFragment(onlineFrag);

                    intent.getStringExtra("vname");
                    // The chat starts for inbox_id with from "online", after the online fragment
                    // is shown.
                    startChatNow(intent.getStringExtra("inbox_id"), "online");
                } else {
                    QuickMatchFragment qmf = new QuickMatchFragment();
                    com.google.android.gms.internal.auth.a_2.r(qmf, this, qmf);
                }
                return;
            }
            // A screen extra that is present but null takes the same default path.
            QuickMatchFragment qmf = new QuickMatchFragment();
            com.google.android.gms.internal.auth.a_2.r(qmf, this, qmf);
            return;
        }
        QuickMatchFragment qmf = new QuickMatchFragment();
        com.google.android.gms.internal.auth.a_2.r(qmf, this, qmf);
    }

    /**
     * Each resume sets can_show_notifs and the application's initFlag, then re-selects the tab
     * that matches the current fragment. That keeps the menu in agreement with the screen after
     * returning from another activity.
     */
    @Override
    public final void onResume() {
        super.onResume();
        getSharedPreferences("MyPref", MODE_PRIVATE).edit().putBoolean("can_show_notifs", true).apply();
        ((TalvoMexApplication) this.getApplication()).initFlag = true;
        try {
            Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.frame_container);
            if (currentFragment != null && bottomNav != null) {
                syncNavSelection(currentFragment);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // A fixed entry is added before the superclass saves state, so the saved bundle is never
        // empty.
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);
    }

    /**
     * A lighter handler for the count reply. It takes the same redirects and stores the same
     * flags, paths and totals, but skips the cache settings, login limits, gender check, billing,
     * socket, receivers, and the discount, design and survey popups. JSON failures are reported
     * the same way.
     */
    public final void handleCountResponse(String result, String from, boolean showPopups) {
        try {
            getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        } catch (Exception e) {
        }
        try {
            try {
                final JSONObject mainObj = new JSONObject(result);
                result = PayloadDecryptor.decrypt(
                        mainObj.getString("data"),
                        mainObj.getString("nonce"),
                        mainObj.getString("signature")
                );
            } catch (final Exception e) {
                result = new JSONObject().toString();
            }
            final JSONObject obj = new JSONObject(result);
            // Codes 21, 20, 22 and 23 lead to the same screens as in handleGetCountResponse,
            // except that 22 records its logout as "invalid_session" before the toast.
            if (obj.getInt("success") == 21) {
                Bundle options1 = ActivityOptions.makeCustomAnimation(this, R.anim.pull_in_right, R.anim.push_out_left).toBundle();
                Class target = PrefsProvider.getPrefs(this).getString("verify_type", "otp").equalsIgnoreCase("otp")
                        ? VerifyMobileActivity.class : VerifyMobileWithFirebaseActivity.class;
                startActivity(new Intent(this, target), options1);
                finish();
                return;
            }
            if (obj.getInt("success") == 20) {
                Bundle options1 = ActivityOptions.makeCustomAnimation(this, R.anim.pull_in_right, R.anim.push_out_left).toBundle();
                startActivity(new Intent(this, IncentBanActivity.class), options1);
                finish();
                return;
            }
            if (obj.getInt("success") == 22) {
                ((TalvoMexApplication) this.getApplication()).trackLogout("invalid_session");
                try {
                    if (!obj.getString("msg").equalsIgnoreCase("")) {
                        Toast.makeText(this, obj.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                }
                this.startActivity(new Intent(this, NewLandingActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                this.finishAffinity();
                this.overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                return;
            }
            if (obj.getInt("success") == 23) {
                startActivity(new Intent(this, VerifySelfieRegActivity.class));
                finish();
                overridePendingTransition(0, 0);
                return;
            }
            // As in handleGetCountResponse, a missing new_badge ends the handler in the JSON
            // catch.
            obj.getString("new_badge");
            getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("track_amplitude", obj.optInt("track_amplitude") == 1).apply();
            StorageManager ecs = StorageManager.getDefault();
            ecs.putBoolean("bottom_menu_design", obj.optInt("bottom_menu_design") == 1);
            ecs.putInt(obj.optInt("like_photo_upload_count"), "like_photo_upload_count");
            ecs.putInt(obj.optInt("skip_photo_upload_count"), "skip_photo_upload_count");
            ecs.putInt(obj.optInt("send_message_photo_upload_count"), "send_message_photo_upload_count");
            ecs.putInt(obj.optInt("contact_photo_upload_count"), "contact_photo_upload_count");
            ecs.putString("like_photo_upload_content", obj.optString("like_photo_upload_content"));
            ecs.putString("skip_photo_upload_content", obj.optString("skip_photo_upload_content"));
            ecs.putString("send_message_photo_upload_content", obj.optString("send_message_photo_upload_content"));
            ecs.putString("contact_photo_upload_content", obj.optString("contact_photo_upload_content"));
            ecs.putBoolean("is_renewal_user", obj.optInt("user_renewal_status") == 1);
            if (obj.getBoolean("upgrade_cache")) {
                ecs.putString("upgrade_cache", "");
                ecs.putInt(0, "upgrade_cache_time");
            }
            ((TalvoMexApplication) getApplication()).saveLoginToken(obj.getString("login_token"), "getCount");
            if (!getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("video_url", "").equals(obj.getString("storycounter_url"))) {
                getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("local_video_path", "").apply();
            }
            // Unlike handleGetCountResponse, menuCount is always taken here, because no gender
            // check comes first.
            this.menuCount = obj.getInt("menu_count");
            getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("show_fake_video", obj.getInt("storycounter") == 0).putInt("matchmaker_abtest", obj.optInt("matchmaker_abtest")).putInt("video_profiles", obj.getInt("storycounter_profiles")).putString("video_url", obj.getString("storycounter_url")).putString("myprofile_abtest", obj.getString("myprofile_abtest")).apply();
            getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("upgrade_count_ab", obj.getString("upgrade_count_ab")).putString("payment_ab", obj.getString("payment_ab")).putString("upgrade_ab", obj.getString("upgrade_ab")).putString("messages_design_url", obj.getString("messages_design_url")).putString("messages_design", obj.getString("messages_design")).putString("fcm_url", obj.optString("fcm_url")).apply();
            if (getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("country", "").trim().equals("")) {
                if (!obj.getString("mycountry").equals("") && !obj.getString("mycountry").equals("null")) {
                    getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("country", obj.getString("mycountry")).apply();
                } else {
                    new LocationHelper(this).report("get_count:" + obj.getString("mycountry").equals(""), "app_country_empty");
                }
            }
            // Same umid rule as the full handler: "0" is ignored, the first value is stored, and a
            // different one later opens PopupWithLogout.
            if (!obj.getString("umid").equals("0")) {
                if (getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("umid", "").equals("")) {
                    getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("umid", obj.getString("umid")).apply();
                } else if (!getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("umid", "").equals(obj.getString("umid"))) {
                    try {
                        getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    } catch (Exception e) {
                    }
                    try {
                        Bundle options2 = ActivityOptions.makeCustomAnimation(this, 0, 0).toBundle();
                        startActivity(new Intent(this, PopupWithLogout.class).putExtra("title", "Password Updated").putExtra("msg", "Please login again to continue"), options2);
                    } catch (Exception e) {
                    }
                }
            }
            // The yellow flags follow the reply only when showPopups is true.
            if (showPopups) {
                prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                visitorYellow = obj.getBoolean("visitor_yellow");
                waveYellow = obj.getBoolean("wave_yellow");
                superlikeYellow = obj.getBoolean("superlike_yellow");
                messageYellow = obj.getBoolean("message_yellow");
                contactYellow = obj.getBoolean("contact_yellow");
            }
            getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("visit_send_path", obj.getString("visit_send_path")).apply();
            getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("like_send_path", obj.getString("like_send_path")).apply();
            getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("request_send_path", obj.getString("request_send_path")).apply();
            getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("message_send_path", obj.getString("message_send_path")).apply();
            getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("dislike_send_path", obj.getString("dislike_send_path")).apply();
            final JSONArray versions_json_arr = obj.getJSONArray("versions");
            JSONArray apk_versions_json_arr = obj.getJSONArray("apk_versions");
            getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("send_visit", obj.getBoolean("send_visit")).apply();
            PackageInfo pInfo = null;
            try {
                pInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            } catch (final PackageManager.NameNotFoundException e) {
            }
            // An unsupported version only sets login_needed.
            if (!isVersionSupported(versions_json_arr, apk_versions_json_arr, pInfo.versionName)) {
                getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("login_needed", true).apply();
            }
            if (obj.getInt("success") == 1) {
                if (showPopups && obj.getBoolean("maintenance_status") && getSharedPreferences("MyPref", Context.MODE_PRIVATE).getInt("maintenance_id", 0) != obj.getInt("maintenance_id")) {
                    getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putInt("maintenance_id", obj.getInt("maintenance_id")).apply();
                    Bundle bundle = ActivityOptions.makeCustomAnimation(this, 0, 0).toBundle();
                    Intent intent = new Intent(this, MaintenanceAlertActivity.class).putExtra("title", obj.getString("maintenance_title")).putExtra("text", obj.getString("maintenance_text"));
                    this.startActivity(intent, bundle);
                }
                getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("mythumbpath", obj.getString("user_img")).apply();
                getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("notif_path", obj.getString("url_path") + "/").apply();
                final int totalVisits = obj.getInt("visit_total");
                final int totalLikes = obj.getInt("likes_total");

                ((TalvoMexApplication) this.getApplication()).setSessionCode(totalVisits);
                ((TalvoMexApplication) this.getApplication()).appState = totalLikes;
                obj.getInt("direct_total");
                obj.getInt("contact_count");

                getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putInt("direct_total", obj.getInt("direct_total")).apply();
                getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putInt("contact_count", obj.getInt("contact_count")).apply();
                getSupportFragmentManager().findFragmentById(R.id.frame_container);
                // Here only a "login" call with showPopups updates the online title.
                if (showPopups && from.equalsIgnoreCase("login")) {
                    setOnlineCount(obj.optString("online_count"));
                }

                // Both handlers use messages plus likes plus visits, but this one broadcasts the
                // header total before storing it, the reverse of handleGetCountResponse.
                final int guides_total = obj.getInt("contact_count") + obj.getInt("sugges_count") + obj.getInt("mutual_count") + obj.getInt("direct_total");
                final Intent result2 = new Intent("count_update").setPackage("com.talvomex");
                int headerTotal = guides_total + totalLikes + totalVisits;
                sendBroadcast(result2.putExtra("header_total", headerTotal));
                this.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putInt("header_total", headerTotal).apply();

                if (guides_total > 0) {
                    if (this.menuCount != -1) {
                        if (guides_total > this.menuCount) {
                            this.setMessagesBadge(this.menuCount + "+");
                        } else {
                            this.setMessagesBadge(String.valueOf(guides_total));
                        }
                    } else {
                        this.setMessagesBadge(String.valueOf(guides_total));
                    }
                } else {
                    this.setMessagesBadge("0");
                }

                // When visits are 0, the application's session code is also set back to 0, which
                // handleGetCountResponse does not do.
                if (totalVisits > 0) {
                    if (this.menuCount != -1) {
                        if (totalVisits > this.menuCount) {
                            this.setVisitsBadge(this.menuCount + "+");
                        } else {
                            this.setVisitsBadge(String.valueOf(totalVisits));
                        }
                    } else {
                        this.setVisitsBadge(String.valueOf(totalVisits));
                    }
                } else {
                    ((TalvoMexApplication) getApplication()).setSessionCode(0);
                    this.setVisitsBadge("0");
                }

                if (totalLikes > 0) {
                    if (this.menuCount != -1) {
                        if (totalLikes > this.menuCount) {
                            this.setLikesBadge(this.menuCount + "+");
                        } else {
                            this.setLikesBadge(String.valueOf(totalLikes));
                        }
                    } else {
                        this.setLikesBadge(String.valueOf(totalLikes));
                    }
                } else {
                    this.setLikesBadge("0");
                }

                getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("mystatus", obj.getString("mystatus")).apply();
                getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("chat_warn_video", obj.getString("chat_warn_video")).putBoolean("chat_warn", obj.getBoolean("chat_warn")).apply();

                prefs = this.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                prefs.edit().putBoolean("show_upgrade_strip", obj.getBoolean("upgrade_show")).putString("upgrade_subtxt", obj.getString("upgrade_text")).putString("upgrade_top", obj.getString("upgrade_top")).putString("upgrade_profile", obj.getString("upgrade_profile")).apply();
                ((LinearLayout) findViewById(R.id.menu_upgrade_tab)).removeAllViews();
                LayoutInflater inflater = LayoutInflater.from(this);
                View v = inflater.inflate(R.layout.menu_upgrade_design0, null);
                if (obj.optInt("upgrade_button_abtest") == 1) {
                    v = inflater.inflate(R.layout.menu_upgrade_design1, null);
                }
                if (obj.getString("upgrade_tab_button_text").equals("")) {
                    v.findViewById(R.id.upg_btn).setVisibility(View.GONE);
                } else {
                    v.findViewById(R.id.upg_btn).setVisibility(View.VISIBLE);
                    ((TextView) v.findViewById(R.id.upg_btn)).setText(obj.getString("upgrade_tab_button_text"));
                }
                ((LinearLayout) findViewById(R.id.menu_upgrade_tab)).addView(v);

                ((TextView) v.findViewById(R.id.upg_txt)).setText(obj.getString("upgrade_top").trim());
                ((TextView) v.findViewById(R.id.menu_upgrade_txt)).setText(obj.getString("upgrade_text").trim());
                if (prefs.getString("mystatus", "").equals("0")) {
                    findViewById(R.id.menu_upgrade_tab).setVisibility(View.VISIBLE);
                } else if (obj.getBoolean("upgrade_show")) {
                    findViewById(R.id.menu_upgrade_tab).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.menu_upgrade_tab).setVisibility(View.GONE);
                }
                // Same strip rules as handleGetCountResponse, but the tab listener is
                // NavMenuClickListener(this, 1) instead of 3.
                findViewById(R.id.menu_upgrade_tab).setOnClickListener(new NavMenuClickListener(this, 1));
            }
            if (obj.getInt("caution_count") > 0) {
                Bundle options = ActivityOptions.makeCustomAnimation(this, R.anim.pull_in_right, R.anim.push_out_left).toBundle();
                startActivity(new Intent(this, WarningActivity.class), options);
            }
        } catch (JSONException e) {
            try {
                new com.talvomex.utils.ErrorReporter(this, 0).report(e.toString(), "https://www.app.example/api/getcount/", "Json");
            } catch (Exception e1) {
            }
        } catch (Exception e) {
        }
    }

    /**
     * Sends the order referral with referer "app-myorders". The referer and event are stored as
     * upgrade_refer and upgrade_event before the request, so they are kept even if the request
     * fails to build.
     */
    public final void sendOrderReferral(String orderId, String medium, String event) {
        String referal = "app-myorders";
        prefs = this.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        try {
            JSONObject obj = new JSONObject();
            obj.put("rid", orderId);
            obj.put("referer", referal);
            obj.put("event", event);
            prefs.edit().putString("upgrade_refer", referal).putString("upgrade_event", event).apply();
            long param1 = System.currentTimeMillis();
            RequestSigner sep = new RequestSigner(this, 7);
            HashMap<String, String> params1 = sep.sign(obj, param1);

            ApiRequest2 searchRequest = new ApiRequest2(
                    new UpgradeResponseCallback(this, medium, orderId, 1),
                    new ResponseCallbacks(this, 14), params1, 5, (byte) 0
            );
            ((TalvoMexApplication) this.getApplication()).submitRequest(searchRequest, this);
        } catch (Exception e) {
        }
    }

    /**
     * Sends a fixed preload body. refreshCaches calls it when the upgrade cache is stale for free
     * or renewal users.
     */
    public final void sendPreloadEvent() {
        try {
            JSONObject obj = new JSONObject();
            obj.put("referer", "app-preload");
            obj.put("event", "Android_Preload");
            obj.put("vid", "");
            obj.put("youname", "");
            obj.put("design", "old");
            long param1 = System.currentTimeMillis();
            RequestSigner sep = new RequestSigner(this, 7);
            HashMap<String, String> params1 = sep.sign(obj, param1);

            ApiRequest6 objRequest6 = new ApiRequest6(
                    new ResponseCallbacks(this, 21),
                    new ResponseCallbacks(this, 22), params1, 0);
            ((TalvoMexApplication) this.getApplication()).submitRequest(objRequest6, this);
        } catch (Exception e) {
        }
    }

    /**
     * Asks for a relogin with the stored login token, the install source, the device name and the
     * VPN state.
     */
    public final void sendReloginRequest() {
        try {
            prefs = this.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            JSONObject obj = new JSONObject();
            obj.put("download_from", (new AppComponentBuilder(this)).getInstallSource());
            obj.put("mobileinfo", (Build.MANUFACTURER + Build.MODEL).toLowerCase());
            obj.put("login_token", ((TalvoMexApplication) this.getApplication()).getLoginToken());
            String vpnStatus = "Off";
            try {
                ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
                Network activeNetwork = cm.getActiveNetwork();
                NetworkCapabilities caps = cm.getNetworkCapabilities(activeNetwork);
                boolean isVpn = caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN);

                // Only a VPN transport on the active network reports "On". No network, or any
                // failure, leaves "Off".
                if (isVpn) {
                    vpnStatus = "On";
                }
            } catch (Exception e) {
            }
            obj.put("vpn", vpnStatus);
            obj.put("logintype", "relogin");

            long param1 = System.currentTimeMillis();
            RequestSigner sep = new RequestSigner(this, 7);
            HashMap<String, String> params = sep.sign(obj, param1);

            ApiRequest2 objRequest2 = new ApiRequest2(new NetworkResponseHandler2(this, 12),
                    new NetworkResponseHandler2(this, 13), params, 15, (short) 0);
            ((TalvoMexApplication) this.getApplication()).submitRequest(objRequest2, this);
        } catch (Exception e) {
        }
    }

    /**
     * Builds a billing client with MiscCallbacks(15) as the purchase listener and starts its
     * connection with CredentialsManager(this, 4). Any failure is swallowed, and billingClient may
     * stay null.
     */
    public final void initBillingClient(boolean check) {
        try {
            com.android.billingclient.api.BillingClient.Builder builder = com.android.billingclient.api.BillingClient.newBuilder(this);
            builder.setListener(new MiscCallbacks(15));
            builder.enablePendingPurchases();
            billingClient = builder.build();
            billingClient.startConnection(new CredentialsManager(this, 4));
        } catch (Exception e) {
        }
    }

    /**
     * Uploads the push token with the user id, the stored instance id, the manufacturer and the
     * SDK level. The username is copied into the PrefsProvider store first.
     */
    public final void uploadDeviceToken(String token) {
        SharedPreferences prefs = this.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        PrefsProvider.getPrefs(this).edit().putString("username", prefs.getString("username", "")).apply();
        try {
            JSONObject obj = new JSONObject();
            obj.put("userid", prefs.getString("userid", ""));
            obj.put("devicetoken", token);
            obj.put("deviceid", this.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("fcm_inst_id", ""));
            obj.put("phone_brand", Build.MANUFACTURER);
            obj.put("android_version", Build.VERSION.SDK_INT);

            long param1 = System.currentTimeMillis();
            RequestSigner sep = new RequestSigner(NewBaseActivity.this, 7);
            HashMap<String, String> params1 = sep.sign(obj, param1);

            ApiRequest2 dtRequest = new ApiRequest2(
                    new MiscCallbacks(16), new ApiResponseCallback(this, token, 3), params1
            );
            ((TalvoMexApplication) this.getApplication()).submitRequest(dtRequest, this);
        } catch (Exception e) {
        }
    }

    /**
     * Replaces the frame container's fragment with a slide or a fade. Tabs are indexed matches 0,
     * online 1, likes 2, visitors 3 and messages 4; other fragments are -1. Example: going from
     * matches (0) to visitors (3) slides in from the right, and going back slides in from the
     * left.
     */
    public final void showFragment(Fragment fragment) {
        try {
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            int tabIndex;
            if (fragment instanceof QuickMatchFragment) {
                tabIndex = 0;
            } else if (fragment instanceof OnlineUsersFragment) {
                tabIndex = 1;
            } else if (fragment instanceof BlurredLikesFragment) {
                tabIndex = 2;
            } else if (fragment instanceof VisitorsFragment2) {
                tabIndex = 3;
            } else if (fragment instanceof InboxFragment2) {
                tabIndex = 4;
            } else {
                tabIndex = -1;
            }
            androidx.fragment.app.FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            int enterAnim;
            int exitAnim;
            // Slide towards the selected tab, fade otherwise
            if (tabIndex != -1 && tabIndex != currentTab) {
                if (tabIndex > currentTab) {
                    enterAnim = R.anim.slide_in_right;
                    exitAnim = R.anim.slide_out_left;
                } else {
                    enterAnim = R.anim.slide_in_left;
                    exitAnim = R.anim.slide_out_right;
                }
            } else {
                enterAnim = R.anim.fade_in_nav;
                exitAnim = R.anim.fade_out_nav;
            }
            // No addToBackStack call is made, so the zero pop animations never come into play.
            transaction.setCustomAnimations(enterAnim, exitAnim, 0, 0);
            transaction.replace(R.id.frame_container, fragment, null);
            // commitAllowingStateLoss lets this run after state has been saved, for example from a
            // delayed task, without throwing.
            transaction.commitAllowingStateLoss();
            // Non-tab fragments leave currentTab as it was, so the next tab switch slides relative
            // to the last tab shown.
            if (tabIndex != -1) {
                currentTab = tabIndex;
            }
            // While pendingLoginPrompt is set and the country is india, every fragment change
            // resends the login report. handleGetCountResponse clears the flag.
            if (getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("country", "").trim().equalsIgnoreCase("india") && pendingLoginPrompt) {
                sendLoginInfo("login", true, true);
            }
            syncNavSelection(fragment);
        } catch (Exception e) {
        }
    }

    /**
     * Each setter stores the string first, so refreshBadgeCounts can read it back later, and then
     * draws it on its tab: messages 3, likes 1, visits 2.
     */
    public final void setMessagesBadge(String count) {
        messagesCount = count;
        setTabBadge(3, count);
    }

    public final void setLikesBadge(String count) {
        likesCount = count;
        setTabBadge(1, count);
    }

    public final void setVisitsBadge(String count) {
        visitsCount = count;
        setTabBadge(2, count);
    }

    /**
     * Shows the full-screen mutual-like popup: the user's own name and thumbnail beside the other
     * profile's name and first photo, with type as the heading. A missing name or photo key throws
     * before the window is made, nothing shows, and the old popup stays dismissed.
     */
    public final void showMutualLikePopup(String type, JSONObject profileObj) {
        // Dismiss any existing popup before showing mutual-like
        try { if (activePopup != null && activePopup.isShowing()) activePopup.dismiss(); } catch (Exception ignored) {}
        try {
            LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService("layout_inflater");
            StorageManager.getDefault();
            View layout2 = layoutInflater.inflate(R.layout.old_like_eachother, null);
            ((TextView) layout2.findViewById(R.id.urname)).setText(this.prefs.getString("username", ""));
            ((TextView) layout2.findViewById(R.id.myname)).setText(profileObj.getString("youname"));
            ((LocalPreferredDraweeView) layout2.findViewById(R.id.myimage)).setPrioritizedUrl(profileObj.getJSONArray("youphotos_list").getJSONObject(0).getString("thumbnail"), Priority2.HIGH);
            ((LocalPreferredDraweeView) layout2.findViewById(R.id.yourimage)).setPrioritizedUrl(this.prefs.getString("mythumbpath", ""), Priority2.CRITICAL);
            // The new window takes activePopup and goes onto popupStack before it shows.
            this.activePopup = new PopupWindow(layout2, -1, -1);
            popupStack.add(activePopup);
            this.activePopup.setAnimationStyle(R.style.PopupAnimation);
            this.activePopup.showAtLocation(this.getWindow().getDecorView().getRootView(), Gravity.FILL, 0, 0);
            this.activePopup.setOutsideTouchable(true);
            this.activePopup.setFocusable(true);
            this.activePopup.setBackgroundDrawable(new BitmapDrawable());
            this.activePopup.setClippingEnabled(false);
            this.activePopup.setOverlapAnchor(true);
            ViewCompatHelper.setInsetsListener(this.activePopup.getContentView(), new MiscCallbacks(13));
            this.activePopup.update();
            ((TextView) layout2.findViewById(R.id.bothlike_txt)).setText(type);
            // "Keep matching" and "send message" use listeners built with this activity; the
            // second one also gets profileObj.
            layout2.findViewById(R.id.keep_matching).setOnClickListener(new NavMenuClickListener(this, 0));
            layout2.findViewById(R.id.send_msg).setOnClickListener(new PopupClickListener7(this, profileObj, 0));
            // These runnables are posted to views of the popup, so they run after it is shown; the
            // first waits a further 500 ms.
            layout2.findViewById(R.id.popup_tick).postDelayed(new com.google.android.material.datepicker.l_2(13, layout2), 500L);
            View counter_layout = layout2.findViewById(R.id.pop_cnt_layout);
            counter_layout.post(new com.google.android.material.datepicker.l_2(14, layout2));
            layout2.findViewById(R.id.bothlike_btns).post(new com.google.android.material.datepicker.l_2(15, layout2));
            layout2.findViewById(R.id.bothlike_firstbox).post(new com.google.android.material.datepicker.l_2(16, layout2));
            layout2.findViewById(R.id.bothlike_secondbox).post(new com.google.android.material.datepicker.l_2(17, layout2));
        } catch (Exception e) {
        }
    }
}
