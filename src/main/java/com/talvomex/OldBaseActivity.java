package com.talvomex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.VectorEnabledTintResources;
import androidx.core.app.NotificationManagerCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import dialogs.ImagePickerDialog;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.BillingClient;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.PurchaseReportListener;
import com.talvomex.login.AddGenderActivity;
import com.talvomex.login.IncentBanActivity;
import com.talvomex.login.NewLandingActivity;
import com.talvomex.login.RootedPopupActivity;
import com.talvomex.login.VerifyMobileActivity;
import com.talvomex.login.VerifyMobileWithFirebaseActivity;
import com.talvomex.login.VerifySelfieRegActivity;
import com.talvomex.login.WarningActivity;
import com.talvomex.utils.LocalPreferredDraweeView;
import com.talvomex.utils.StorageManager;
import com.talvomex.utils.ErrorReporter;
import com.talvomex.utils.AppComponentBuilder;
import com.scottyab.rootbeer.RootBeer;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.regex.Pattern;

import crypto.PayloadDecryptor;

import app.response.ResponseDispatcher;

import io.socket.client.IO;
import io.socket.client.Socket;
import socket.SocketTask;

import io.socket.thread.EventThread;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import requests.ApiRequest;
import signing.RequestSigner;
import r3.LocationHelper;
import r3.ActionTask;

import toasts.NotificationToast;
import toasts.ToastConfig;
import toasts.ToastManager;

import popups.ToastSettings;

import appstate.AppState;

import app.ui.ViewCompatHelper;
import app.ui.ViewTagStore;

import tasks.DelayedHomeTask;

import app.json.ActivityHolder;

import database.QuackDbHelper;

import androidx.core.content.ContextCompat;

import androidx.core.view.WindowCompat;
import com.talvomex.utils.MemoryMgmtUtils;

import textutil.StringConcat;
import app.util.AndroidUtils;


import builders.StringUtils;

import prefs.PrefsProvider;

import app.callbacks2.CountdownTextTimer;
import app.callbacks2.SearchResultsFragment;
import app.callbacks2.ResponseHandler2;
import app.callbacks2.LikesYouFragment;
import app.callbacks2.ActivityActionTask;
import app.callbacks2.OnlineUsersFragment2;
import app.callbacks2.ViewHelper;
import app.callbacks2.ActivityIntentRunner;
import app.callbacks2.DeepLinkResponseHandler;
import app.callbacks2.InsetsPaddingListener;
import app.callbacks2.TaggedClickListener;
import app.callbacks2.ColoredInsetsListener;
import app.callbacks2.SettingsFragment2;
import app.callbacks2.UpgradeCallback;
import app.callbacks2.InboxFragment;
import app.callbacks2.MenuClickListener2;
import app.callbacks2.PopupDismissListener;
import app.callbacks2.PopupClickListener6;
import app.callbacks2.ApiRequest7;
import app.callbacks2.BaseActivityCallback;
import app.callbacks2.BaseActivityResponseCallback;
import app.callbacks2.Priority2;
import app.callbacks2.ExploreFragment;
import app.callbacks2.SocketAddUserListener;
import app.callbacks2.QuickMatchFragment2;
import app.callbacks2.ActivityEventReceiver;
import app.callbacks2.ActionClickListener3;
import app.callbacks2.InsetsPaddingListener2;
import app.callbacks2.ApiRequest8;
import app.callbacks2.VisitorsFragment;
import app.callbacks2.AnimationTask;
import app.callbacks2.MyDetailsFragment;
import app.callbacks2.SocketEventListener;
import app.callbacks2.InterestBoosterFragment;
import app.callbacks2.BaseActivityCallback2;
import app.callbacks2.CallbackRouter;

public class OldBaseActivity extends AppCompatActivity {
    public static final int defaultFlag = 0;

    public static final int DEFAULT_FLAG = 0;
    /**
     * Cap for badge numbers. A count above it is drawn as the cap followed by "+", for example
     * "30+", and the count handlers treat -1 as no cap at all. It starts at 30 until a server
     * response supplies menu_count.
     */
    public int menuCount = 30;
    /**
     * Set through setPendingPopup when the discount popup is built after login. While it is
     * non-null and popupReady is false, showPendingPopups keeps re-posting itself every 500 ms
     * instead of going on.
     */
    public PopupWindow pendingPopup;
    /**
     * Shared slot for the discount popup and the mutual-like popup. Each path dismisses a popup
     * still showing here before it stores a new one, so only one of the two is held at a time.
     */
    public PopupWindow currentPopup;
    /**
     * Armed by the first back press on the quick-match fragment. A back press made while it is
     * already true finishes the whole task, and each press also posts a task for two seconds
     * later.
     */
    public boolean exitPending;
    /**
     * Back press pops entries from the end of this list first, so the newest popup is closed
     * first. It is created empty here and only ever appended to in this class.
     */
    public ArrayList popupStack = new ArrayList();
    /**
     * Delay in milliseconds, taken from login_popup_delay in the login response. showPendingPopups
     * hands it straight to postDelayed, and any value of 0 or less opens the upgrade popup at once
     * instead.
     */
    public int loginPopupDelay;
    /**
     * These five flags are copied from the server response only when it comes from a login. A
     * plain count response leaves their earlier values in place.
     */
    public boolean contactYellow;
    public boolean messageYellow;
    public boolean superlikeYellow;
    public boolean waveYellow;
    public boolean visitorYellow;
    /**
     * Gate checked by showPendingPopups. While a pending popup exists and this stays false, the
     * upgrade popup is held back.
     */
    public boolean popupReady;
    public RelativeLayout mainLayout;
    public ProgressDialog progressDialog;
    /**
     * Passed as the "my_prof" extra when sendReaction opens the message popup for a superlike.
     */
    public String myProfilePath;
    /**
     * Profile currently being acted on. sendReaction reads its userid, youname, gender and
     * youimage keys, and mutualLike data comes in separately as a parameter.
     */
    public JSONObject profileObject;
    public DrawerLayout drawerLayout;
    public TextView usernameView;
    /**
     * Token read from the "FcmPref" file in setupHomeScreen(boolean). An empty value makes that
     * method ask Firebase Messaging for a fresh token instead of registering this one.
     */
    public String fcmToken;
    /**
     * Created by connectSocket. onDestroy only queues the close task on the socket event thread
     * when this is non-null, so a session that never reached connectSocket skips it.
     */
    public Socket socketClient;
    /**
     * Replaced on every call to showSurveyPopup, which first dismisses the previous survey popup
     * if it is still showing.
     */
    public PopupWindow surveyPopup;
    public LocalPreferredDraweeView profileImage;
    /**
     * True only when the login response has qq_popup_status 0 and the launch intent has no
     * "deeplink-upgrade" extra. Together with upgradeShown being false, it lets showPendingPopups
     * open the upgrade popup.
     */
    public boolean qqPopupEnabled;
    /**
     * Built in setupBilling, which runs only for installs whose source is not "apk". onDestroy
     * ends its connection inside a try, so a null client there is ignored.
     */
    public BillingClient billingClient;
    /**
     * Handle to the "MyPref" file. Several methods re-fetch it before reading, so it always points
     * at the same file no matter which method ran last.
     */
    public SharedPreferences prefs;
    /**
     * Sent as limit_ad_track together with ad_id, and only when adId is non-empty.
     */
    public boolean limitAdTrack;
    public JSONObject pendingObject;
    public String adId = "";
    /**
     * Suffix added to the likes and visitors badges. When it is empty the plain badge views are
     * used; otherwise the "_new" views show count plus suffix, and the getters strip the suffix
     * back off before parsing.
     */
    public String newBadge = "";
    public int firstCounter = 0;
    public int secondCounter = 0;
    /**
     * Set by openUpgradePopup and by the "myorders" deep link. Once true, showPendingPopups no
     * longer opens the upgrade popup by itself.
     */
    public boolean upgradeShown;
    /**
     * When true, onBackPressed returns at once without closing popups or changing fragments.
     */
    public boolean backPressBlocked;
    /**
     * All receivers share one class and differ only by the mode number given to it. The broadcast
     * action each one listens for is chosen where registerReceiver is called. onDestroy
     * unregisters every one inside its own try, because unregistering a receiver that was never
     * registered throws.
     */
    public final ActivityEventReceiver photoPopupReceiver = new ActivityEventReceiver(this, 2);
    public final ActivityEventReceiver notifReceiver = new ActivityEventReceiver(this, 3);
    public final ActivityEventReceiver likesReceiver = new ActivityEventReceiver(this, 4);
    public final ActivityEventReceiver msgSendReceiver = new ActivityEventReceiver(this, 5);
    public final ActivityEventReceiver profileReceiver = new ActivityEventReceiver(this, 6);
    public final ActivityEventReceiver refreshCountReceiver = new ActivityEventReceiver(this, 7);
    /**
     * While true, and the stored country is india, every showFragment call also sends app launch
     * info for "login". handleLoginResponse clears it as soon as the reply parses.
     */
    public boolean loginPending = false;
    /**
     * Cleared when the activity started with request code 8787 returns, whatever its result.
     */
    public boolean exitAttempted = false;
    /**
     * Cleared when the rating screen with request code 34567 returns, before the result code is
     * checked.
     */
    public boolean ratingPending = false;
    /**
     * Display time of the in-app notification toast: 12000 ms, that is 12 seconds.
     */
    public final int notifDurationMs = 12000;
    public final ActivityEventReceiver quackReceiver = new ActivityEventReceiver(this, 8);
    public final ActivityEventReceiver logoutReceiver = new ActivityEventReceiver(this, 9);
    public final ActivityEventReceiver openIbReceiver = new ActivityEventReceiver(this, 10);
    public final ActivityEventReceiver startupReceiver = new ActivityEventReceiver(this, 0);
    public final ActivityEventReceiver secondaryReceiver = new ActivityEventReceiver(this, 1);


    /**
     * Reports a subscription purchase that is still waiting for acknowledgement. Purchases that
     * are not auto-renewing, or are already acknowledged, return before anything is built. The
     * report is signed like every other request; its success listener keeps the purchase and the
     * pending flag, and its error handler is ResponseDispatcher mode 22. Any exception, such as
     * malformed purchase JSON, drops the report without a trace.
     */
    public static void reportMissingPayment(final OldBaseActivity activity, Purchase purchase, boolean pending) {
        try {
            if (!purchase.isAutoRenewing())
                return;
            if (purchase.isAcknowledged()) {
                return;
            }
            JSONObject json = new JSONObject();
            json.put("event", "Android_MissingPayment");
            json.put("signature", purchase.getSignature());
            json.put("orderid", purchase.getOrderId());
            json.put("response", purchase.getOriginalJson());
            json.put("purchasetoken", purchase.getPurchaseToken());
            json.put("time", purchase.getPurchaseTime());
            // The product id is not a field of Purchase here, so it is parsed out of the original
            // purchase JSON. A missing productId key makes getString throw, which ends in the
            // catch and nothing is sent.
            JSONObject productDetails = new JSONObject(purchase.getOriginalJson());
            json.put("productid", productDetails.getString("productId"));
            json.put("id", activity.prefs.getString("userid", ""));
            // rid carries the order id a second time under the key the server reads for request
            // ids.
            json.put("rid", purchase.getOrderId());
            json.put("referer", "app_missing_payment");
            long timestamp = System.currentTimeMillis();
            // RequestSigner mode 7 takes the payload and the timestamp and returns the header map
            // the request is sent with. The JSON body travels only through these headers, so
            // anything added to json after this point is not sent.
            RequestSigner signer = new RequestSigner(activity, 7);
            final HashMap headers = signer.sign(json, timestamp);
            PurchaseReportListener success = new PurchaseReportListener(activity, purchase, pending);
            ResponseDispatcher error = new ResponseDispatcher(22, activity, purchase);
            ApiRequest8 req = new ApiRequest8(success, error, headers);
            ((TalvoMexApplication) activity.getApplication()).submitRequest(req, activity);
        } catch (Exception ignored) {
        }
    }

    /**
     * Sends the user's reaction to the profile in profileObject. "like" and "dislike" send signed
     * requests to paths stored by the count handlers. "superlike" either opens the upgrade popup
     * or one of two message screens. Any other action string does nothing.
     */
    public static void sendReaction(final OldBaseActivity activity, String action) {
        if (action.equals("like")) {
            try {
                // Screen tracking only runs when track_amplitude was stored as true, which the
                // count handlers do when the server sends 1.
                if (activity.prefs.getBoolean("track_amplitude", false))
                    ((TalvoMexApplication) activity.getApplication()).trackScreenChange("Like sent");
                JSONObject json = new JSONObject();
                json.put("myname", activity.prefs.getString("username", ""));
                json.put("mystatus", activity.prefs.getString("mystatus", "0"));
                // Inner try so that a profile missing one of these keys still sends the like. Keys
                // put before the failing one stay in the payload and later ones are left out.
                try {
                    json.put("vid", activity.profileObject.getString("userid"));
                    json.put("youname", activity.profileObject.getString("youname"));
                    json.put("yougender", activity.profileObject.getString("gender"));
                } catch (JSONException ignored) {
                }
                json.put("from_page", "showprofile");
                long timestamp = System.currentTimeMillis();
                RequestSigner signer = new RequestSigner(activity, 7);
                final HashMap headers = signer.sign(json, timestamp);
                // The endpoint comes from like_send_path, which the count handlers refresh from
                // each response, and falls back to the built-in default before the first response.
                // Handlers 10 and 15 take success and error, and 8 selects the request variant.
                ApiRequest7 req = new ApiRequest7(activity.getSharedPreferences("MyPref", MODE_PRIVATE).getString("like_send_path", "https://www.dating-app.example/api/like/"), new ResponseHandler2(activity, 10), new ResponseHandler2(activity, 15), headers, 8);
                ((TalvoMexApplication) activity.getApplication()).submitRequest(req, activity);
            } catch (Exception ignored) {
            }
        } else if (action.equals("dislike")) {
            try {
                if (activity.prefs.getBoolean("track_amplitude", false))
                    ((TalvoMexApplication) activity.getApplication()).trackScreenChange("Skip sent");
                JSONObject json = new JSONObject();
                json.put("myname", activity.prefs.getString("username", ""));
                json.put("mystatus", activity.prefs.getString("mystatus", "0"));
                try {
                    // A skip sends only the viewed user's id, not their name or gender.
                    json.put("vid", activity.profileObject.getString("userid"));
                } catch (JSONException ignored) {
                }
                json.put("from_page", "showprofile");
                long timestamp = System.currentTimeMillis();
                RequestSigner signer = new RequestSigner(activity, 7);
                final HashMap headers = signer.sign(json, timestamp);
                // Same flow as a like, with its own stored path and handlers 21 and 25, request
                // variant 9.
                ApiRequest7 req = new ApiRequest7(activity.getSharedPreferences("MyPref", MODE_PRIVATE).getString("dislike_send_path", "https://www.dating-app.example/api/dislike/"), new ResponseHandler2(activity, 21), new ResponseHandler2(activity, 25), headers, 9);
                ((TalvoMexApplication) activity.getApplication()).submitRequest(req, activity);
            } catch (Exception ignored) {
            }
        } else if (action.equals("superlike")) {
            StorageManager store = StorageManager.createForId("default");
            // A user without show_msg_popup and with no free messages left (free_msg_count 0 or
            // below) is sent to the upgrade popup tagged "prioritylikes-over" instead of any
            // message screen.
            if (!activity.prefs.getBoolean("show_msg_popup", false) && store.getInt("free_msg_count") <= 0) {
                try {
                    // The profile's id, name and image go to the upgrade popup so it can show who
                    // the superlike was for. A missing key skips the popup through the
                    // JSONException catch.
                    activity.openUpgradePopup("prioritylikes-over", "Android_Message_Button", activity.profileObject.getString("userid"), activity.profileObject.getString("youname"), activity.profileObject.getString("youimage"));
                } catch (JSONException ignored) {
                }
            } else if (StorageManager.createForId("default").getInt("send_message_photo_upload_count") > 0) {
                // makeCustomAnimation with 0 and 0 starts the next activity with no enter or exit
                // animation.
                Bundle options = ActivityOptions.makeCustomAnimation(activity, 0, 0).toBundle();
                final Intent intent = new Intent(activity, NewSendMsgPopup.class).putExtra("my_prof", activity.myProfilePath).putExtra("obj", activity.profileObject.toString());
                activity.startActivity(intent, options);
            } else {
                Bundle options = ActivityOptions.makeCustomAnimation(activity, 0, 0).toBundle();
                activity.startActivity(new Intent(activity, PhotoMandatoryPopupActivity.class).putExtra("from_direct_activity", false).putExtra("from", "message"), options);
            }
        }
    }

    /**
     * Builds an in-app notification view and queues it with ToastManager. Nothing happens when
     * AppState says notifications cannot be shown now. Every step is inside one try, so a bad
     * colour string or a missing view drops the whole notification silently.
     */
    public static void showInstantNotif(OldBaseActivity activity, String deepLink, String title, String message, String imgurl, String imgpath, String fromValue, String tagStr, String tagBg, String tagTextColor) {
        String afterText = "";
        try {
            if (!AppState.canShowNotification())
                return;
            // Replaces plus signs with spaces, for example "New+like+received" becomes "New like
            // received".
            String newMessage = message.replace("+", " ");
            NotificationToast.prepare();
            // The large placeholder image names are swapped for the default ones before the name
            // is joined to the base path.
            imgurl = imgurl.replace("qq_large_female", "qq_default_female");
            imgurl = imgurl.replace("qq_large_male", "qq_default_male");
            // notif_path is the server's url_path plus "/", stored by the count handlers, so
            // imgurl is expected to be a relative path.
            String imagePath = activity.getSharedPreferences("MyPref", MODE_PRIVATE).getString("notif_path", "") + imgurl;
            String newTitle = title;
            StorageManager.getDefault();
            LayoutInflater inflater = LayoutInflater.from(activity);
            @SuppressLint("InflateParams") final View layout = inflater.inflate(R.layout.new_instant_notif, null);
            // The tag chip appears only when tagStr is non-empty. tagBg and tagTextColor must then
            // be colour strings Color.parseColor accepts, or it throws into the outer catch.
            if (!tagStr.isEmpty()) {
                layout.findViewById(R.id.notif_tag).setVisibility(View.VISIBLE);
                Drawable bg = ContextCompat.getDrawable(activity, R.drawable.corner_bg_b);
                bg.setTint(Color.parseColor(tagBg));
                ((TextView) layout.findViewById(R.id.notif_tag)).setText(tagStr);
                ((TextView) layout.findViewById(R.id.notif_tag)).setBackground(bg);
                ((TextView) layout.findViewById(R.id.notif_tag)).setTextColor(Color.parseColor(tagTextColor));
                // The "[button_text]" marker splits the title around the tag. "Hi [button_text]"
                // ends with the marker, so the title becomes "Hi " with no after text. "Hi
                // [button_text] there" splits into "Hi " and " there". A tagged title is expected
                // to contain the marker: with none, split has one element and split[1] throws into
                // the outer catch.
                if (title.trim().endsWith("[button_text]"))
                    newTitle = title.replace("[button_text]", "");
                else {
                    // Pattern.quote is needed because split takes a regular expression and the
                    // square brackets would otherwise form a character class.
                    final String[] split = title.split(Pattern.quote("[button_text]"));
                    newTitle = split[0];
                    afterText = split[1];
                }
            }
            ((TextView) layout.findViewById(R.id.qmatch_name)).setText(newTitle);
            // The after-text view stays hidden unless the title had text after the marker.
            if (!afterText.isEmpty()) {
                layout.findViewById(R.id.notif_after_text).setVisibility(View.VISIBLE);
                ((TextView) layout.findViewById(R.id.notif_after_text)).setText(afterText);
            }
            ((LocalPreferredDraweeView) layout.findViewById(R.id.qmatch_img)).setPrioritizedUrl(imagePath, Priority2.HIGH);
            ((TextView) layout.findViewById(R.id.notif_txt)).setText(newMessage);
            // The toast is shown inside this activity's notif_viewgroup container, so it only
            // appears while this layout is on screen.
            final ViewGroup group = (ViewGroup) activity.findViewById(R.id.notif_viewgroup);
            NotificationToast toast = new NotificationToast(activity, layout, group);
            // Enter and exit animations and the 12-second display time are set on ToastSettings,
            // then wrapped in the ToastConfig the toast reads.
            final ToastSettings config = new ToastSettings(2);
            config.enterAnimation = R.anim.notif_popup_enter;
            config.exitAnimation = R.anim.notif_popup_exit;
            config.duration = activity.notifDurationMs;
            toast.config = new ToastConfig(config);
            // The click handler receives the original title with its marker, not the trimmed
            // newTitle, along with the deep link and image paths.
            layout.setOnClickListener(new ActionClickListener3(activity, deepLink, title, imagePath, imgpath, newMessage, fromValue, 1));
            ToastManager manager = ToastManager.getInstance();
            ((LinkedBlockingQueue) manager.queue).add(toast);
            manager.showNext();
        } catch (Exception ignored) {
        }
    }

    /**
     * Upper-cases the first character and lower-cases the rest, so "pUSH" becomes "Push". A
     * one-character string works because substring(1) is empty. An empty string fails both tries
     * and a null fails with a NullPointerException, so both return "".
     */
    public static String capitalize(String s) {
        String str = "";
        try {
            str = s.substring(0, 1).toUpperCase() + s.substring(1).toLowerCase();
        } catch (Exception e) {
            try {
                str = s.substring(0, 1).toUpperCase();
            } catch (Exception ignored) {
            }
        }
        return str;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView so the setting is already in place when
        // the layout inflates.
        VectorEnabledTintResources.setCompatVectorFromResourcesEnabled(true);
        super.onCreate(savedInstanceState);
        int sdkInt = Build.VERSION.SDK_INT;
        // On API level 26 the requested orientation is left as the manifest declares; every other
        // level locks the screen to portrait.
        if (sdkInt != 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The layout is drawn edge to edge behind the system bars, so the root view must add the
        // inset padding itself; that listener is attached at the end of this method.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        Window window = getWindow();
        int color = Color.parseColor("#000000");
        // From API 35 the black navigation-bar colour is applied through an insets listener on the
        // decor view; older levels set it directly on the window.
        if (sdkInt >= 35) {
            window.getDecorView().setOnApplyWindowInsetsListener(new ColoredInsetsListener(color));
        } else {
            window.setNavigationBarColor(color);
        }
        // Captured here and used further down to blank the cached screens when no user id is
        // stored.
        StorageManager store = StorageManager.createForId("default");
        setContentView(R.layout.old_activity_main_new);

        try {
            // Shown on every create with 200 and an insets-padding listener; any failure to build
            // or show it is ignored and startup continues.
            ImagePickerDialog dialog = new ImagePickerDialog(this, 200);
            dialog.listener = new InsetsPaddingListener2(0);
            dialog.show();
        } catch (Exception ignored) {
        }
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        // A launch from the splash keeps the drawer invisible until the first global layout pass,
        // when RevealOnLayoutListener mode 2 runs. isAlive is checked because adding a listener to
        // a dead ViewTreeObserver throws.
        if (getIntent().hasExtra("splash")) {
            drawerLayout.setVisibility(View.INVISIBLE);
            ViewTreeObserver vto = drawerLayout.getViewTreeObserver();
            if (vto.isAlive()) {
                vto.addOnGlobalLayoutListener(new androidx.appcompat.view.menu.RevealOnLayoutListener(this, 2));
            }
        } else {
            drawerLayout.setVisibility(View.VISIBLE);
        }
        IntentFilter filter = new IntentFilter("logout-online");
        // Flag 4 is passed to ContextCompat for every receiver in this class.
        ContextCompat.registerReceiver(this, logoutReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        IntentFilter filter1 = new IntentFilter("open-ib");
        ContextCompat.registerReceiver(this, openIbReceiver, filter1, ContextCompat.RECEIVER_NOT_EXPORTED);
        // prefs is assigned here, after the first receivers are registered, so nothing before this
        // point may read the field.
        SharedPreferences sharedPreferences = getSharedPreferences("MyPref", MODE_PRIVATE);
        prefs = sharedPreferences;
        StorageManager defaultStore = StorageManager.createForId("default");
        // Moves the abusive words list from MyPref into the default store
        if (!defaultStore.contains("last_abuse_sync_time")) {
            // Runs only once: the store gaining last_abuse_sync_time marks the move as done. A
            // value containing "{" is copied as it is. Anything else is decrypted with ApiRequest
            // and re-encrypted with PayloadDecryptor; if that throws, the word list stays unset
            // but the sync time is still copied.
            long lastAbuseSync = sharedPreferences.getLong("last_abuse_sync_time", 0L);
            String abusiveWords = sharedPreferences.getString("abusive_words", "");
            if (abusiveWords.contains("{")) {
                defaultStore.putString("abusive_words", abusiveWords);
            } else {
                String decoded = new ApiRequest(this).decrypt(abusiveWords);
                try {
                    defaultStore.putString("abusive_words", PayloadDecryptor.encrypt(decoded));
                } catch (Exception ignored) {
                }
            }
            // The store's putLong and putInt take the value first and the key second, the reverse
            // of its putString and putBoolean. Copying the old sync time keeps the 12-hour wait
            // used by syncAbuseWords.
            defaultStore.putLong(lastAbuseSync, "last_abuse_sync_time");
            // The old keys are blanked in MyPref, and the preferences are fetched again before the
            // next block reads them.
            sharedPreferences.edit().putLong("last_abuse_sync_time", 0L).putString("abusive_words", "").apply();
            sharedPreferences = getSharedPreferences("MyPref", MODE_PRIVATE);
        }
        // Moves the cached screen payloads from MyPref into the default store
        if (!defaultStore.contains("upgrade_cache_time") && sharedPreferences.getLong("myprofile_cache_time", 0L) != 0L) {
            try {
                // This block runs only when the store has no upgrade_cache_time yet and the old
                // preferences hold a non-zero myprofile_cache_time, so an install that never
                // cached a profile skips it. Each cached payload is decrypted with ApiRequest and
                // re-encrypted with PayloadDecryptor under the same key in the store.
                String upgradeCache = sharedPreferences.getString("upgrade_cache", "");
                long upgradeCacheTime = sharedPreferences.getLong("upgrade_cache_time", 0L);
                String exploreCache = sharedPreferences.getString("explore_cachev1", "");
                long exploreCacheTime = sharedPreferences.getLong("explore_cachev1_time", 0L);
                String myprofileCache = sharedPreferences.getString("myprofile_cache", "");
                long myprofileCacheTime = sharedPreferences.getLong("myprofile_cache_time", 0L);
                String editprofileCache = sharedPreferences.getString("editprofile_cache", "");
                long editprofileCacheTime = sharedPreferences.getLong("editprofile_cache_time", 0L);
                String settingsCache = sharedPreferences.getString("settings_cache", "");
                long settingsCacheTime = sharedPreferences.getLong("settings_cache_time", 0L);
                String amplifierCache = sharedPreferences.getString("amplifier_cache", "");
                long amplifierCacheTime = sharedPreferences.getLong("amplifier_cache_time", 0L);
                ApiRequest decoder = new ApiRequest(this);
                String upgradeDecoded = decoder.decrypt(upgradeCache);
                String exploreDecoded = decoder.decrypt(exploreCache);
                String myprofileDecoded = decoder.decrypt(myprofileCache);
                String editprofileDecoded = decoder.decrypt(editprofileCache);
                String settingsDecoded = decoder.decrypt(settingsCache);
                String amplifierDecoded = decoder.decrypt(amplifierCache);
                try {
                    // The explore cache survives only if its decoded JSON has with_photo equal to
                    // 0 or 1. A missing key or any other value empties it and sets its time to 0,
                    // so refreshCaches sees it as expired. If the text does not parse at all, the
                    // catch leaves both values unchanged.
                    if (new JSONObject(exploreDecoded).has("with_photo")) {
                        if (new JSONObject(exploreDecoded).getInt("with_photo") != 0 && new JSONObject(exploreDecoded).getInt("with_photo") != 1) {
                            exploreDecoded = "";
                            exploreCacheTime = 0L;
                        }
                    } else {
                        exploreDecoded = "";
                        exploreCacheTime = 0L;
                    }
                } catch (Exception ignored) {
                }
                StorageManager migrated = StorageManager.createForId("default");
                migrated.putString("upgrade_cache", PayloadDecryptor.encrypt(upgradeDecoded));
                migrated.putLong(upgradeCacheTime, "upgrade_cache_time");
                // An emptied explore cache is stored as an empty string instead of an encrypted
                // empty payload.
                if (exploreDecoded.equals("")) {
                    migrated.putString("explore_cachev1", "");
                } else {
                    migrated.putString("explore_cachev1", PayloadDecryptor.encrypt(exploreDecoded));
                }
                migrated.putLong(exploreCacheTime, "explore_cachev1_time");
                migrated.putString("myprofile_cache", PayloadDecryptor.encrypt(myprofileDecoded));
                migrated.putLong(myprofileCacheTime, "myprofile_cache_time");
                String editprofileEncrypted = PayloadDecryptor.encrypt(editprofileDecoded);
                migrated.putString("editprofile_cache", editprofileEncrypted);
                migrated.putLong(editprofileCacheTime, "editprofile_cache_time");
                migrated.putString("settings_cache", PayloadDecryptor.encrypt(settingsDecoded));
                migrated.putLong(settingsCacheTime, "settings_cache_time");
                migrated.putString("amplifier_cache", PayloadDecryptor.encrypt(amplifierDecoded));
                migrated.putLong(amplifierCacheTime, "amplifier_cache_time");
                // All twelve old keys are blanked in one apply. An exception anywhere earlier in
                // the block skips this step and every step after it, and is ignored.
                sharedPreferences.edit().putString("upgrade_cache", "").putString("explore_cachev1", "").putString("myprofile_cache", "").putString("editprofile_cache", "").putString("settings_cache", "").putString("amplifier_cache", "").putLong("upgrade_cache_time", 0L).putLong("explore_cachev1_time", 0L).putLong("myprofile_cache_time", 0L).putLong("editprofile_cache_time", 0L).putLong("settings_cache_time", 0L).putLong("amplifier_cache_time", 0L).apply();
            } catch (Exception ignored) {
            }
        }

        // refreshCaches runs before the user-id check below, so its requests go out even for a
        // user about to be sent to the landing screen.
        this.refreshCaches();
        IntentFilter filter2 = new IntentFilter("msg-send-helper");
        ContextCompat.registerReceiver(this, msgSendReceiver, filter2, ContextCompat.RECEIVER_NOT_EXPORTED);
        // No stored user id is treated as signed out. All MyPref entries are cleared, the six
        // cached screens and their times are blanked, the app id is reset, an empty login token is
        // saved with reason "logout", and the landing screen opens.
        if (this.prefs.getString("userid", "").equals("")) {
            this.prefs.edit().clear().apply();
            store.putString("upgrade_cache", "");
            store.putInt(0, "upgrade_cache_time");
            store.putString("explore_cachev1", "");
            store.putInt(0, "explore_cachev1_time");
            store.putString("myprofile_cache", "");
            store.putInt(0, "myprofile_cache_time");
            store.putString("editprofile_cache", "");
            store.putInt(0, "editprofile_cache_time");
            store.putString("settings_cache", "");
            store.putInt(0, "settings_cache_time");
            store.putString("amplifier_cache", "");
            store.putInt(0, "amplifier_cache_time");
            ((TalvoMexApplication) this.getApplication()).resetUniqueAppId();
            ((TalvoMexApplication) this.getApplication()).saveLoginToken("", "logout");
            final Intent intent = new Intent(this, NewLandingActivity.class);
            // FLAG_ACTIVITY_CLEAR_TOP together with finishAffinity closes every activity of this
            // task beneath the landing screen, and the slide animation plays from the left.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.startActivity(intent);
            this.finishAffinity();
            this.overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        } else {
            // A signed-in user gets an immediate network request with handler 11 and variant 4,
            // built with the last argument false.
            new network.ApiRequest(this, new ResponseHandler2(this, 11), 4, false).execute();
        }
        try {
            // ActivityActionTask mode 3 runs five seconds after create; failure to post it is
            // ignored.
            new Handler().postDelayed(new ActivityActionTask(this, 3), 5000L);
        } catch (Exception ignored) {
        }
        // RootBeer is asked first. Only when it finds nothing does the loop look for any of these
        // package names. getPackageInfo throws NameNotFoundException for a package that is not
        // installed, so reaching rooted = true means one was found, and the loop stops at the
        // first.
        String[] packageList = new String[]{"com.noshfou.android.su", "com.thirdparty.superuser", "eu.chainfire.supersu", "com.koushikdutta.superuser", "com.zachspong.temprootremovejb", "com.ramdroid.appquarantine", "com.topjohnwu.magisk"};
        boolean rooted = new RootBeer(this).isRooted();
        if (!rooted) {
            for (int i = 0; i < packageList.length; i++) {
                try {
                    getPackageManager().getPackageInfo(packageList[i], 0);
                    rooted = true;
                    break;
                } catch (PackageManager.NameNotFoundException e) {
                }
            }
        }
        // The rooted-device popup appears at most once while the flag survives. The flag is
        // written before the popup starts, so a crash in the popup does not show it again.
        boolean showRootedPopup = rooted && !getSharedPreferences("MyPref", MODE_PRIVATE).getBoolean("rooted_popup", false);
        if (showRootedPopup) {
            getSharedPreferences("MyPref", MODE_PRIVATE).edit().putBoolean("rooted_popup", true).apply();
            Bundle options = ActivityOptions.makeCustomAnimation(this, 0, 0).toBundle();
            final Intent intent = new Intent(this, RootedPopupActivity.class);
            startActivity(intent, options);
        }
        // These four like and skip counters are reset to 0 on every create of this activity.
        getSharedPreferences("MyPref", MODE_PRIVATE).edit().putInt("free_liked", 0).putInt("paid_liked", 0).putInt("paid_disliked", 0).putInt("paid_superliked", 0).apply();


        // Because the decor no longer fits system windows, the root view pads itself for insets:
        // on API 35 and up through the platform listener, below that through ViewCompatHelper with
        // router 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            findViewById(R.id.main_root).setOnApplyWindowInsetsListener(new InsetsPaddingListener());
        } else {
            ViewCompatHelper.setInsetsListener(findViewById(R.id.main_root), new CallbackRouter(21));
        }
    }


    @Override
    public final void onDestroy() {
        try {
            // Every step in this block shares one try, so a failure in any of them skips the rest,
            // including the database close.
            getSharedPreferences("MyPref", MODE_PRIVATE).edit().putLong("location_save_time", 0L).apply();
            ((TalvoMexApplication) getApplication()).removeFromCache(this);
            new MemoryMgmtUtils().unbindDrawables(getWindow().getDecorView().findViewById(android.R.id.content));
            // Opens the app database at schema version 20 and empties the quack_notifs and
            // error_logs tables each time this activity is destroyed.
            SQLiteOpenHelper dbHelper = new QuackDbHelper(this, "talvomex_db", null, 20);
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.delete("quack_notifs", null, null);
            db.delete("error_logs", null, null);
            dbHelper.close();
        } catch (Exception ignored) {
        }
        try {
            // billingClient is still null when setupBilling never ran, and the resulting exception
            // is ignored.
            billingClient.endConnection();
        } catch (Exception ignored) {
        }
        try {
            // quackReceiver, refreshCountReceiver and photoPopupReceiver are registered only on
            // the login path of handleLoginResponse. Their unregister calls may therefore throw
            // here, and the separate try blocks keep that from skipping the others.
            unregisterReceiver(quackReceiver);
        } catch (Exception ignored) {
        }
        try {
            unregisterReceiver(logoutReceiver);
        } catch (Exception ignored) {
        }
        try {
            unregisterReceiver(openIbReceiver);
        } catch (Exception ignored) {
        }
        try {
            unregisterReceiver(notifReceiver);
        } catch (Exception ignored) {
        }
        try {
            unregisterReceiver(msgSendReceiver);
        } catch (Exception ignored) {
        }
        try {
            unregisterReceiver(profileReceiver);
        } catch (Exception ignored) {
        }
        try {
            unregisterReceiver(likesReceiver);
        } catch (Exception ignored) {
        }
        try {
            unregisterReceiver(secondaryReceiver);
        } catch (Exception ignored) {
        }
        try {
            unregisterReceiver(startupReceiver);
        } catch (Exception ignored) {
        }
        try {
            unregisterReceiver(refreshCountReceiver);
        } catch (Exception ignored) {
        }
        try {
            unregisterReceiver(photoPopupReceiver);
        } catch (Exception ignored) {
        }
        try {
            Socket client = this.socketClient;
            if (client != null) {
                // The socket is closed through SocketTask mode 1 on the socket.io EventThread, the
                // same thread connectSocket used to open it.
                EventThread.exec(new SocketTask(client, 1));
            }
        } catch (Exception ignored) {
        }
        try {
            // super.onDestroy sits inside the try, so an exception from it is swallowed along with
            // the garbage-collection hint.
            System.gc();
            super.onDestroy();
        } catch (Exception ignored) {
        }
    }


    /**
     * Asks the server to open an online chat with vid. The success handler is told which page the
     * request came from, and handler 14 takes errors; 27 selects the request variant. Build errors
     * are ignored, so nothing happens on failure.
     */
    public final void requestOnlineChat(final String vid, final String sourcePage) {
        try {
            JSONObject json = new JSONObject();
            json.put("vid", vid);
            long ts = System.currentTimeMillis();
            RequestSigner signer = new RequestSigner(this, 7);
            HashMap headers = signer.sign(json, ts);
            ApiRequest7 req = new ApiRequest7(new DeepLinkResponseHandler(this, sourcePage, 1), new ResponseHandler2(this, 14), headers, 27, false, (byte) 0);
            ((TalvoMexApplication) getApplication()).submitRequest(req, this);
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The medium extra becomes part of upgrade event names, for example "push" turns into
        // "Android_LikesYou_Push". A missing extra capitalizes to "".
        String medium = capitalize(intent.getStringExtra("medium"));
        // Each known "screen" value shows a fragment or bottom sheet and may also start an
        // activity or a request. An unknown value shows the quick-match sheet, and the return at
        // the end of the branch keeps it from also reaching the default below.
        if (intent.hasExtra("screen")) {
            String screen = intent.getExtras().getString("screen");
            if (screen != null) {
                if (screen.equals("about")) {
                    Fragment frag = new MyDetailsFragment();
                    frag.setArguments(new Bundle());
                    this.showFragment(frag);
                    // MyDetailsFragment is swapped in first, and ActivityActionTask mode 1 follows
                    // 500 ms later, after the transaction has been queued.
                    new Handler().postDelayed(new ActivityActionTask(this, 1), 500L);
                } else if (screen.equals("upgrade")) {
                    Fragment frag = new QuickMatchFragment2();
                    frag.setArguments(new Bundle());
                    this.showFragment(frag);
                    // A non-empty upgrade_campaign names the event "Android_Upgrade_" plus the
                    // campaign; otherwise the capitalized medium is used, so "email" becomes
                    // "Android_Upgrade_Email". The source is "deeplink-upgrade".
                    if (intent.hasExtra("upgrade_campaign") && !intent.getExtras().getString("upgrade_campaign").equalsIgnoreCase("")) {
                        this.openUpgradePopup("deeplink-".concat(screen), "Android_Upgrade_" + intent.getExtras().getString("upgrade_campaign"), "", "", "");
                    } else {
                        this.openUpgradePopup("deeplink-".concat(screen), AndroidUtils.INSTANCE.concatStrings("Android_Upgrade_", medium), "", "", "");
                    }
                } else if (screen.equals("upgrade_internal")) {
                    Fragment frag = new QuickMatchFragment2();
                    frag.setArguments(new Bundle());
                    this.showFragment(frag);
                    // Unlike "upgrade", the event name here is taken whole from the upgrade_event
                    // extra.
                    this.openUpgradePopup("deeplink-".concat(screen), intent.getExtras().getString("upgrade_event"), "", "", "");
                } else if (screen.equals("amplifier")) {
                    QuickMatchFragment2 sheet = new QuickMatchFragment2();
                    // The quick-match sheet is shown first so it sits underneath when the
                    // amplifier screen opens over it with the popup animation.
                    ViewHelper.showSheetFragment(sheet, this, sheet);
                    Bundle options = ActivityOptions.makeCustomAnimation(this, R.anim.open_popup, 0).toBundle();
                    this.startActivity(new Intent(this, AmplifierActivity.class), options);
                } else if (screen.equals("buy_messages")) {
                    QuickMatchFragment2 sheet = new QuickMatchFragment2();
                    ViewHelper.showSheetFragment(sheet, this, sheet);
                    Bundle options = ActivityOptions.makeCustomAnimation(this, R.anim.open_popup, 0).toBundle();
                    this.startActivity(new Intent(this, BuyMoreMessagesActivity.class), options);
                } else if (screen.equals("viewprofile")) {
                    Fragment frag = new QuickMatchFragment2();
                    frag.setArguments(new Bundle());
                    this.showFragment(frag);
                    // The deep link itself is handled by ActivityIntentRunner mode 0, delayed 200
                    // ms so the fragment replacement can run first; "forward" below uses mode 1
                    // and 500 ms.
                    new Handler().postDelayed(new ActivityIntentRunner(this, intent, 0), 200L);
                } else if (screen.equals("forward")) {
                    Fragment frag = new QuickMatchFragment2();
                    frag.setArguments(new Bundle());
                    this.showFragment(frag);
                    new Handler().postDelayed(new ActivityIntentRunner(this, intent, 1), 500L);
                } else if (screen.equals("cash") || screen.equals("cheque")) {
                    // Both payment types open settings with from set to "retry".
                    Fragment frag = new SettingsFragment2();
                    final Bundle args = new Bundle();
                    args.putString("from", "retry");
                    frag.setArguments(args);
                    this.showFragment(frag);
                } else if (screen.equals("myprofile")) {
                    Fragment frag = new MyDetailsFragment();
                    frag.setArguments(new Bundle());
                    this.showFragment(frag);
                } else if (screen.equals("online")) {
                    Fragment frag = new OnlineUsersFragment2();
                    frag.setArguments(new Bundle());
                    this.showFragment(frag);
                } else if (screen.equals("myphotos")) {
                    Fragment frag = new MyDetailsFragment();
                    frag.setArguments(new Bundle());
                    this.showFragment(frag);
                    // Results from MyPhotosActivity come back with request code 1001 and are
                    // forwarded to the current fragment by onActivityResult. The image path extra
                    // is passed on only when the deep link carried one.
                    if (intent.hasExtra("imagepath")) {
                        Bundle options = ActivityOptions.makeCustomAnimation(this, R.anim.open_popup, 0).toBundle();
                        this.startActivityForResult(new Intent(this, MyPhotosActivity.class).putExtra("imagepath", intent.getExtras().getString("imagepath")).putExtra("current", 0).putExtra("pics_count", 0), 1001, options);
                    } else {
                        Bundle options = ActivityOptions.makeCustomAnimation(this, R.anim.open_popup, 0).toBundle();
                        this.startActivityForResult(new Intent(this, MyPhotosActivity.class).putExtra("current", 0).putExtra("pics_count", 0), 1001, options);
                    }
                } else if (screen.equals("qsearch")) {
                    Fragment frag = new ExploreFragment();
                    frag.setArguments(new Bundle());
                    this.showFragment(frag);
                } else if (screen.equals("fmc")) {
                    Fragment frag = new ExploreFragment();
                    final Bundle args = new Bundle();
                    // The fmc flag tells ExploreFragment it was opened by this deep link variant.
                    args.putBoolean("fmc", true);
                    frag.setArguments(args);
                    this.showFragment(frag);
                } else if (screen.equals("autosender")) {
                    Fragment frag = new InterestBoosterFragment();
                    frag.setArguments(new Bundle());
                    this.showFragment(frag);
                } else if (screen.equals("verification")) {
                    Fragment frag = new MyDetailsFragment();
                    frag.setArguments(new Bundle());
                    this.showFragment(frag);
                    Bundle options = ActivityOptions.makeCustomAnimation(this, R.anim.open_popup, 0).toBundle();
                    // Request code 4444 is not handled by this class, so its result is forwarded
                    // to the fragment in frame_container.
                    this.startActivityForResult(new Intent(this, VerificationActivity.class), 4444, options);
                } else if (screen.equals("changeemail")) {
                    QuickMatchFragment2 sheet = new QuickMatchFragment2();
                    ViewHelper.showSheetFragment(sheet, this, sheet);
                } else if (screen.equals("myorders")) {
                    // Marking the upgrade as shown first stops showPendingPopups from opening a
                    // second upgrade popup on top.
                    this.upgradeShown = true;
                    // rid is read from the new intent, not from the activity's launch intent.
                    if (intent.getExtras().getString("rid", "").equals("")) {
                        Fragment frag = new SettingsFragment2();
                        final Bundle args = new Bundle();
                        args.putString("from", "retry");
                        frag.setArguments(args);
                        this.showFragment(frag);
                    } else {
                        Fragment frag = new QuickMatchFragment2();
                        frag.setArguments(new Bundle());
                        this.showFragment(frag);
                        // The event is the campaign text followed by the capitalized medium, for
                        // example "summerPush". A missing campaign concatenates as the text null.
                        String campaign = intent.getExtras().getString("upgrade_campaign");
                        this.openMyOrdersUpgrade(intent.getExtras().getString("rid"), medium, campaign + medium);
                    }
                } else if (screen.equals("home")) {
                    QuickMatchFragment2 sheet = new QuickMatchFragment2();
                    ViewHelper.showSheetFragment(sheet, this, sheet);
                } else if (screen.equals("unsubscribe") || screen.equals("unsub") || screen.equals("settings") || screen.equals("chathistory")) {
                    Fragment frag = new SettingsFragment2();
                    frag.setArguments(new Bundle());
                    this.showFragment(frag);
                } else if (screen.equals("ilike")) {
                    QuickMatchFragment2 sheet = new QuickMatchFragment2();
                    ViewHelper.showSheetFragment(sheet, this, sheet);
                } else if (screen.equals("requests")) {
                    Fragment frag = new InboxFragment();
                    Bundle args = new Bundle();
                    args.putBoolean("deeplink", true);
                    frag.setArguments(args);
                    this.showFragment(frag);
                } else if (screen.equals("contacts")) {
                    Fragment frag = new InboxFragment();
                    Bundle args = new Bundle();
                    args.putBoolean("deeplink", true);
                    frag.setArguments(args);
                    this.showFragment(frag);
                } else if (screen.equals("myvisitors") || screen.equals("visit")) {
                    this.prefs = this.getSharedPreferences("MyPref", MODE_PRIVATE);
                    // When the account status is not "0", or the second test on the stored gender
                    // is false, the visitors list opens directly. Otherwise a signed empty request
                    // with variant 22 is sent, and its success handler, given the medium, decides
                    // what opens.
                    if (!this.prefs.getString("mystatus", "0").equals("0") || !com.google.android.gms.internal.auth.a_2.s(this.prefs, "gender", "", "male")) {
                        Fragment frag = new VisitorsFragment();
                        frag.setArguments(new Bundle());
                        this.showFragment(frag);
                        return;
                    }
                    try {
                        long ts = System.currentTimeMillis();
                        RequestSigner signer = new RequestSigner(this, 7);
                        HashMap headers = signer.sign(new JSONObject(), ts);
                        ApiRequest7 req = new ApiRequest7(new DeepLinkResponseHandler(this, medium, 0), new ResponseHandler2(this, 7), headers, 22, (short) 0);
                        ((TalvoMexApplication) this.getApplication()).submitRequest(req, this);
                    } catch (Exception ignored) {
                    }
                } else if (screen.equals("like")) {
                    QuickMatchFragment2 sheet = new QuickMatchFragment2();
                    ViewHelper.showSheetFragment(sheet, this, sheet);
                } else if (screen.equals("inbox") || screen.equals("missed_call")) {
                    try {
                        JSONObject json = new JSONObject();
                        // The conversation's user id from inbox_id is sent as vid with variant 23.
                        // The quick-match sheet below is shown right away, without waiting for the
                        // reply.
                        json.put("vid", intent.getExtras().getString("inbox_id"));
                        long ts = System.currentTimeMillis();
                        RequestSigner signer = new RequestSigner(this, 7);
                        HashMap headers = signer.sign(json, ts);
                        ApiRequest7 req = new ApiRequest7(new ResponseHandler2(this, 8), new ResponseHandler2(this, 9), headers, 23, false, false);
                        ((TalvoMexApplication) this.getApplication()).submitRequest(req, this);
                    } catch (Exception ignored) {
                    }
                    QuickMatchFragment2 sheet = new QuickMatchFragment2();
                    ViewHelper.showSheetFragment(sheet, this, sheet);
                } else if (screen.equals("message")) {
                    Fragment frag = new InboxFragment();
                    Bundle args = new Bundle();
                    args.putString("from", "message");
                    args.putBoolean("deeplink", true);
                    frag.setArguments(args);
                    this.showFragment(frag);
                } else if (screen.equals("likesyou")) {
                    this.prefs = this.getSharedPreferences("MyPref", MODE_PRIVATE);
                    // The reverse of the visitors test: accounts with status "0" that pass the
                    // gender test see the quick-match screen plus an upgrade popup tagged "likes".
                    // Everyone else gets the likes list.
                    if (this.prefs.getString("mystatus", "0").equals("0") && com.google.android.gms.internal.auth.a_2.s(this.prefs, "gender", "", "male")) {
                        Fragment frag = new QuickMatchFragment2();
                        frag.setArguments(new Bundle());
                        this.showFragment(frag);
                        this.openUpgradePopup("likes", "Android_LikesYou_" + medium, "", "", "");
                    } else {
                        Fragment frag = new LikesYouFragment();
                        frag.setArguments(new Bundle());
                        this.showFragment(frag);
                    }
                } else if (screen.equals("photo") || screen.equals("requestphoto")) {
                    QuickMatchFragment2 sheet = new QuickMatchFragment2();
                    ViewHelper.showSheetFragment(sheet, this, sheet);
                } else if (screen.equals("external")) {
                    QuickMatchFragment2 sheet = new QuickMatchFragment2();
                    ViewHelper.showSheetFragment(sheet, this, sheet);
                    try {
                        Intent viewIntent = new Intent("android.intent.action.VIEW");
                        // Opens external_url in a browser and finishes this activity with no
                        // transition. A missing or unparsable URL throws, and the catch leaves the
                        // activity open with the sheet already shown.
                        viewIntent.setData(Uri.parse(intent.getExtras().getString("external_url")));
                        viewIntent.addCategory("android.intent.category.BROWSABLE");
                        this.startActivity(viewIntent);
                        this.finish();
                        this.overridePendingTransition(0, 0);
                    } catch (Exception ignored) {
                    }
                } else if (screen.equals("online_chatnow")) {
                    Fragment frag = new OnlineUsersFragment2();
                    frag.setArguments(new Bundle());
                    this.showFragment(frag);
                    intent.getExtras().getString("vname");
                    // Chat is requested against the new intent's "inbox_id", with "online" as
                    // the source page.
                    this.requestOnlineChat(intent.getExtras().getString("inbox_id"), "online");
                } else {
                    QuickMatchFragment2 sheet = new QuickMatchFragment2();
                    ViewHelper.showSheetFragment(sheet, this, sheet);
                }
                // Stops the fall-through to the default sheet for every screen handled above.
                return;
            }
        }

        // Reached when the intent has no "screen" extra or its value is null.
        QuickMatchFragment2 sheet = new QuickMatchFragment2();
        ViewHelper.showSheetFragment(sheet, this, sheet);
    }


    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // A fixed key and value are written into the outgoing bundle before super saves the rest,
        // so the bundle always holds at least one entry.
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);
    }

    /**
     * Replaces whatever fragment fills frame_container. commitAllowingStateLoss lets this run even
     * after the state was saved, and a transaction made then may be lost on restore. While
     * loginPending is set and the stored country is india, each call also sends app launch info
     * for "login".
     */
    public final void showFragment(Fragment fragment) {
        try {
            FragmentManager fragmentManager = this.getSupportFragmentManager();
            fragmentManager.getClass();
            androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.frame_container, fragment, null);
            transaction.commitAllowingStateLoss();
            if (this.getSharedPreferences("MyPref", MODE_PRIVATE).getString("country", "").trim().equalsIgnoreCase("india") && this.loginPending) {
                this.sendAppLaunchInfo("login", false, true);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * The inbox badge has no badge-suffix variant, so its "_new" view is always hidden. The count
     * view shows only for text other than "" and "0", so "30+" is visible.
     */
    public final void setInboxCount(String count) {
        this.findViewById(R.id.inbox_count_new).setVisibility(View.GONE);
        ((TextView) this.findViewById(R.id.inbox_count)).setText(count);
        if (!count.equals("") && !count.equals("0")) {
            this.findViewById(R.id.inbox_count).setVisibility(View.VISIBLE);
        } else {
            this.findViewById(R.id.inbox_count).setVisibility(View.GONE);
        }
    }

    /**
     * Without a badge suffix, the plain likes view gets the text. With one, the "_new" view shows
     * count plus suffix, for example "5" and " NEW" give "5 NEW", and the other view is hidden.
     * Visibility follows the same rule as the inbox: hidden for "" and "0".
     */
    public final void setLikesCount(String count) {
        if (newBadge.equals("")) {
            this.findViewById(R.id.likesyou_count_new).setVisibility(View.GONE);
            ((TextView) this.findViewById(R.id.likesyou_count)).setText(count);
        } else {
            this.findViewById(R.id.likesyou_count).setVisibility(View.GONE);
            ((TextView) this.findViewById(R.id.likesyou_count_new)).setText(StringUtils.builderOf(count).append(newBadge).toString());
        }

        if (newBadge.equals("")) {
            if (!count.equals("") && !count.equals("0")) {
                this.findViewById(R.id.likesyou_count).setVisibility(View.VISIBLE);
            } else {
                this.findViewById(R.id.likesyou_count).setVisibility(View.GONE);
            }

        } else {
            if (!count.equals("") && !count.equals("0")) {
                this.findViewById(R.id.likesyou_count_new).setVisibility(View.VISIBLE);
            } else {
                this.findViewById(R.id.likesyou_count_new).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Keeps the popup for showPendingPopups, which waits on it until popupReady becomes true.
     */
    public final void setPendingPopup(PopupWindow pending) {
        try {
            pendingPopup = pending;
        } catch (Exception ignored) {
        }
    }

    /**
     * Mirrors setLikesCount for the visitors badge, using the same newBadge suffix rule.
     */
    public final void setVisitorsCount(String count) {
        if (newBadge.equals("")) {
            this.findViewById(R.id.visitors_count_new).setVisibility(View.GONE);
            ((TextView) this.findViewById(R.id.visitors_count)).setText(count);
        } else {
            this.findViewById(R.id.visitors_count).setVisibility(View.GONE);
            ((TextView) this.findViewById(R.id.visitors_count_new)).setText(StringUtils.builderOf(count).append(newBadge).toString());
        }

        if (newBadge.equals("")) {
            if (!count.equals("") && !count.equals("0")) {
                this.findViewById(R.id.visitors_count).setVisibility(View.VISIBLE);
            } else {
                this.findViewById(R.id.visitors_count).setVisibility(View.GONE);
            }

        } else {
            if (!count.equals("") && !count.equals("0")) {
                this.findViewById(R.id.visitors_count_new).setVisibility(View.VISIBLE);
            } else {
                this.findViewById(R.id.visitors_count_new).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        SharedPreferences.Editor editor = this.getSharedPreferences("MyPref", MODE_PRIVATE).edit();
        // Written on every resume, so notifications are re-enabled whenever the activity comes to
        // the front.
        editor.putBoolean("can_show_notifs", true);
        editor.apply();
        ((TalvoMexApplication) getApplication()).initFlag = false;
    }


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The rating screen returns its star value in the "rating" extra. It is sent as an
        // "updateRating" request with handlers 12 and 13 and variant 29. A cancelled result sends
        // nothing, but ratingPending is cleared either way.
        if (requestCode == 34567) {
            ratingPending = false;
            if (resultCode == Activity.RESULT_OK) {
                int rating = data.getExtras().getInt("rating");
                try {
                    JSONObject result = new JSONObject();
                    result.put("rating", rating);
                    result.put("type", "updateRating");
                    long timestamp = System.currentTimeMillis();
                    RequestSigner signer = new RequestSigner(this, 7);
                    HashMap param = signer.sign(result, timestamp);
                    ApiRequest7 req4 = new ApiRequest7(new ResponseHandler2(this, 12), new ResponseHandler2(this, 13), param, 29, false);
                    TalvoMexApplication myAppObj = (TalvoMexApplication) getApplication();
                    myAppObj.submitRequest(req4, this);
                } catch (Exception ignored) {
                }
            }
        } else if (requestCode == 8787) {
            exitAttempted = false;
        } else if (requestCode == 6576 && resultCode == Activity.RESULT_OK) {
            PrefsProvider.getPrefs(this).edit().putBoolean("should_show_captcha", false).apply();
            sendAppLaunchInfo("login", true, true);
            try {
                SQLiteOpenHelper helper = new QuackDbHelper(this, "talvomex_db", null, 20);
                helper.getWritableDatabase().delete("login_usage_abuse", null, null);
                helper.close();
            } catch (Exception ignored) {
            }
        } else {
            // Any other code goes to the fragment in frame_container, because activities started
            // with this activity's startActivityForResult, such as 1001 and 4444, report back here
            // and not to the fragment. When no fragment is present, the null dereference is
            // caught.
            try {
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame_container);
                fragment.onActivityResult(requestCode, resultCode, data);
            } catch (Exception ignored) {
            }
        }
        // super runs for every request code after this class has handled it, including codes
        // forwarded to a fragment.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Chooses the list to check by install source: array1 for "playstore" or "third", array2 for
     * any other source. It returns true only for an exact string match, so versions ["5.1","5.2"]
     * accept "5.2" but not "5.2.0". An empty list always returns false.
     */
    public final boolean isVersionSupported(JSONArray array1, JSONArray array2, String installedVersion) throws JSONException {
        String installSource = new AppComponentBuilder(this).getInstallSource();
        JSONArray inputJson = (installSource.equalsIgnoreCase("playstore") || installSource.equalsIgnoreCase("third")) ? array1 : array2;
        for (int i = 0; i < inputJson.length(); i++) {
            if (inputJson.getString(i).equals(installedVersion)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sends device details before the full launch report. first_call echoes the download flag, and
     * display metrics are added only on a first call that has not yet saved them. matches is
     * always false and direct_login always "false" here. The reply goes to
     * BaseActivityResponseCallback mode 0 and errors to mode 3, with request variant 21.
     */
    public final void sendPreLaunchInfo(final String clickFrom, boolean download) {
        try {
            final JSONObject dataObj = new JSONObject();
            dataObj.put("first_call", download);
            SharedPreferences prefs = PrefsProvider.getPrefs(this);
            boolean displayInfoSaved = prefs.getBoolean("display_info_saved", false);
            if (download && !displayInfoSaved) {
                // buildDisplayInfo marks the metrics as saved itself, so they are sent at most
                // once while that flag remains.
                dataObj.put("display_info", buildDisplayInfo().toString());
            }
            dataObj.put("matches", false);
            dataObj.put("direct_login", "false");
            AppComponentBuilder appComponentBuilder = new AppComponentBuilder(this);
            final String version = appComponentBuilder.getInstallSource();
            dataObj.put("download_from", version);
            dataObj.put("mobileinfo", (Build.MANUFACTURER + Build.MODEL).toLowerCase());
            String[] list = {"com.noshfou.android.su", "com.thirdparty.superuser", "eu.chainfire.supersu", "com.koushikdutta.superuser", "com.zachspong.temprootremovejb", "com.ramdroid.appquarantine", "com.topjohnwu.magisk"};
            RootBeer rootBeer = new RootBeer(this);
            // Same root test as onCreate, but stored in rootedNew: true when RootBeer reports root
            // or any listed package is installed.
            boolean rooted = rootBeer.isRooted();
            boolean rootedNew = false;

            if (!rooted) {
                for (int i = 0; i < list.length; i++) {
                    try {
                        getPackageManager().getPackageInfo(list[i], 0);
                        rootedNew = true;
                        break;
                    } catch (PackageManager.NameNotFoundException e) {

                    }
                }
            } else {
                rootedNew = true;
            }
            dataObj.put("root", rootedNew);
            dataObj.put("osinfo", getDeviceInfo());
            dataObj.put("screen", clickFrom);
            if (!adId.equals("")) {
                dataObj.put("ad_id", adId);
                dataObj.put("limit_ad_track", limitAdTrack);
            }
            String vpn = "Off";
            try {
                ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                // getActiveNetwork returns null with no connection, and getNetworkCapabilities
                // then returns null. The resulting exception is caught and the report keeps "Off".
                if (cm.getNetworkCapabilities(cm.getActiveNetwork()).hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                    vpn = "On";
                }
            } catch (Exception e) {

            }
            dataObj.put("vpn", vpn);
            long ts = System.currentTimeMillis();
            RequestSigner signer = new RequestSigner(this, 7);
            final HashMap myHeaders = signer.sign(dataObj, ts);

            BaseActivityResponseCallback responseListener = new BaseActivityResponseCallback(this, download, clickFrom, 0);
            BaseActivityCallback errorListener = new BaseActivityCallback(this, 3);
            ApiRequest7 req2 = new ApiRequest7(responseListener, errorListener, myHeaders, 21, '\0');
            TalvoMexApplication myAppObj2 = (TalvoMexApplication) getApplication();
            myAppObj2.submitRequest(req2, this);
        } catch (Exception ignored) {
        }
    }

    public final void openDrawer() {
        try {
            // Posting to the drawer runs task 7 after any pending layout, so the drawer is
            // measured before it opens.
            drawerLayout.post(new ActivityActionTask(this, 7));
        } catch (Exception ignored) {
        }
    }

    /**
     * Re-authenticates with the stored login token instead of credentials, sending the install
     * source, device model and VPN state with logintype "relogin". Handlers 5 and 6 take the reply
     * and the error.
     */
    public final void relogin() {
        try {
            prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
            final JSONObject dataObj = new JSONObject();
            final String version = new AppComponentBuilder(this).getInstallSource();
            dataObj.put("download_from", version);
            dataObj.put("mobileinfo", (Build.MANUFACTURER + Build.MODEL).toLowerCase());
            String loginToken = ((TalvoMexApplication) getApplication()).getLoginToken();
            dataObj.put("login_token", loginToken);
            String vpn = "Off";
            try {
                ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                if (cm.getNetworkCapabilities(cm.getActiveNetwork()).hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                    vpn = "On";
                }
            } catch (Exception e) {
            }
            dataObj.put("vpn", vpn);
            dataObj.put("logintype", "relogin");
            long ts = System.currentTimeMillis();
            RequestSigner signer = new RequestSigner(this, 7);
            final HashMap myHeaders = signer.sign(dataObj, ts);

            ResponseHandler2 responseListener = new ResponseHandler2(this, 5);
            ResponseHandler2 errorListener = new ResponseHandler2(this, 6);
            ApiRequest8 req2 = new ApiRequest8(responseListener, errorListener, myHeaders, '\0');
            TalvoMexApplication myAppObj2 = (TalvoMexApplication) getApplication();
            myAppObj2.submitRequest(req2, this);
        } catch (Exception ignored) {
        }
    }

    /**
     * The saved flag is set before anything is measured, so even a failure part-way through stops
     * later calls from sending display info again. Whatever keys were added before the failure are
     * still returned.
     */
    public final JSONObject buildDisplayInfo() {
        JSONObject dataObj = new JSONObject();
        try {
            PrefsProvider.getPrefs(this).edit().putBoolean("display_info_saved", true).apply();
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            dataObj.put("density", metrics.density);
            dataObj.put("height", metrics.heightPixels);
            dataObj.put("width", metrics.widthPixels);
            dataObj.put("xdpi", Math.round(metrics.xdpi));
            dataObj.put("ydpi", Math.round(metrics.ydpi));
            // Pixels divided by density and rounded give dp, for example 1080 px at density 3.0 is
            // 360 dp wide.
            int widthDp = Math.round(metrics.widthPixels / metrics.density);
            int heightDp = Math.round(metrics.heightPixels / metrics.density);
            dataObj.put("widthDp", widthDp);
            dataObj.put("heightDp", heightDp);
            // Density buckets: below 1.0 is ldpi, 1.0 up to below 1.5 is mdpi, exactly 1.5 is
            // hdpi, above 1.5 up to 2.0 is xhdpi, above 2.0 up to 3.0 is xxhdpi, and anything
            // higher is xxxhdpi. A density of 2.625 gives xxhdpi.
            if (metrics.density < 1.0f) {
                dataObj.put("displayType", "ldpi");
            } else if (metrics.density < 1.5f) {
                dataObj.put("displayType", "mdpi");
            } else if (metrics.density == 1.5f) {
                dataObj.put("displayType", "hdpi");
            } else if (metrics.density <= 2.0f) {
                dataObj.put("displayType", "xhdpi");
            } else if (metrics.density <= 3.0f) {
                dataObj.put("displayType", "xxhdpi");
            } else {
                dataObj.put("displayType", "xxxhdpi");
            }
            dataObj.put("device", Build.PRODUCT + " " + Build.MANUFACTURER + " " + Build.MODEL);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return dataObj;
    }

    /**
     * Reverses setLikesCount: with a badge suffix set, the suffix is removed and the rest trimmed,
     * so "5 NEW" with suffix " NEW" gives "5". A capped "30+" keeps its plus sign.
     */
    public final String getLikesCountText() {
        if (newBadge.equals("")) {
            return ((TextView) this.findViewById(R.id.likesyou_count)).getText().toString();
        } else {
            return ((TextView) this.findViewById(R.id.likesyou_count_new)).getText().toString().replace(newBadge, "").trim();
        }
    }

    /**
     * Builds one line from product, manufacturer, model, SDK level, network country code and
     * operator name, with the installer package and this package appended through StringConcat.
     * getInstallerPackageName can return null, which string concatenation writes as the text null.
     */
    public final String getDeviceInfo() {
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String countryCodeValue = tm.getNetworkCountryIso();
        String carrierNameString = tm.getNetworkOperatorName();
        String download_from = "";
        try {
            PackageManager packageManager = getPackageManager();
            download_from = packageManager.getInstallerPackageName(getPackageName()) + " Package:" + getPackageName();
        } catch (Exception e) {

        }
        return StringConcat.appendAll(new StringBuilder().append(Build.PRODUCT).append(" ").append(Build.MANUFACTURER).append(" ")
                .append(Build.MODEL).append(" v ").append(Build.VERSION.SDK_INT).append(" country:")
                .append(countryCodeValue).append(" op:"), carrierNameString, " Installer:", download_from);

    }

    public final String getInboxCountText() {

        return ((TextView) this.findViewById(R.id.inbox_count)).getText().toString();
    }

    /**
     * Visitors counterpart of getLikesCountText, stripping the same newBadge suffix.
     */
    public final String getVisitorsCountText() {
        if (newBadge.equals("")) {
            return ((TextView) this.findViewById(R.id.visitors_count)).getText().toString();
        } else {
            return ((TextView) this.findViewById(R.id.visitors_count_new)).getText().toString().replace(newBadge, "").trim();
        }
    }

    /**
     * Continues one countdown across popups by storing its start time in last_timer_init. A
     * missing start (-1) or a finished period starts a new full countdown from now. Otherwise the
     * remaining seconds are shown: 600 seconds started 240 seconds ago leaves 360. A non-positive
     * input, or a remainder of 0, starts no timer.
     */
    public final void startPopupTimer(int seconds, TextView textview, String text) {
        if (seconds > 0) {
            long lastInit = this.getSharedPreferences("MyPref", MODE_PRIVATE).getLong("last_timer_init", -1L);
            // Whole seconds since the last start, rounded down by integer division.
            long elapsed = (System.currentTimeMillis() - lastInit) / 1000L;
            long duration = seconds;
            if (elapsed >= duration) {
                this.getSharedPreferences("MyPref", MODE_PRIVATE).edit().putLong("last_timer_init", System.currentTimeMillis()).apply();
            } else {
                // Resume the countdown where the previous one left off
                seconds = (int) (duration - (System.currentTimeMillis() - lastInit) / 1000L);
            }
            if (seconds > 0) {
                new CountdownTextTimer(seconds * 1000L, textview, text, 1).start();
            }
        }
    }

    /**
     * Rebuilds the header numbers from what the badges show instead of from the server. A hidden
     * badge counts as 0, and a capped "N+" counts as menuCount + 1 so it redraws as capped again.
     * The visitors badge is reset to "0" and left out of the total.
     */
    public final void updateHeaderCounts() {
        ((TalvoMexApplication) this.getApplication()).sessionCode = 0;
        int inboxCount;
        if (findViewById(R.id.inbox_count).getVisibility() == View.GONE) {
            inboxCount = 0;
        } else if (this.getInboxCountText().contains("+")) {
            // A capped inbox badge becomes one above the cap, for example "30+" with a cap of 30
            // gives 31.
            inboxCount = this.menuCount + 1;
        } else {
            inboxCount = Integer.parseInt(this.getInboxCountText());
        }
        int likesCount;
        if ((newBadge.equals("") ? findViewById(R.id.likesyou_count).getVisibility() : findViewById(R.id.likesyou_count_new).getVisibility()) == View.GONE) {
            likesCount = 0;
        } else if (this.getLikesCountText().contains("+")) {
            likesCount = this.menuCount + 1;
        } else {
            likesCount = Integer.parseInt(this.getLikesCountText());
        }

        this.setVisitorsCount("0");
        if (likesCount > 0) {
            if (likesCount > this.menuCount) {
                this.setLikesCount(this.menuCount + "+");
            } else {
                this.setLikesCount("" + likesCount);
            }
        } else {
            this.setLikesCount("0");
        }

        if (inboxCount > 0) {
            if (inboxCount > this.menuCount) {
                this.setInboxCount(this.menuCount + "+");
            } else {
                this.setInboxCount("" + inboxCount);
            }
        } else {
            this.setInboxCount("0");
        }

        SharedPreferences.Editor editor = this.getSharedPreferences("MyPref", MODE_PRIVATE).edit();
        // For example an inbox of 31 and likes of 4 store 35 in header_total. The same total is
        // broadcast as count_update, limited to this app's package.
        int headerTotal = inboxCount + likesCount;
        editor.putInt("header_total", headerTotal).apply();
        this.sendBroadcast(new Intent("count_update").setPackage("com.talvomex").putExtra("header_total", headerTotal));
    }

    /**
     * Handles the reply after login or a count refresh. The reply is decrypted; codes 21, 20, 22
     * and 23 redirect and stop. Otherwise flags, paths and counts are stored and the badges
     * redrawn. With fromLogin it also connects the socket, registers the remaining receivers and
     * prepares the discount popup and survey.
     */
    public final void handleLoginResponse(String response, String screen, boolean fromLogin) {
        try {
            getSharedPreferences("MyPref", MODE_PRIVATE);
        } catch (Exception e) {
        }
        String decryptedResponse;
        try {
            JSONObject jsonResponse = new JSONObject(response);
            // The reply must be JSON with data, nonce and signature fields, which PayloadDecryptor
            // turns back into the payload. Any failure substitutes "{}", whose missing "success"
            // key then throws into the JSONException branch at the end.
            decryptedResponse = PayloadDecryptor.decrypt(jsonResponse.getString("data"), jsonResponse.getString("nonce"), jsonResponse.getString("signature"));
        } catch (Exception e) {
            decryptedResponse = new JSONObject().toString();
        }

        try {
            JSONObject result = new JSONObject(decryptedResponse);
            // Cleared as soon as the reply parses, so showFragment stops re-sending launch info
            // even if a redirect follows.
            this.loginPending = false;

            if (result.getInt("success") == 21) {
                final Bundle options = ActivityOptions.makeCustomAnimation(this, R.anim.pull_in_right, R.anim.push_out_left).toBundle();
                // verify_type "otp", which is also the default, opens the OTP verification screen;
                // any other value opens the Firebase verification screen.
                final Class<?> verifyClass = PrefsProvider.getPrefs(this).getString("verify_type", "otp").equalsIgnoreCase("otp") ? VerifyMobileActivity.class : VerifyMobileWithFirebaseActivity.class;
                this.startActivity(new Intent(this, verifyClass), options);
                this.finish();
                return;
            }
            if (result.getInt("success") == 20) {
                final Bundle options = ActivityOptions.makeCustomAnimation(this, R.anim.pull_in_right, R.anim.push_out_left).toBundle();
                this.startActivity(new Intent(this, IncentBanActivity.class), options);
                this.finish();
                return;
            }
            if (result.getInt("success") == 22) {
                try {
                    if (!result.getString("msg").equalsIgnoreCase("")) {
                        Toast.makeText(this, result.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                }
                ((TalvoMexApplication) this.getApplication()).runInBackground("getcount-ban");
                this.startActivity(new Intent(this, NewLandingActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                this.finishAffinity();
                this.overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                return;
            }
            if (result.getInt("success") == 23) {
                this.startActivity(new Intent(this, VerifySelfieRegActivity.class));
                this.finish();
                this.overridePendingTransition(0, 0);
                return;
            }
            // can_cache is true only when profiles_cache is 0, and track_amplitude only when it is
            // 1. optInt returns 0 for a missing key, so a missing profiles_cache allows caching.
            getSharedPreferences("MyPref", MODE_PRIVATE).edit().putInt("cache_mins", result.getInt("cache_time")).putBoolean("can_cache", result.optInt("profiles_cache") == 0).putBoolean("track_amplitude", result.optInt("track_amplitude") == 1).apply();
            this.newBadge = result.getString("new_badge");
            StorageManager storage = StorageManager.getDefault();

            storage.putBoolean("bottom_menu_design", result.optInt("bottom_menu_design") == 1);
            // These counts decide whether a photo upload is required first; sendReaction reads
            // send_message_photo_upload_count.
            storage.putInt(result.optInt("like_photo_upload_count"), "like_photo_upload_count");
            storage.putInt(result.optInt("skip_photo_upload_count"), "skip_photo_upload_count");
            storage.putInt(result.optInt("send_message_photo_upload_count"), "send_message_photo_upload_count");
            storage.putInt(result.optInt("contact_photo_upload_count"), "contact_photo_upload_count");

            // Each title and text pair is stored as one JSON string per action. optString yields
            // "" for any missing key, so the stored object always has both fields.
            JSONObject likeContent = new JSONObject();
            likeContent.put("title", result.optString("like_photo_upload_title"));
            likeContent.put("text", result.optString("like_photo_upload_text"));

            JSONObject skipContent = new JSONObject();
            skipContent.put("title", result.optString("skip_photo_upload_title"));
            skipContent.put("text", result.optString("skip_photo_upload_text"));

            JSONObject messageContent = new JSONObject();
            messageContent.put("title", result.optString("send_message_photo_upload_title"));
            messageContent.put("text", result.optString("send_message_photo_upload_text"));

            JSONObject contactContent = new JSONObject();
            contactContent.put("title", result.optString("contact_photo_upload_title"));
            contactContent.put("text", result.optString("contact_photo_upload_text"));

            storage.putString("like_photo_upload_content", likeContent.toString());
            storage.putString("skip_photo_upload_content", skipContent.toString());
            storage.putString("send_message_photo_upload_content", messageContent.toString());
            storage.putString("contact_photo_upload_content", contactContent.toString());

            storage.putBoolean("is_renewal_user", result.optInt("user_renewal_status") == 1);
            // A true upgrade_cache blanks the upgrade cache and sets its time to 0, which
            // refreshCaches treats as expired on its next run.
            if (result.getBoolean("upgrade_cache")) {
                storage.putString("upgrade_cache", "");
                storage.putInt(0, "upgrade_cache_time");
            }

            // These two limits go to the PrefsProvider preferences instead of "MyPref".
            PrefsProvider.getPrefs(this).edit().putInt("max_logins", result.getInt("max_logins")).putInt("max_chats", result.getInt("max_chats")).apply();
            ((TalvoMexApplication) this.getApplication()).saveLoginToken(result.getString("login_token"), "getcount");
            // A changed storycounter_url blanks local_video_path, so a file fetched for the old
            // URL is not reused; the new URL is stored a moment later.
            if (!this.getSharedPreferences("MyPref", MODE_PRIVATE).getString("video_url", "").equals(result.getString("storycounter_url"))) {
                this.getSharedPreferences("MyPref", MODE_PRIVATE).edit().putString("local_video_path", "").apply();
            }

            this.getSharedPreferences("MyPref", MODE_PRIVATE).edit().putInt("matchmaker_abtest", result.optInt("matchmaker_abtest")).putBoolean("show_fake_video", result.getInt("storycounter") == 0).putInt("video_profiles", result.getInt("storycounter_profiles")).putString("video_url", result.getString("storycounter_url")).putString("myprofile_abtest", result.getString("myprofile_abtest")).apply();
            // An empty mygender opens the add-gender screen and finishes this activity, skipping
            // everything below except the caution check at the end.
            if (result.has("mygender") && result.getString("mygender").trim().equalsIgnoreCase("")) {
                this.startActivity(new Intent(this, AddGenderActivity.class));
                this.finish();
                this.overridePendingTransition(0, 0);
            } else {
                this.menuCount = result.getInt("menu_count");
                // The country is filled only when none is stored yet. An empty or "null" server
                // value is reported to LocationHelper instead, with the text "get_count:true" or
                // "get_count:false".
                if (this.getSharedPreferences("MyPref", MODE_PRIVATE).getString("country", "").trim().equals("")) {
                    if (!result.getString("mycountry").equals("") && !result.getString("mycountry").equals("null")) {
                        this.getSharedPreferences("MyPref", MODE_PRIVATE).edit().putString("country", result.getString("mycountry")).apply();
                    } else {
                        new LocationHelper(this).report("get_count:" + result.getString("mycountry").equals(""), "app_country_empty");
                    }
                }
                // Billing is set up for every install source except "apk".
                if (!new AppComponentBuilder(this).getInstallSource().equals("apk")) {
                    this.setupBilling(false);
                }
                getSharedPreferences("MyPref", MODE_PRIVATE).edit().putString("fcm_url", result.optString("fcm_url")).putString("upgrade_count_ab", result.getString("upgrade_count_ab")).putString("payment_ab", result.getString("payment_ab")).putString("upgrade_ab", result.getString("upgrade_ab")).putString("tun", result.getString("turn_username")).putString("tup", result.getString("turn_password")).putString("messages_design_url", result.getString("messages_design_url")).putString("messages_design", result.getString("messages_design")).apply();
                // A umid of "0" is ignored. The first non-zero umid is stored. A later different
                // one is not stored but opens a logout popup titled "Password Updated".
                if (!result.getString("umid").equals("0")) {
                    if (this.getSharedPreferences("MyPref", MODE_PRIVATE).getString("umid", "").equals("")) {
                        this.getSharedPreferences("MyPref", MODE_PRIVATE).edit().putString("umid", result.getString("umid")).apply();
                    } else if (!this.getSharedPreferences("MyPref", MODE_PRIVATE).getString("umid", "").equals(result.getString("umid"))) {
                        try {
                            getSharedPreferences("MyPref", MODE_PRIVATE);
                        } catch (Exception e) {
                        }
                        try {
                            final Bundle options = ActivityOptions.makeCustomAnimation(this, 0, 0).toBundle();
                            this.startActivity(new Intent(this, PopupWithLogout.class).putExtra("title", "Password Updated").putExtra("msg", "Please login again to continue"), options);
                        } catch (Exception e) {
                        }
                    }
                }

                // Everything in this block runs only for login replies, not for plain count
                // refreshes.
                if (fromLogin) {
                    try {
                        // A changed image-failure threshold is stored and clears
                        // user_already_reported, so the user can be reported again under the new
                        // limit.
                        if (storage.getInt("img_fail_threshold") != result.optInt("img_fail_threshold")) {
                            storage.putInt(result.optInt("img_fail_threshold"), "img_fail_threshold");
                            storage.putBoolean("user_already_reported", false);
                        }
                        SharedPreferences.Editor editor6 = getSharedPreferences("MyPref", MODE_PRIVATE).edit();
                        boolean canShowIarp = result.optInt("playstore_review_paid") == 1;
                        editor6.putBoolean("can_show_iarp", canShowIarp).apply();
                        // ActionTask runs right here, on this thread, only when the launch intent
                        // has survey_hide true and the server sends playstore_review 1.
                        if (this.getIntent().hasExtra("survey_hide") && this.getIntent().getExtras().getBoolean("survey_hide") && result.optInt("playstore_review") == 1) {
                            new ActionTask(this).run();
                        }
                    } catch (Exception e) {
                    }

                    getSharedPreferences("MyPref", MODE_PRIVATE).edit().putInt("abusewords_count", result.getInt("abusewords_count")).apply();
                    storage.putString("abuse_eng", result.optString("abuse_eng"));
                    storage.putString("abuse_hindi", result.optString("abuse_hindi"));
                    storage.putString("respect_women_english", result.optString("chat_warn_content"));
                    storage.putString("respect_women_hindi", result.optString("chat_warn_content_hindi"));
                    prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
                    visitorYellow = result.getBoolean("visitor_yellow");
                    waveYellow = result.getBoolean("wave_yellow");
                    superlikeYellow = result.getBoolean("superlike_yellow");
                    messageYellow = result.getBoolean("message_yellow");
                    contactYellow = result.getBoolean("contact_yellow");
                    try {
                        // Connection setup errors, such as a missing socket key, are swallowed so
                        // the rest of the login setup still runs.
                        connectSocket(result);
                    } catch (Exception e) {
                    }

                    // These three receivers are registered only here, so they exist only after a
                    // login reply has been handled.
                    ContextCompat.registerReceiver(this, quackReceiver, new IntentFilter("com.talvomex"), ContextCompat.RECEIVER_NOT_EXPORTED);
                    ContextCompat.registerReceiver(this, refreshCountReceiver, new IntentFilter("refresh_count"), ContextCompat.RECEIVER_NOT_EXPORTED);
                    ContextCompat.registerReceiver(this, photoPopupReceiver, new IntentFilter("photo-popup"), ContextCompat.RECEIVER_NOT_EXPORTED);

                    Fragment frag14 = getSupportFragmentManager().findFragmentById(R.id.frame_container);

                    // nophoto_prompt is stored for every screen, but the prompt is shown now only
                    // when the quick-match fragment is the current one.
                    getSharedPreferences("MyPref", MODE_PRIVATE).edit().putBoolean("nophoto_prompt", result.getInt("photo_count") == 0).apply();
                    if (frag14 instanceof QuickMatchFragment2 && result.getInt("photo_count") == 0) {
                        ((QuickMatchFragment2) frag14).showPhotoPrompt();
                    }
                    storage.putString("matches_renew_strip", result.getString("upgrade_header_matches"));
                    if (frag14 instanceof QuickMatchFragment2 && !result.getString("upgrade_header_matches").equals("")) {
                        ((QuickMatchFragment2) frag14).showRenewStrip(result.getString("upgrade_header_matches"));
                    }

                    // A launch that came from an upgrade deep link never enables the automatic
                    // upgrade popup.
                    this.qqPopupEnabled = result.getInt("qq_popup_status") == 0 && !this.getIntent().hasExtra("deeplink-upgrade");
                    this.loginPopupDelay = result.optInt("login_popup_delay");

                    // The discount popup is built only when qq_popup_status and qq_popup_redirect
                    // are both 0 and quick-match is the current fragment. It is created and stored
                    // but not shown in this method.
                    if (result.getInt("qq_popup_status") == 0 && result.getInt("qq_popup_redirect") == 0 && frag14 instanceof QuickMatchFragment2) {
                        View popupView = LayoutInflater.from(this).inflate(R.layout.old_discount_popup, null);

                        try {
                            if (this.currentPopup != null && this.currentPopup.isShowing()) {
                                this.currentPopup.dismiss();
                            }
                        } catch (Exception e) {
                        }
                        // Text containing "TimerHere" is handed unformatted to startPopupTimer
                        // along with timer_duration; other text is rendered as HTML.
                        if (result.optString("qq_popup_text").contains("TimerHere")) {
                            TextView popupText = ((TextView) popupView.findViewById(R.id.pop_text));
                            this.startPopupTimer(result.optInt("timer_duration"), popupText, result.getString("qq_popup_text"));
                        } else {
                            ((TextView) popupView.findViewById(R.id.pop_text)).setText(Html.fromHtml(result.getString("qq_popup_text")));
                        }
                        ((TextView) popupView.findViewById(R.id.ok_btn)).setText(result.getString("qq_popup_button"));
                        popupView.findViewById(R.id.ok_btn).setOnClickListener(new PopupClickListener6(this, result, 1));
                        popupView.findViewById(R.id.close_btn).setOnClickListener(new MenuClickListener2(this, 1));
                        // The close button is visible only when popup_close_button is 1.
                        if (result.getInt("popup_close_button") == 1) {
                            popupView.findViewById(R.id.close_btn).setVisibility(View.VISIBLE);
                        } else {
                            popupView.findViewById(R.id.close_btn).setVisibility(View.GONE);
                        }
                        ((LocalPreferredDraweeView) popupView.findViewById(R.id.pop_img)).setPrioritizedUrl(result.getString("qq_popup_image"), Priority2.CRITICAL);
                        // The new popup is assigned to currentPopup and the same object stored as
                        // the pending popup. The -1 sizes mean match parent in both directions.
                        this.setPendingPopup(this.currentPopup = new PopupWindow(popupView, -1, -1));
                        // With clipping disabled the popup can extend under the system bars, and
                        // router 24 applies the inset padding to its content.
                        this.currentPopup.setClippingEnabled(false);
                        this.currentPopup.setOverlapAnchor(true);
                        ViewCompatHelper.setInsetsListener(this.currentPopup.getContentView(), new CallbackRouter(24));
                        this.currentPopup.update();
                    }
                }

                // These paths are what sendReaction and the other send calls post to, so every
                // reply replaces the stored endpoints.
                getSharedPreferences("MyPref", MODE_PRIVATE).edit().putString("visit_send_path", result.getString("visit_send_path")).apply();
                getSharedPreferences("MyPref", MODE_PRIVATE).edit().putString("like_send_path", result.getString("like_send_path")).apply();
                getSharedPreferences("MyPref", MODE_PRIVATE).edit().putString("request_send_path", result.getString("request_send_path")).apply();
                getSharedPreferences("MyPref", MODE_PRIVATE).edit().putString("message_send_path", result.getString("message_send_path")).apply();
                getSharedPreferences("MyPref", MODE_PRIVATE).edit().putString("dislike_send_path", result.getString("dislike_send_path")).apply();
                final JSONArray versions = result.getJSONArray("versions");
                final JSONArray apkVersions = result.getJSONArray("apk_versions");
                getSharedPreferences("MyPref", MODE_PRIVATE).edit().putBoolean("send_visit", result.getBoolean("send_visit")).apply();
                PackageInfo info = null;
                try {
                    info = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException ignored) {
                }
                // The installed versionName must appear in the list for this install source;
                // otherwise login_needed is set to true. Nothing here sets it back to false.
                if (!this.isVersionSupported(versions, apkVersions, info.versionName)) {
                    getSharedPreferences("MyPref", MODE_PRIVATE).edit().putBoolean("login_needed", true).apply();
                }

                if (result.getInt("success") == 1) {
                    // The maintenance alert shows once per maintenance_id, because the id is
                    // stored before the alert opens.
                    if (fromLogin && result.getBoolean("maintenance_status") && getSharedPreferences("MyPref", MODE_PRIVATE).getInt("maintenance_id", 0) != result.getInt("maintenance_id")) {
                        getSharedPreferences("MyPref", MODE_PRIVATE).edit().putInt("maintenance_id", result.getInt("maintenance_id")).apply();
                        final Bundle options = ActivityOptions.makeCustomAnimation(this, 0, 0).toBundle();
                        this.startActivity(new Intent(this, MaintenanceAlertActivity.class).putExtra("title", result.getString("maintenance_title")).putExtra("text", result.getString("maintenance_text")), options);
                    }

                    getSharedPreferences("MyPref", MODE_PRIVATE).edit().putString("mythumbpath", result.getString("user_img")).apply();
                    // url_path plus "/" becomes the base that showInstantNotif puts in front of
                    // relative image names.
                    getSharedPreferences("MyPref", MODE_PRIVATE).edit().putString("notif_path", result.getString("url_path") + "/").apply();
                    int visitTotal = result.getInt("visit_total");
                    int likesTotal = result.getInt("likes_total");
                    ((TalvoMexApplication) this.getApplication()).setSessionCode(visitTotal);
                    ((TalvoMexApplication) this.getApplication()).appState = likesTotal;
                    result.getInt("direct_total");
                    result.getInt("contact_count");
                    getSharedPreferences("MyPref", MODE_PRIVATE).edit().putInt("direct_total", result.getInt("direct_total")).apply();
                    getSharedPreferences("MyPref", MODE_PRIVATE).edit().putInt("contact_count", result.getInt("contact_count")).apply();

                    // Every count is broadcast as deeplink-getcount, limited to this app's
                    // package.
                    this.sendBroadcast(new Intent("deeplink-getcount").putExtra("caution_count", result.getInt("caution_count")).putExtra("likes_total", result.getInt("likes_total")).putExtra("visit_total", result.getInt("visit_total")).putExtra("mutual_count", result.getInt("mutual_count")).putExtra("direct_total", result.getInt("direct_total")).putExtra("sugges_count", result.getInt("sugges_count")).putExtra("contact_count", result.getInt("contact_count")).setPackage("com.talvomex"));
                    Fragment stream = this.getSupportFragmentManager().findFragmentById(R.id.frame_container);
                    if (stream instanceof QuickMatchFragment2 && fromLogin && result.getInt("qq_terms_of_use_status") > 0) {
                        QuickMatchFragment2 matchFragment = ((QuickMatchFragment2) stream);
                        String termsText = result.getString("qq_terms_of_use_text");
                        matchFragment.showNotificationStrip(result.getInt("qq_terms_of_use_timer"), termsText);
                    }
                    // When the quick-match fragment is not showing, call_getcount is stored as
                    // true in place of the icon update.
                    if (stream instanceof QuickMatchFragment2) {
                        ((QuickMatchFragment2) stream).updateLikesVisitsIcons(visitTotal, likesTotal, fromLogin);
                    } else {
                        storage.putBoolean("call_getcount", true);
                    }

                    // && binds tighter than ||, so this reads as (fromLogin and screen "login") or
                    // screen "country-change". A country change therefore updates the online count
                    // even when fromLogin is false.
                    if (fromLogin && screen.equalsIgnoreCase("login") || screen.equalsIgnoreCase("country-change")) {
                        ((TextView) this.findViewById(R.id.online_count)).setText(result.optString("online_count"));
                    }

                    // The online count and its brackets are visible only when the stored country
                    // is india.
                    if (this.getSharedPreferences("MyPref", MODE_PRIVATE).getString("country", "").trim().equalsIgnoreCase("india")) {
                        this.findViewById(R.id.onl_count_brace1).setVisibility(View.VISIBLE);
                        this.findViewById(R.id.online_count).setVisibility(View.VISIBLE);
                        this.findViewById(R.id.onl_count_brace2).setVisibility(View.VISIBLE);
                    } else {
                        this.findViewById(R.id.onl_count_brace1).setVisibility(View.GONE);
                        this.findViewById(R.id.online_count).setVisibility(View.GONE);
                        this.findViewById(R.id.onl_count_brace2).setVisibility(View.GONE);
                    }
                    // The inbox total sums four counts. For example contact 2, suggestions 5,
                    // mutual 1 and direct 30 give 38, which shows as "30+" with a cap of 30. The
                    // header total here also includes likes and visits, unlike updateHeaderCounts.
                    int inboxTotal = result.getInt("contact_count") + result.getInt("sugges_count") + result.getInt("mutual_count") + result.getInt("direct_total");

                    SharedPreferences.Editor headerEditor = getSharedPreferences("MyPref", MODE_PRIVATE).edit();
                    int headerTotal = inboxTotal + likesTotal + visitTotal;
                    headerEditor.putInt("header_total", headerTotal).apply();
                    this.sendBroadcast(new Intent("count_update").setPackage("com.talvomex").putExtra("header_total", headerTotal));
                    if (inboxTotal > 0) {
                        // A menu_count of -1 shows the exact number with no cap.
                        if (this.menuCount == -1) {
                            this.setInboxCount(String.valueOf(inboxTotal));
                        } else if (inboxTotal > this.menuCount) {
                            this.setInboxCount(this.menuCount + "+");
                        } else {
                            this.setInboxCount(String.valueOf(inboxTotal));
                        }
                    } else {
                        this.setInboxCount("0");
                    }
                    if (visitTotal > 0) {
                        if (this.menuCount == -1) {
                            this.setVisitorsCount(String.valueOf(visitTotal));
                        } else if (visitTotal > this.menuCount) {
                            this.setVisitorsCount(this.menuCount + "+");
                        } else {
                            this.setVisitorsCount(String.valueOf(visitTotal));
                        }
                    } else {
                        this.setVisitorsCount("0");
                    }
                    if (likesTotal > 0) {
                        if (this.menuCount == -1) {
                            this.setLikesCount(String.valueOf(likesTotal));
                        } else if (likesTotal > this.menuCount) {
                            this.setLikesCount(this.menuCount + "+");
                        } else {
                            this.setLikesCount(String.valueOf(likesTotal));
                        }
                    } else {
                        this.setLikesCount("0");
                    }
                    getSharedPreferences("MyPref", MODE_PRIVATE).edit().putString("mystatus", result.getString("mystatus")).apply();
                    getSharedPreferences("MyPref", MODE_PRIVATE).edit().putString("chat_warn_video", result.getString("chat_warn_video")).putBoolean("chat_warn", result.getBoolean("chat_warn")).apply();
                    this.prefs = this.getSharedPreferences("MyPref", MODE_PRIVATE);
                    SharedPreferences.Editor editor39 = prefs.edit();
                    editor39.putBoolean("show_upgrade_strip", result.getBoolean("upgrade_show")).putString("upgrade_subtxt", result.getString("upgrade_text")).putString("upgrade_top", result.getString("upgrade_top")).putString("upgrade_profile", result.getString("upgrade_profile")).apply();
                    ((LinearLayout) this.findViewById(R.id.menu_upgrade_tab)).removeAllViews();
                    LayoutInflater inflater = LayoutInflater.from(this);
                    View upgradeView = inflater.inflate(R.layout.menu_upgrade_design0, null);
                    // upgrade_button_abtest 1 switches to the second layout; any other value, or a
                    // missing key, keeps the first.
                    if (result.optInt("upgrade_button_abtest") == 1) {
                        upgradeView = inflater.inflate(R.layout.menu_upgrade_design1, null);
                    }

                    if (result.getString("upgrade_tab_button_text").equals("")) {
                        upgradeView.findViewById(R.id.upg_btn).setVisibility(View.GONE);
                    } else {
                        upgradeView.findViewById(R.id.upg_btn).setVisibility(View.VISIBLE);
                        ((TextView) upgradeView.findViewById(R.id.upg_btn)).setText(result.getString("upgrade_tab_button_text"));
                    }

                    ((LinearLayout) this.findViewById(R.id.menu_upgrade_tab)).addView(upgradeView);
                    ((TextView) upgradeView.findViewById(R.id.upg_txt)).setText(result.getString("upgrade_top").trim());
                    ((TextView) upgradeView.findViewById(R.id.menu_upgrade_txt)).setText(result.getString("upgrade_text").trim());

                    // Accounts with status "0" always see the upgrade tab; other accounts see it
                    // only when upgrade_show is true.
                    if (this.prefs.getString("mystatus", "").equals("0")) {
                        this.findViewById(R.id.menu_upgrade_tab).setVisibility(View.VISIBLE);
                    } else if (result.getBoolean("upgrade_show")) {
                        this.findViewById(R.id.menu_upgrade_tab).setVisibility(View.VISIBLE);
                    } else {
                        this.findViewById(R.id.menu_upgrade_tab).setVisibility(View.GONE);
                    }

                    this.findViewById(R.id.menu_upgrade_tab).setOnClickListener(new MenuClickListener2(this, 2));
                    // The intro popup is opened only on login, when design_popup is true.
                    if (fromLogin && result.getBoolean("design_popup")) {
                        final Bundle options = ActivityOptions.makeCustomAnimation(this, 0, 0).toBundle();
                        this.startActivity(new Intent(this, IntroPopupActivity.class), options);
                    }
                }
                // This survey check runs for any login reply that has a gender, whatever its
                // success code.
                if (fromLogin && result.getInt("survey_status") == 0) {
                    this.showSurveyPopup(result.getJSONArray("survey_answers"), result.getString("survey_question"), result.getString("question_id"), result.getString("survey_title"));
                }
            }
            // Any reply not ended earlier opens the warning screen when caution_count is above 0.
            if (result.getInt("caution_count") > 0) {
                final Bundle options = ActivityOptions.makeCustomAnimation(this, R.anim.pull_in_right, R.anim.push_out_left).toBundle();
                this.startActivity(new Intent(this, WarningActivity.class), options);
            }
        } catch (JSONException ex) {
            try {
                new ErrorReporter(this, 0).report(ex.toString(), "https://www.dating-app.example/api/getcount/", "Json");
            } catch (Exception e) {
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Lighter twin of handleLoginResponse for count refreshes. It uses the same decryption, early
     * codes and stored values. It connects no socket, registers no receivers, builds no popups or
     * survey, sets up no billing and leaves loginPending as it is.
     */
    public final void handleCountResponse(String response, String screen, boolean fromLogin) {
        try {
            getSharedPreferences("MyPref", MODE_PRIVATE);
        } catch (Exception e) {
        }
        String decryptedResponse;
        try {
            JSONObject jsonResponse = new JSONObject(response);
            decryptedResponse = PayloadDecryptor.decrypt(jsonResponse.getString("data"), jsonResponse.getString("nonce"), jsonResponse.getString("signature"));
        } catch (Exception e) {
            decryptedResponse = new JSONObject().toString();
        }

        try {
            JSONObject result = new JSONObject(decryptedResponse);
            if (result.getInt("success") == 21) {
                final Bundle options = ActivityOptions.makeCustomAnimation(this, R.anim.pull_in_right, R.anim.push_out_left).toBundle();
                final Class<?> verifyClass = PrefsProvider.getPrefs(this).getString("verify_type", "otp").equalsIgnoreCase("otp") ? VerifyMobileActivity.class : VerifyMobileWithFirebaseActivity.class;
                this.startActivity(new Intent(this, verifyClass), options);
                this.finish();
                return;
            }
            if (result.getInt("success") == 20) {
                final Bundle options = ActivityOptions.makeCustomAnimation(this, R.anim.pull_in_right, R.anim.push_out_left).toBundle();
                this.startActivity(new Intent(this, IncentBanActivity.class), options);
                this.finish();
                return;
            }
            if (result.getInt("success") == 22) {
                ((TalvoMexApplication) this.getApplication()).trackLogout("invalid_session");
                try {
                    if (!result.getString("msg").equalsIgnoreCase("")) {
                        Toast.makeText(this, result.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                }
                this.startActivity(new Intent(this, NewLandingActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                this.finishAffinity();
                this.overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                return;
            }
            if (result.getInt("success") == 23) {
                this.startActivity(new Intent(this, VerifySelfieRegActivity.class));
                this.finish();
                this.overridePendingTransition(0, 0);
                return;
            }
            this.newBadge = result.getString("new_badge");
            getSharedPreferences("MyPref", MODE_PRIVATE).edit().putBoolean("track_amplitude", result.optInt("track_amplitude") == 1).apply();
            StorageManager storage = StorageManager.getDefault();
            storage.putBoolean("bottom_menu_design", result.optInt("bottom_menu_design") == 1);
            storage.putInt(result.optInt("like_photo_upload_count"), "like_photo_upload_count");
            storage.putInt(result.optInt("skip_photo_upload_count"), "skip_photo_upload_count");
            storage.putInt(result.optInt("send_message_photo_upload_count"), "send_message_photo_upload_count");
            storage.putInt(result.optInt("contact_photo_upload_count"), "contact_photo_upload_count");

            JSONObject likeContent = new JSONObject();
            likeContent.put("title", result.optString("like_photo_upload_title"));
            likeContent.put("text", result.optString("like_photo_upload_text"));

            JSONObject skipContent = new JSONObject();
            skipContent.put("title", result.optString("skip_photo_upload_title"));
            skipContent.put("text", result.optString("skip_photo_upload_text"));

            JSONObject messageContent = new JSONObject();
            messageContent.put("title", result.optString("send_message_photo_upload_title"));
            messageContent.put("text", result.optString("send_message_photo_upload_text"));

            JSONObject contactContent = new JSONObject();
            contactContent.put("title", result.optString("contact_photo_upload_title"));
            contactContent.put("text", result.optString("contact_photo_upload_text"));

            storage.putString("like_photo_upload_content", likeContent.toString());
            storage.putString("skip_photo_upload_content", skipContent.toString());
            storage.putString("send_message_photo_upload_content", messageContent.toString());
            storage.putString("contact_photo_upload_content", contactContent.toString());
            storage.putBoolean("is_renewal_user", result.optInt("user_renewal_status") == 1);
            if (result.getBoolean("upgrade_cache")) {
                storage.putString("upgrade_cache", "");
                storage.putInt(0, "upgrade_cache_time");
            }
            ((TalvoMexApplication) this.getApplication()).saveLoginToken(result.getString("login_token"), "getCount");
            if (!this.getSharedPreferences("MyPref", MODE_PRIVATE).getString("video_url", "").equals(result.getString("storycounter_url"))) {
                this.getSharedPreferences("MyPref", MODE_PRIVATE).edit().putString("local_video_path", "").apply();
            }
            // menuCount is updated before the badges below are drawn, so they use the new cap.
            this.menuCount = result.getInt("menu_count");
            getSharedPreferences("MyPref", MODE_PRIVATE).edit().putBoolean("show_fake_video", result.getInt("storycounter") == 0).putInt("matchmaker_abtest", result.optInt("matchmaker_abtest")).putInt("video_profiles", result.getInt("storycounter_profiles")).putString("video_url", result.getString("storycounter_url")).putString("myprofile_abtest", result.getString("myprofile_abtest")).apply();
            getSharedPreferences("MyPref", MODE_PRIVATE).edit().putString("upgrade_count_ab", result.getString("upgrade_count_ab")).putString("payment_ab", result.getString("payment_ab")).putString("upgrade_ab", result.getString("upgrade_ab")).putString("messages_design_url", result.getString("messages_design_url")).putString("messages_design", result.getString("messages_design")).putString("fcm_url", result.optString("fcm_url")).apply();
            if (this.getSharedPreferences("MyPref", MODE_PRIVATE).getString("country", "").trim().equals("")) {
                if (!result.getString("mycountry").equals("") && !result.getString("mycountry").equals("null")) {
                    this.getSharedPreferences("MyPref", MODE_PRIVATE).edit().putString("country", result.getString("mycountry")).apply();
                } else {
                    new LocationHelper(this).report("get_count:" + result.getString("mycountry").equals(""), "app_country_empty");
                }
            }
            if (!result.getString("umid").equals("0")) {
                if (this.getSharedPreferences("MyPref", MODE_PRIVATE).getString("umid", "").equals("")) {
                    this.getSharedPreferences("MyPref", MODE_PRIVATE).edit().putString("umid", result.getString("umid")).apply();
                } else if (!this.getSharedPreferences("MyPref", MODE_PRIVATE).getString("umid", "").equals(result.getString("umid"))) {
                    try {
                        getSharedPreferences("MyPref", MODE_PRIVATE);
                    } catch (Exception e) {
                    }
                    try {
                        final Bundle options = ActivityOptions.makeCustomAnimation(this, 0, 0).toBundle();
                        this.startActivity(new Intent(this, PopupWithLogout.class).putExtra("title", "Password Updated").putExtra("msg", "Please login again to continue"), options);
                    } catch (Exception e) {
                    }
                }
            }

            // The five highlight flags are updated only for login replies; prefs is re-fetched
            // with them.
            if (fromLogin) {
                prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
                visitorYellow = result.getBoolean("visitor_yellow");
                waveYellow = result.getBoolean("wave_yellow");
                superlikeYellow = result.getBoolean("superlike_yellow");
                messageYellow = result.getBoolean("message_yellow");
                contactYellow = result.getBoolean("contact_yellow");
            }
            getSharedPreferences("MyPref", MODE_PRIVATE).edit().putString("visit_send_path", result.getString("visit_send_path")).apply();
            getSharedPreferences("MyPref", MODE_PRIVATE).edit().putString("like_send_path", result.getString("like_send_path")).apply();
            getSharedPreferences("MyPref", MODE_PRIVATE).edit().putString("request_send_path", result.getString("request_send_path")).apply();
            getSharedPreferences("MyPref", MODE_PRIVATE).edit().putString("message_send_path", result.getString("message_send_path")).apply();
            getSharedPreferences("MyPref", MODE_PRIVATE).edit().putString("dislike_send_path", result.getString("dislike_send_path")).apply();
            final JSONArray versions = result.getJSONArray("versions");
            final JSONArray apkVersions = result.getJSONArray("apk_versions");
            getSharedPreferences("MyPref", MODE_PRIVATE).edit().putBoolean("send_visit", result.getBoolean("send_visit")).apply();
            PackageInfo info = null;
            try {
                info = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException ignored) {
            }
            if (!this.isVersionSupported(versions, apkVersions, info.versionName)) {
                getSharedPreferences("MyPref", MODE_PRIVATE).edit().putBoolean("login_needed", true).apply();
            }
            if (result.getInt("success") == 1) {
                if (fromLogin && result.getBoolean("maintenance_status") && getSharedPreferences("MyPref", MODE_PRIVATE).getInt("maintenance_id", 0) != result.getInt("maintenance_id")) {
                    getSharedPreferences("MyPref", MODE_PRIVATE).edit().putInt("maintenance_id", result.getInt("maintenance_id")).apply();
                    final Bundle options = ActivityOptions.makeCustomAnimation(this, 0, 0).toBundle();
                    this.startActivity(new Intent(this, MaintenanceAlertActivity.class).putExtra("title", result.getString("maintenance_title")).putExtra("text", result.getString("maintenance_text")), options);
                }
                getSharedPreferences("MyPref", MODE_PRIVATE).edit().putString("mythumbpath", result.getString("user_img")).apply();
                getSharedPreferences("MyPref", MODE_PRIVATE).edit().putString("notif_path", result.getString("url_path") + "/").apply();
                int visitTotal = result.getInt("visit_total");
                int likesTotal = result.getInt("likes_total");
                ((TalvoMexApplication) this.getApplication()).setSessionCode(visitTotal);
                ((TalvoMexApplication) this.getApplication()).appState = likesTotal;
                result.getInt("direct_total");
                result.getInt("contact_count");
                getSharedPreferences("MyPref", MODE_PRIVATE).edit().putInt("direct_total", result.getInt("direct_total")).apply();
                getSharedPreferences("MyPref", MODE_PRIVATE).edit().putInt("contact_count", result.getInt("contact_count")).apply();
                Fragment fragment = this.getSupportFragmentManager().findFragmentById(R.id.frame_container);
                // The icon update always passes false here, even when fromLogin is true.
                if (fragment instanceof QuickMatchFragment2) {
                    ((QuickMatchFragment2) fragment).updateLikesVisitsIcons(visitTotal, likesTotal, false);
                }
                // Only the login screen with fromLogin updates the online count here; there is no
                // country-change case.
                if (fromLogin && screen.equalsIgnoreCase("login")) {
                    ((TextView) this.findViewById(R.id.online_count)).setText(result.optString("online_count"));
                }
                if (this.getSharedPreferences("MyPref", MODE_PRIVATE).getString("country", "").trim().equalsIgnoreCase("india")) {
                    this.findViewById(R.id.onl_count_brace1).setVisibility(View.VISIBLE);
                    this.findViewById(R.id.online_count).setVisibility(View.VISIBLE);
                    this.findViewById(R.id.onl_count_brace2).setVisibility(View.VISIBLE);
                } else {
                    this.findViewById(R.id.onl_count_brace1).setVisibility(View.GONE);
                    this.findViewById(R.id.online_count).setVisibility(View.GONE);
                    this.findViewById(R.id.onl_count_brace2).setVisibility(View.GONE);
                }
                int inboxTotal = result.getInt("contact_count") + result.getInt("sugges_count") + result.getInt("mutual_count") + result.getInt("direct_total");
                Intent countIntent = new Intent("count_update").setPackage("com.talvomex");
                int headerTotal = inboxTotal + likesTotal + visitTotal;
                // The total is broadcast before it is stored, the reverse of the login path; both
                // happen before the badges are redrawn.
                this.sendBroadcast(countIntent.putExtra("header_total", headerTotal));
                getSharedPreferences("MyPref", MODE_PRIVATE).edit().putInt("header_total", headerTotal).apply();
                if (inboxTotal > 0) {
                    if (this.menuCount == -1) {
                        this.setInboxCount(String.valueOf(inboxTotal));
                    } else if (inboxTotal > this.menuCount) {
                        this.setInboxCount(this.menuCount + "+");
                    } else {
                        this.setInboxCount(String.valueOf(inboxTotal));
                    }
                } else {
                    this.setInboxCount("0");
                }
                if (visitTotal > 0) {
                    if (this.menuCount == -1) {
                        this.setVisitorsCount(String.valueOf(visitTotal));
                    } else if (visitTotal > this.menuCount) {
                        this.setVisitorsCount(this.menuCount + "+");
                    } else {
                        this.setVisitorsCount(String.valueOf(visitTotal));
                    }
                } else {
                    ((TalvoMexApplication) this.getApplication()).setSessionCode(0);
                    this.setVisitorsCount("0");
                }
                if (likesTotal > 0) {
                    if (this.menuCount == -1) {
                        this.setLikesCount(String.valueOf(likesTotal));
                    } else if (likesTotal > this.menuCount) {
                        this.setLikesCount(this.menuCount + "+");
                    } else {
                        this.setLikesCount(String.valueOf(likesTotal));
                    }
                } else {
                    this.setLikesCount("0");
                }
                getSharedPreferences("MyPref", MODE_PRIVATE).edit().putString("mystatus", result.getString("mystatus")).apply();
                getSharedPreferences("MyPref", MODE_PRIVATE).edit().putString("chat_warn_video", result.getString("chat_warn_video")).putBoolean("chat_warn", result.getBoolean("chat_warn")).apply();
                this.prefs = this.getSharedPreferences("MyPref", MODE_PRIVATE);
                this.prefs.edit().putBoolean("show_upgrade_strip", result.getBoolean("upgrade_show")).putString("upgrade_subtxt", result.getString("upgrade_text")).putString("upgrade_top", result.getString("upgrade_top")).putString("upgrade_profile", result.getString("upgrade_profile")).apply();
                ((LinearLayout) this.findViewById(R.id.menu_upgrade_tab)).removeAllViews();
                LayoutInflater inflater = LayoutInflater.from(this);
                View upgradeView = inflater.inflate(R.layout.menu_upgrade_design0, null);
                if (result.optInt("upgrade_button_abtest") == 1) {
                    upgradeView = inflater.inflate(R.layout.menu_upgrade_design1, null);
                }
                if (result.getString("upgrade_tab_button_text").equals("")) {
                    upgradeView.findViewById(R.id.upg_btn).setVisibility(View.GONE);
                } else {
                    upgradeView.findViewById(R.id.upg_btn).setVisibility(View.VISIBLE);
                    ((TextView) upgradeView.findViewById(R.id.upg_btn)).setText(result.getString("upgrade_tab_button_text"));
                }
                ((LinearLayout) this.findViewById(R.id.menu_upgrade_tab)).addView(upgradeView);
                ((TextView) upgradeView.findViewById(R.id.upg_txt)).setText(result.getString("upgrade_top").trim());
                ((TextView) upgradeView.findViewById(R.id.menu_upgrade_txt)).setText(result.getString("upgrade_text").trim());
                if (this.prefs.getString("mystatus", "").equals("0")) {
                    this.findViewById(R.id.menu_upgrade_tab).setVisibility(View.VISIBLE);
                } else if (result.getBoolean("upgrade_show")) {
                    this.findViewById(R.id.menu_upgrade_tab).setVisibility(View.VISIBLE);
                } else {
                    this.findViewById(R.id.menu_upgrade_tab).setVisibility(View.GONE);
                }
                // Same tab setup as the login path, but the click listener uses mode 3 instead of
                // 2.
                this.findViewById(R.id.menu_upgrade_tab).setOnClickListener(new MenuClickListener2(this, 3));
            }
            if (result.getInt("caution_count") > 0) {
                final Bundle options = ActivityOptions.makeCustomAnimation(this, R.anim.pull_in_right, R.anim.push_out_left).toBundle();
                this.startActivity(new Intent(this, WarningActivity.class), options);
            }
        } catch (JSONException ex) {
            try {
                new ErrorReporter(this, 0).report(ex.toString(), "https://www.dating-app.example/api/getcount/", "Json");
            } catch (Exception e) {
            }
        } catch (Exception ignored) {
        }
    }

    public final void syncAbuseWords() {
        // Fetches the filter word list when more than 12 hours (43,200,000 ms) have passed since
        // last_abuse_sync_time in the default store. Replies go to router 19 and errors to handler
        // 4.
        if (System.currentTimeMillis() - StorageManager.createForId("default").getLong("last_abuse_sync_time") > 43200000L) {
            try {
                JSONObject json = new JSONObject();
                json.put("type", "filterwords");
                long ts = System.currentTimeMillis();
                RequestSigner signer = new RequestSigner(this, 7);
                HashMap headers = signer.sign(json, ts);
                ApiRequest7 req = new ApiRequest7(new CallbackRouter(19), new ResponseHandler2(this, 4), headers, 11, (byte) 0);
                ((TalvoMexApplication) this.getApplication()).submitRequest(req, this);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * The platform's default back handling is never invoked; every path ends here. An exception
     * anywhere below finishes the activity with the slide-down animation.
     */
    @Override
    public final void onBackPressed() {
        if (backPressBlocked) {
            return;
        }
        try {
            // The newest popup is closed first. One already dismissed by its own button is popped
            // and the method calls itself again, so a stack of two dismissed popups takes two
            // recursive calls before fragment handling runs.
            if (popupStack.size() > 0 && ((PopupWindow) popupStack.get(popupStack.size() - 1)).isShowing()) {
                ((PopupWindow) popupStack.get(popupStack.size() - 1)).dismiss();
                popupStack.remove(popupStack.size() - 1);
                return;
            } else if (popupStack.size() > 0 && !((PopupWindow) popupStack.get(popupStack.size() - 1)).isShowing()) {
                popupStack.remove(popupStack.size() - 1);
                this.onBackPressed();
                return;
            }
            Fragment fragment = this.getSupportFragmentManager().findFragmentById(R.id.frame_container);
            // Back from search results returns to explore, and back from any screen other than
            // quick-match returns to quick-match.
            if (fragment instanceof SearchResultsFragment) {
                Fragment explore = new ExploreFragment();
                explore.setArguments(new Bundle());
                this.showFragment(explore);
            } else if (fragment instanceof QuickMatchFragment2) {
                try {
                    ((QuickMatchFragment2) fragment).balloon.dismiss();
                } catch (Exception ignored) {
                }

                if (this.exitPending) {
                    SharedPreferences.Editor editor = this.getSharedPreferences("MyPref", MODE_PRIVATE).edit();
                    // header_total is zeroed before leaving, so any screen reading it after exit
                    // sees no count.
                    editor.putInt("header_total", 0);
                    editor.apply();
                    this.finishAffinity();
                    this.overridePendingTransition(0, R.anim.push_out_bottom);
                } else {
                    Toast.makeText(this, "Hit back again to EXIT", Toast.LENGTH_LONG).show();
                }
                // Set after both branches, so the first press shows the toast and a press made
                // while it is still true exits. The task posted below runs two seconds later.
                this.exitPending = true;
                new Handler().postDelayed(new ActivityActionTask(this, 2), 2000L);
            } else {
                fragment = new QuickMatchFragment2();
                fragment.setArguments(new Bundle());
                this.showFragment(fragment);
            }

        } catch (Exception e) {
            this.finish();
            this.overridePendingTransition(0, R.anim.push_out_bottom);
        }
    }

    /**
     * Reads the visitors and likes numbers back from the badges. An empty badge counts as 0, and
     * text that does not parse, such as "30+", counts as menuCount + 1, here 31. The numbers go
     * only to the quick-match fragment.
     */
    public final void refreshFragmentCounts(Fragment fragment) {
        try {
            int visits;
            int likes;
            if (getVisitorsCountText().equals("")) {
                visits = 0;
            } else {
                try {
                    visits = Integer.parseInt(getVisitorsCountText());
                } catch (Exception e) {
                    visits = (menuCount + 1);
                }
            }
            if (getLikesCountText().equals("")) {
                likes = 0;
            } else {
                try {
                    likes = Integer.parseInt(getLikesCountText());
                } catch (Exception e) {
                    likes = (menuCount + 1);
                }
            }
            if (fragment instanceof QuickMatchFragment2) {
                ((QuickMatchFragment2) fragment).updateLikesVisitsIcons(visits, likes, false);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Full launch report. It adds fcm_skip_click when the launch intent has it, the caller's
     * matches flag, the root result, device and OS details and VPN state. Display metrics go only
     * on a first call that has not yet saved them. Variant 10 is used, with
     * BaseActivityResponseCallback mode 1 and error mode 10.
     */
    public final void sendAppLaunchInfo(final String clickFrom, boolean download, boolean matches) {
        try {
            final JSONObject dataObj = new JSONObject();
            AppComponentBuilder appComponentBuilder = new AppComponentBuilder(this);
            final String version = appComponentBuilder.getInstallSource();
            dataObj.put("download_from", version);
            dataObj.put("first_call", download);
            if (getIntent().hasExtra("fcm_skip_click")) {
                dataObj.put("fcm_skip_click", true);
            }
            boolean displayInfoSaved = PrefsProvider.getPrefs(this).getBoolean("display_info_saved", false);
            if (download && !displayInfoSaved) {
                dataObj.put("display_info", buildDisplayInfo().toString());
            }
            dataObj.put("matches", matches);
            String[] list = {"com.noshfou.android.su", "com.thirdparty.superuser", "eu.chainfire.supersu", "com.koushikdutta.superuser", "com.zachspong.temprootremovejb", "com.ramdroid.appquarantine", "com.topjohnwu.magisk"};
            RootBeer rootBeer = new RootBeer(this);
            boolean rooted = rootBeer.isRooted();
            boolean rootedNew = false;
            if (!rooted) {
                for (int i = 0; i < list.length; i++) {
                    try {
                        getPackageManager().getPackageInfo(list[i], 0);
                        rootedNew = true;
                        break;
                    } catch (PackageManager.NameNotFoundException e) {

                    }
                }
            } else {
                rootedNew = true;
            }
            dataObj.put("root", rootedNew);
            dataObj.put("mobileinfo", (Build.MANUFACTURER + Build.MODEL).toLowerCase());
            dataObj.put("screen", clickFrom);
            // A launch from the splash with splash true reports direct_login "false". A false
            // flag, or no splash extra at all, reports "true".
            if (getIntent().hasExtra("splash")) {
                boolean splash = getIntent().getExtras().getBoolean("splash");
                if (splash) {
                    dataObj.put("direct_login", "false");
                } else {
                    dataObj.put("direct_login", "true");
                }
            } else {
                dataObj.put("direct_login", "true");
            }
            dataObj.put("osinfo", getDeviceInfo());
            if (!adId.equals("")) {
                dataObj.put("ad_id", adId);
                dataObj.put("limit_ad_track", limitAdTrack);
            }
            String vpn = "Off";
            try {
                ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                if (cm.getNetworkCapabilities(cm.getActiveNetwork()).hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                    vpn = "On";
                }
            } catch (Exception e) {

            }
            dataObj.put("vpn", vpn);
            long ts = System.currentTimeMillis();
            RequestSigner signer = new RequestSigner(this, 7);
            final HashMap myHeaders = signer.sign(dataObj, ts);
            BaseActivityResponseCallback responseListener = new BaseActivityResponseCallback(this, download, clickFrom, 1);
            BaseActivityCallback errorListener = new BaseActivityCallback(this, 10);
            ApiRequest7 req2 = new ApiRequest7(responseListener, errorListener, myHeaders, 10, '\0');
            TalvoMexApplication myAppObj2 = (TalvoMexApplication) getApplication();
            myAppObj2.submitRequest(req2, this);
        } catch (Exception ignored) {
        }
    }

    /**
     * Reports whether notifications are enabled, as the text "true" or "false", with the SDK level
     * under type "version_update". Request variant 3 is used, with error handler mode 12.
     */
    public final void setupHomeScreen() {
        try {
            final JSONObject dataObj = new JSONObject();
            NotificationManagerCompat manager = NotificationManagerCompat.from(this);
            boolean isEnabled = manager.areNotificationsEnabled();
            String enable = Boolean.toString(isEnabled);
            dataObj.put("enable", enable);
            int osVersion = Build.VERSION.SDK_INT;
            dataObj.put("android_version", osVersion);
            dataObj.put("type", "version_update");
            long ts = System.currentTimeMillis();
            RequestSigner signer = new RequestSigner(this, 7);
            final HashMap myHeaders = signer.sign(dataObj, ts);
            CallbackRouter success = new CallbackRouter(25);
            BaseActivityCallback error = new BaseActivityCallback(this, 12);
            ApiRequest8 req2 = new ApiRequest8(success, error, myHeaders, 3);
            TalvoMexApplication myAppObj2 = (TalvoMexApplication) getApplication();
            myAppObj2.submitRequest(req2, this);
        } catch (Exception ignored) {
        }
    }

    public final void refreshDrawer() {
        // Task 0 runs after the drawer's pending layout. Unlike openDrawer there is no try, so
        // calling this before drawerLayout is set throws.
        drawerLayout.post(new ActivityActionTask(this, 0));
    }

    /**
     * Copies the stored username into the PrefsProvider preferences, then registers token with the
     * user id, the stored fcm_inst_id, the phone brand and the SDK level. The error handler
     * receives the token.
     */
    public final void registerDeviceToken(String token) {
        SharedPreferences settings = this.getSharedPreferences("MyPref", MODE_PRIVATE);
        PrefsProvider.getPrefs(this).edit().putString("username", settings.getString("username", "")).apply();
        try {
            final JSONObject dataObj = new JSONObject();
            dataObj.put("userid", settings.getString("userid", ""));
            dataObj.put("devicetoken", token);
            SharedPreferences mypref = this.getSharedPreferences("MyPref", MODE_PRIVATE);
            String defInstanceId = mypref.getString("fcm_inst_id", "");
            dataObj.put("deviceid", defInstanceId);
            String manufacturer = Build.MANUFACTURER;
            dataObj.put("phone_brand", manufacturer);
            int osVersion = Build.VERSION.SDK_INT;
            dataObj.put("android_version", osVersion);

            long ts = System.currentTimeMillis();
            RequestSigner signer = new RequestSigner(this, 7);
            final HashMap myHeaders = signer.sign(dataObj, ts);
            CallbackRouter success = new CallbackRouter(25);
            DeepLinkResponseHandler error = new DeepLinkResponseHandler(this, token, 3);
            ApiRequest8 req2 = new ApiRequest8(success, error, myHeaders);
            TalvoMexApplication myAppObj2 = (TalvoMexApplication) getApplication();
            myAppObj2.submitRequest(req2, this);
        } catch (Exception ignored) {

        }
    }

    /**
     * Shows a full-screen confirmation with a title and a message; its submit button dismisses it
     * through PopupDismissListener. It is pushed onto popupStack so back closes it, and any
     * failure leaves no popup.
     */
    public final void showDonePopup(String title, String msg) {
        try {
            StorageManager.getDefault();
            LayoutInflater layoutInflater = LayoutInflater.from(this);
            @SuppressLint("InflateParams") View popupView = layoutInflater.inflate(R.layout.old_layout_done_popup, null);
            ((TextView) popupView.findViewById(R.id.done_title)).setText(title);
            ((TextView) popupView.findViewById(R.id.done_msg)).setText(msg);
            PopupWindow pw = new PopupWindow(popupView, -1, -1);
            pw.setClippingEnabled(false);
            pw.setOverlapAnchor(true);
            final View contentView = pw.getContentView();
            // Clipping is turned off before showing, so the inset padding from router 22 keeps the
            // content clear of the system bars.
            ViewCompatHelper.setInsetsListener(contentView, new CallbackRouter(22));
            pw.update();
            popupView.findViewById(R.id.submit_btn).setOnClickListener(new PopupDismissListener(pw, 2));
            pw.setContentView(popupView);
            pw.setAnimationStyle(R.style.PopupAnimation);
            pw.showAtLocation(this.getWindow().getDecorView().getRootView(), Gravity.FILL, 0, 0);
            pw.setOutsideTouchable(true);
            pw.setFocusable(true);
            pw.setBackgroundDrawable(new BitmapDrawable());
            popupStack.add(pw);
        } catch (Exception ignored) {
        }
    }


    /**
     * Builds a survey with one radio button per answer object and shows it full screen. A survey
     * still showing is dismissed first. The submit listener gets the popup view and the question
     * id.
     */
    public final void showSurveyPopup(JSONArray array, String q, final String questionId, String title) {
        StorageManager.getDefault();
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        @SuppressLint("InflateParams") View popupView = layoutInflater.inflate(R.layout.old_login_survey, null);
        try {
            if (surveyPopup != null && surveyPopup.isShowing()) {
                surveyPopup.dismiss();
            }
        } catch (Exception ignored) {
        }

        ((TextView) popupView.findViewById(R.id.survey_title)).setText(title);
        ((TextView) popupView.findViewById(R.id.survey_sub_title)).setText(q);

        try {
            for (int i = 0; i < array.length(); i++) {
                @SuppressLint("InflateParams") AppCompatRadioButton rdbtn = (AppCompatRadioButton) LayoutInflater.from(this).inflate(R.layout.old_survey_option, null);
                JSONObject obj = array.getJSONObject(i);
                Iterator<String> iter = obj.keys();
                // Each option object holds a single "id": "label" pair
                String key = "";
                while (iter.hasNext()) {
                    key = iter.next();
                }
                rdbtn.setLayoutParams(new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // The answer's key becomes the button id, so {"3":"Friends"} gives a button with
                // id 3 and text Friends. A key that is not a number throws, ending the loop, and
                // answers after it are left out.
                rdbtn.setId(Integer.parseInt(key));
                rdbtn.setText(obj.getString(key));
                ((RadioGroup) popupView.findViewById(R.id.survey_radio_group)).addView(rdbtn);
                rdbtn.setChecked(false);
            }
        } catch (Exception ignored) {
        }
        popupView.findViewById(R.id.close_btn).setOnClickListener(new MenuClickListener2(this, 4));
        popupView.findViewById(R.id.survey_submit_btn).setOnClickListener(new TaggedClickListener(this, popupView, questionId, 17));
        this.surveyPopup = new PopupWindow(popupView, -1, -1);
        // Pushed before it is shown, so back can close it at once.
        popupStack.add(surveyPopup);
        this.surveyPopup.setAnimationStyle(R.style.PopupAnimation);
        this.surveyPopup.showAtLocation(this.getWindow().getDecorView().getRootView(), Gravity.FILL, 0, 0);
        this.surveyPopup.setOutsideTouchable(true);
        this.surveyPopup.setFocusable(true);
        this.surveyPopup.setBackgroundDrawable(new BitmapDrawable());
    }


    /**
     * Shows the mutual-like popup in currentPopup, dismissing any popup still showing there. A
     * missing youname or an empty youphotos_list throws before the popup is created, and nothing
     * is shown.
     */
    public final void showMutualLikePopup(String msg, JSONObject mutual) {
        try {
            if (this.currentPopup != null && this.currentPopup.isShowing()) {
                this.currentPopup.dismiss();
            }
        } catch (Exception ignored) {
        }
        try {
            LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
            StorageManager.getDefault();
            @SuppressLint("InflateParams") final View popupView = inflater.inflate(R.layout.old_like_eachother, null);

            ((TextView) popupView.findViewById(R.id.urname)).setText(this.prefs.getString("username", ""));
            ((TextView) popupView.findViewById(R.id.myname)).setText(mutual.getString("youname"));

            // The other person's picture is the thumbnail of the first entry in youphotos_list;
            // this user's picture is mythumbpath, which the count handlers fill from user_img.
            String imgPath = mutual.getJSONArray("youphotos_list").getJSONObject(0).getString("thumbnail");
            ((LocalPreferredDraweeView) popupView.findViewById(R.id.myimage)).setPrioritizedUrl(imgPath, Priority2.HIGH);
            String imgPath2 = this.prefs.getString("mythumbpath", "");
            ((LocalPreferredDraweeView) popupView.findViewById(R.id.yourimage)).setPrioritizedUrl(imgPath2, Priority2.CRITICAL);
            this.currentPopup = new PopupWindow(popupView, -1, -1);
            this.popupStack.add(this.currentPopup);
            this.currentPopup.setAnimationStyle(R.style.PopupAnimation);
            this.currentPopup.showAtLocation(this.getWindow().getDecorView().getRootView(), Gravity.FILL, 0, 0);
            this.currentPopup.setOutsideTouchable(true);
            this.currentPopup.setFocusable(true);
            this.currentPopup.setBackgroundDrawable(new BitmapDrawable());
            this.currentPopup.setClippingEnabled(false);
            this.currentPopup.setOverlapAnchor(true);
            final View contentView = this.currentPopup.getContentView();
            ViewCompatHelper.setInsetsListener(contentView, new CallbackRouter(23));
            this.currentPopup.update();
            ((TextView) popupView.findViewById(R.id.bothlike_txt)).setText(msg);
            popupView.findViewById(R.id.keep_matching).setOnClickListener(new MenuClickListener2(this, 0));
            popupView.findViewById(R.id.send_msg).setOnClickListener(new PopupClickListener6(this, mutual, 0));

            // The tick animation starts after 500 ms, while the count, buttons and both boxes
            // animate on the next pass of their own view queues.
            popupView.findViewById(R.id.popup_tick).postDelayed(new AnimationTask(3, popupView), 500L);
            popupView.findViewById(R.id.pop_cnt_layout).post(new AnimationTask(4, popupView));
            popupView.findViewById(R.id.bothlike_btns).post(new AnimationTask(5, popupView));
            popupView.findViewById(R.id.bothlike_firstbox).post(new AnimationTask(6, popupView));
            popupView.findViewById(R.id.bothlike_secondbox).post(new AnimationTask(7, popupView));

        } catch (Exception ignored) {

        }
    }


    /**
     * Re-checks itself every 500 ms while a pending popup is not yet ready. Once ready, it opens
     * the upgrade popup, after loginPopupDelay when that is positive, but only if automatic
     * upgrade popups are enabled and none has been shown.
     */
    public final void showPendingPopups() {
        if (pendingPopup != null && !popupReady) {
            new Handler().postDelayed(new ActivityActionTask(this, 5), 500L);
            return;
        }

        if (qqPopupEnabled && !upgradeShown) {
            if (loginPopupDelay > 0) {
                new Handler().postDelayed(new ActivityActionTask(this, 6), loginPopupDelay);
            } else {
                try {
                    openUpgradePopup("popup", "Android_Popup", "", "", "");
                } catch (Exception ignored) {

                }
            }
        }
    }

    public final void openUpgradePopup(String upgrade_from, String upgrade_event, String vid, String youname, String user_image) {
        try {
            // Set before the activity starts, so later calls to showPendingPopups stop even if
            // starting the upgrade screen fails.
            upgradeShown = true;
            final Bundle options = ActivityOptions.makeCustomAnimation(this, R.anim.upgrade_enter, 0).toBundle();
            // Every "2" is removed from the source name, so "likes2" reaches the popup as "likes".
            // The viewed user's id, name and image travel along as extras.
            final Intent intent = new Intent(this, UpgradePopupActivity.class).putExtra("from", upgrade_from.replace("2", "")).putExtra("user_image", user_image).putExtra("upgrade_event", upgrade_event).putExtra("vid", vid).putExtra("youname", youname);
            this.startActivity(intent, options);
            // ActivityActionTask mode 12 runs 200 ms after the upgrade screen starts.
            new Handler().postDelayed(new ActivityActionTask(this, 12), 200L);
        } catch (Exception ex1) {
        }
    }

    /**
     * Builds a Google Play Billing client with router 26 as its purchase listener and pending
     * purchases enabled. startConnection reports through ActivityHolder, which carries the update
     * flag. Any failure leaves billing unset.
     */
    public final void setupBilling(boolean update) {
        try {
            com.android.billingclient.api.BillingClient.Builder builder = com.android.billingclient.api.BillingClient.newBuilder(this);
            builder.setListener(new CallbackRouter(26));
            builder.enablePendingPurchases();
            billingClient = builder.build();
            billingClient.startConnection(new ActivityHolder(this, update, 8));
        } catch (Exception ignored) {
        }
    }

    /**
     * Opens the socket.io connection with settings taken from the login reply; a missing key
     * throws to the caller. The delays and timeout are the reply's numbers, in the milliseconds
     * socket.io uses. The connect and reconnect listeners receive the reply so they can send the
     * user's details, and error and disconnect events share one callback.
     */
    public final void connectSocket(JSONObject response) throws URISyntaxException, JSONException {
        IO.Options options = new IO.Options();
        options.reconnectionDelay = response.getInt("socket_seconds_min");
        options.reconnectionDelayMax = response.getInt("socket_seconds_max");
        // Integer.MAX_VALUE attempts means reconnection is limited only by the socket_reconnect
        // flag.
        options.reconnectionAttempts = Integer.MAX_VALUE;
        options.reconnection = response.getBoolean("socket_reconnect");
        options.transports = new String[]{response.getString("socket_transport")};
        options.timeout = response.getLong("socket_timeout");
        // Upgrade is off, so the one transport named by socket_transport is kept for the whole
        // session.
        options.upgrade = false;
        // Credentials go as the query string "key=<user>&value=<password>" on the connection URL.
        options.query = "key=" + response.getString("mqtt_user") + "&value=" + response.getString("mqtt_password");
        Socket client = IO.socket(response.getString("socket_url"), options);
        this.socketClient = client;
        client.once("connect", new SocketAddUserListener(this, response, 0));
        client.on("private2", new SocketEventListener(this, 1));
        client.on("reconnect_error", new BaseActivityCallback2(1));
        client.on("reconnect", new SocketAddUserListener(this, response, 1));
        client.on("disconnect", new BaseActivityCallback2(1));
        client.on("error", new BaseActivityCallback2(1));
        client.on("connect_error", new BaseActivityCallback2(1));
        Socket current = this.socketClient;
        current.getClass();
        // The connect call runs as SocketTask mode 0 on socket.io's EventThread, the same thread
        // onDestroy uses to close it.
        EventThread.exec(new SocketTask(current, 0));

    }

    /**
     * Finishes the home screen after login. DelayedHomeTask runs after 350 ms. The push token is
     * registered, or fetched from Firebase first when none is cached. On API levels above 29 the
     * notification status is also reported, and then the drawer header, its click handlers and the
     * one-time username popup are set up.
     */
    public final void setupHomeScreen(boolean swipeEnabled) {
        try {
            new Handler().postDelayed(new DelayedHomeTask(this, swipeEnabled, 2), 350L);
            try {
                if (System.currentTimeMillis() - getSharedPreferences("MyPref", MODE_PRIVATE).getLong("last_sync", System.currentTimeMillis()) > 720000L) {
                    ((TalvoMexApplication) getApplication()).getClass();
                }
            } catch (Exception ignored) {

            }
            SharedPreferences settings = this.getSharedPreferences("FcmPref", MODE_PRIVATE);
            this.fcmToken = settings.getString("fcm_token", "");
            // A cached token is registered at once. Otherwise Firebase Messaging is asked for one,
            // and BaseActivityCallback mode 9 receives the result.
            if (!fcmToken.equals("")) {
                this.registerDeviceToken(this.fcmToken);
            } else {
                FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new BaseActivityCallback(this, 9));
            }
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                this.setupHomeScreen();
            }
        } catch (Exception ignored) {
        }
        try {
            // The drawer header shows original_img and username. A header view not yet assigned
            // throws here and is ignored, so the listeners below are still attached.
            this.profileImage.setPrioritizedUrl(prefs.getString("original_img", ""), Priority2.CRITICAL);
            this.usernameView.setText(prefs.getString("username", ""));
        } catch (Exception ignored) {

        }
        // Each drawer entry gets the same listener class with its own mode, 5 through 13.
        this.findViewById(R.id.ic_settings).setOnClickListener(new MenuClickListener2(this, 6));
        this.findViewById(R.id.profile_play).setOnClickListener(new MenuClickListener2(this, 7));
        this.findViewById(R.id.profile_visitors).setOnClickListener(new MenuClickListener2(this, 8));
        this.findViewById(R.id.profile_online).setOnClickListener(new MenuClickListener2(this, 9));
        this.findViewById(R.id.profile_likes).setOnClickListener(new MenuClickListener2(this, 10));
        this.findViewById(R.id.profile_inbox).setOnClickListener(new MenuClickListener2(this, 11));
        this.findViewById(R.id.profile_message).setOnClickListener(new MenuClickListener2(this, 12));
        this.findViewById(R.id.menu_search).setOnClickListener(new MenuClickListener2(this, 13));
        this.findViewById(R.id.layout_myprofile).setOnClickListener(new MenuClickListener2(this, 5));

        try {
            // show_login_popup is cleared before the username popup opens, so it appears only
            // once.
            if (this.getSharedPreferences("MyPref", MODE_PRIVATE).getBoolean("show_login_popup", false)) {
                SharedPreferences.Editor editor = this.getSharedPreferences("MyPref", MODE_PRIVATE).edit();
                editor.putBoolean("show_login_popup", false).apply();
                final Bundle options = ActivityOptions.makeCustomAnimation(this, 0, 0).toBundle();
                this.startActivity(new Intent(this, UsernamePopup.class), options);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Requests the first page of results (start 0, block "") without retries; handlers 28 and 29
     * take the reply. refreshCaches calls it when only the explore cache has expired.
     */
    public final void sendPreloadRequest() {
        prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
        try {
            final JSONObject dataObj = new JSONObject();
            dataObj.put("start", 0);
            dataObj.put("block", "");
            long ts = System.currentTimeMillis();

            RequestSigner signer = new RequestSigner(this, 7);
            final HashMap myHeaders = signer.sign(dataObj, ts);
            ResponseHandler2 responseListener = new ResponseHandler2(this, 28);
            ResponseHandler2 errorListener = new ResponseHandler2(this, 29);
            ApiRequest7 req2 = new ApiRequest7(responseListener, errorListener, myHeaders, (byte) 0);
            TalvoMexApplication myAppObj2 = (TalvoMexApplication) getApplication();
            myAppObj2.submitRequestWithoutRetry(req2, this);
        } catch (Exception ignored) {
        }
    }

    /**
     * Signs a request tagged with event "Android_Preload", referer "app-preload" and design "old",
     * with empty vid and youname. It is sent once without retries, and BaseActivityCallback modes
     * 0 and 1 handle the outcome.
     */
    public final void sendReloginRequest() {
        try {
            final JSONObject dataObj = new JSONObject();
            dataObj.put("referer", "app-preload");
            dataObj.put("event", "Android_Preload");
            dataObj.put("vid", "");
            dataObj.put("youname", "");
            dataObj.put("design", "old");

            long ts = System.currentTimeMillis();
            RequestSigner signer = new RequestSigner(this, 7);
            final HashMap myHeaders = signer.sign(dataObj, ts);

            BaseActivityCallback responseListener = new BaseActivityCallback(this, 0);
            BaseActivityCallback errorListener = new BaseActivityCallback(this, 1);
            ApiRequest7 req2 = new ApiRequest7(responseListener, errorListener, myHeaders);
            TalvoMexApplication myAppObj2 = (TalvoMexApplication) this.getApplication();
            myAppObj2.submitRequestWithoutRetry(req2, this);
        } catch (Exception ignored) {
        }
    }

    /**
     * Refreshes at most one stale cache per call, checked in a fixed order: upgrade 12 h, settings
     * 15 h, my profile 8 h, edit profile 10 h, explore 18 h, amplifier 20 h. For example, with
     * settings fresh and the profile nine hours old, only the loadMyDetails request goes out.
     */
    public final void refreshCaches() {
        StorageManager store = StorageManager.createForId("default");
        long ct = System.currentTimeMillis();
        this.prefs = this.getSharedPreferences("MyPref", MODE_PRIVATE);
        // Outside india the upgrade cache is wiped once, and cache_deleted keeps this from
        // repeating.
        if (!this.prefs.getString("country", "").equalsIgnoreCase("india") && !this.prefs.getBoolean("cache_deleted", false)) {
            store.putInt(0, "upgrade_cache_time");
            store.putString("upgrade_cache", "");
            this.prefs.edit().putBoolean("cache_deleted", true).apply();
        }
        long upgradeCacheTime = store.getLong("upgrade_cache_time");
        long settingsCacheTime = store.getLong("settings_cache_time");
        long myprofileCacheTime = store.getLong("myprofile_cache_time");
        long editprofileCacheTime = store.getLong("editprofile_cache_time");
        long exploreCacheTime = store.getLong("explore_cachev1_time");
        long amplifierCacheTime = store.getLong("amplifier_cache_time");
        // An expired upgrade cache for a status "0" account or a renewal user sends the preload
        // request and stops. Any other user gets the cache blanked and stamped with the current
        // time. The method then calls itself once more, and that second pass sees a fresh upgrade
        // time and moves on to the next cache.
        if (ct - upgradeCacheTime > 43200000L) {
            if (this.getSharedPreferences("MyPref", MODE_PRIVATE).getString("mystatus", "0").equals("0")) {
                this.sendReloginRequest();
                return;
            }
            if (store.getBoolean("is_renewal_user", false)) {
                this.sendReloginRequest();
                return;
            }
            store.putString("upgrade_cache", "");
            store.putLong(System.currentTimeMillis(), "upgrade_cache_time");
            this.refreshCaches();
            return;
        }
        // Refreshes at most one expired cache per call
        try {
            if (ct - settingsCacheTime > 54000000L) {
                long timestamp = System.currentTimeMillis();
                RequestSigner signer = new RequestSigner(this, 7);
                final HashMap headers = signer.sign(new JSONObject(), timestamp);
                ApiRequest7 req = new ApiRequest7(new ResponseHandler2(this, 23), new ResponseHandler2(this, 24), headers, 17, false);
                ((TalvoMexApplication) getApplication()).submitRequestWithoutRetry(req, this);
                return;
            }
            if (ct - myprofileCacheTime > 28800000L) {
                long timestamp = System.currentTimeMillis();
                final JSONObject dataObj = new JSONObject();
                dataObj.put("type", "loadMyDetails");
                RequestSigner signer = new RequestSigner(this, 7);
                final HashMap headers = signer.sign(dataObj, timestamp);
                ApiRequest7 req = new ApiRequest7(new ResponseHandler2(this, 26), new ResponseHandler2(this, 27), headers, 16, 0);
                ((TalvoMexApplication) getApplication()).submitRequestWithoutRetry(req, this);
                return;
            }
            if (ct - editprofileCacheTime > 36000000L) {
                long timestamp = System.currentTimeMillis();
                RequestSigner signer = new RequestSigner(this, 7);
                final HashMap headers = signer.sign(new JSONObject(), timestamp);
                ApiRequest7 req = new ApiRequest7(new ResponseHandler2(this, 18), new ResponseHandler2(this, 19), headers, 15, 0);
                ((TalvoMexApplication) this.getApplication()).submitRequestWithoutRetry(req, this);
                return;
            }
            // When explore is still fresh, only the amplifier cache can be refreshed, and the
            // method returns either way. Only an expired explore cache falls through to
            // sendPreloadRequest.
            if (ct - exploreCacheTime <= 64800000L) {
                if (ct - amplifierCacheTime > 72000000L) {
                    final JSONObject dataObj = new JSONObject();
                    final long timestamp = System.currentTimeMillis();
                    RequestSigner signer = new RequestSigner(this, 7);
                    final HashMap headers = signer.sign(dataObj, timestamp);
                    ApiRequest7 req = new ApiRequest7(new ResponseHandler2(this, 16), new ResponseHandler2(this, 17), headers);
                    ((TalvoMexApplication) this.getApplication()).submitRequestWithoutRetry(req, this);
                }
                return;
            }
        } catch (Exception ignored) {
            // A failure while building any request ends the call without sending the preload
            // request.
            return;
        }
        this.sendPreloadRequest();
    }

    /**
     * Loads the upgrade offer for order rid. upgrade_refer and upgrade_event are stored first so
     * the upgrade screen can read them. UpgradeCallback keeps the source and order id for the
     * reply, and handler 20 takes errors.
     */
    public final void openMyOrdersUpgrade(final String rid, final String from, final String event) {
        prefs = this.getSharedPreferences("MyPref", MODE_PRIVATE);
        try {
            final JSONObject dataObj = new JSONObject();
            dataObj.put("rid", rid);
            dataObj.put("referer", "app-myorders");
            dataObj.put("event", event);
            prefs.edit().putString("upgrade_refer", "app-myorders").putString("upgrade_event", event).apply();
            long ts = System.currentTimeMillis();
            RequestSigner signer = new RequestSigner(this, 7);
            HashMap myHeaders = signer.sign(dataObj, ts);
            UpgradeCallback responseListener = new UpgradeCallback(this, from, rid, 0);
            ResponseHandler2 errorListener = new ResponseHandler2(this, 20);
            ApiRequest7 req = new ApiRequest7(responseListener, errorListener, myHeaders);
            TalvoMexApplication myAppObj = (TalvoMexApplication) this.getApplication();
            myAppObj.submitRequest(req, this);
        } catch (Exception ignored) {
        }
    }

    /**
     * Asks the server whether a message can be sent to vid. UpgradeCallback mode 1 keeps the other
     * user's name and image for the reply, handler 22 takes errors, and 28 selects the request
     * variant.
     */
    public final void requestMessageSend(String vid, String youname, String user_image) {
        try {
            final JSONObject dataObj = new JSONObject();
            dataObj.put("vid", vid);
            long ts = System.currentTimeMillis();
            RequestSigner signer = new RequestSigner(this, 7);
            final HashMap myHeaders = signer.sign(dataObj, ts);
            UpgradeCallback response = new UpgradeCallback(this, youname, user_image, 1);
            ResponseHandler2 responseError = new ResponseHandler2(this, 22);
            ApiRequest7 req4 = new ApiRequest7(response, responseError, myHeaders, 28, false, (byte) 0);
            TalvoMexApplication myAppObj4 = (TalvoMexApplication) this.getApplication();
            myAppObj4.submitRequest(req4, this);
        } catch (Exception ignored) {
        }
    }

}
