/*
 * Runs one of a fixed set of numbered UI and housekeeping actions against a base activity, with
 * the action code chosen at construction, so the same Runnable can be posted to a Handler, run on
 * a new Thread or called directly. Action 8 does the main screen setup: it binds the navigation
 * views, registers broadcast receivers, routes the launch intent's "screen" extra to a fragment
 * and any follow-up step, then prunes old visitor cache rows and sets analytics user data. Several
 * routes post more instances of this class (actions 9, 10 and 11) with a short delay, and action 3
 * starts action 4 on a background thread to report and then clear stored error logs. Most actions
 * swallow their exceptions, so a failing step leaves the screen as it was and reports nothing.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;

import androidx.fragment.app.Fragment;

import com.facebook.appevents.AppEventsLogger;
import com.talvomex.AmplifierActivity;
import com.talvomex.BuyMoreMessagesActivity;
import com.talvomex.EditAboutActivity;
import com.talvomex.MyPhotosActivity;
import com.talvomex.OldBaseActivity;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.VerificationActivity;
import com.talvomex.utils.ErrorReporter;

import database.QuackDbHelper;
import signing.RequestSigner;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Each instance does one thing: run() switches on action, and any code outside 0 through 11 falls
 * to the default, which closes the drawer just as action 0 does. An instance holds its activity
 * strongly, so a posted or threaded task keeps the activity reachable until the task has run.
 */
public final class ActivityActionTask implements Runnable {
    /**
     * Selects the branch of run(). Codes 1 and 9 open the same editor, and 0 and the default both
     * close the drawer.
     */
    public final int action;
    /**
     * Every action reads or writes fields and methods of this activity, so it must be the activity
     * whose views, preferences and launch intent the task is meant to act on.
     */
    public final OldBaseActivity activity;

    public ActivityActionTask(OldBaseActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    /**
     * Called only from action 8. It works in two guarded stages: first view binding, receiver
     * registration and intent routing, which end in setupHomeScreen from either the routing block
     * or its fallback catch; then cache pruning and analytics. Because of the outer catch, an
     * exception during view lookup or receiver registration skips everything after it, including
     * showing any fragment.
     */
    private void initScreen() {
        OldBaseActivity activity = this.activity;
        int DEFAULT_FLAG = OldBaseActivity.DEFAULT_FLAG;
        try {
            // Binds the drawer content view and the menu's profile name and picture. Actions 0 and
            // 7 pass mainLayout to the drawer, so they depend on this having run.
            activity.mainLayout = activity.findViewById(R.id.nav_menu);
            activity.usernameView = activity.findViewById(R.id.menu_profile_name);
            activity.profileImage = activity.findViewById(R.id.menu_profile_pic);
            // Creates a new list on each run, which drops popups pushed by earlier runs. Action 5
            // adds to it.
            activity.popupStack = new ArrayList<>();
            activity.prefs = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            // Default fragment for launches without a usable screen: profile details when the
            // show_myprofile preference is true, otherwise quick match. Only the null-screen and
            // no-extra paths show it; named routes build their own fragment.
            Fragment fragment = activity.prefs.getBoolean("show_myprofile", false)? new MyDetailsFragment(): new QuickMatchFragment2();
            // Five receivers, each on its own action string. RECEIVER_NOT_EXPORTED lets them
            // receive only broadcasts sent from within this app. They are registered on every run
            // of initScreen, and nothing here unregisters them.
            androidx.core.content.ContextCompat.registerReceiver(activity, activity.notifReceiver, new IntentFilter("gender_change"), androidx.core.content.ContextCompat.RECEIVER_NOT_EXPORTED);
            androidx.core.content.ContextCompat.registerReceiver(activity, activity.likesReceiver, new IntentFilter("logout"), androidx.core.content.ContextCompat.RECEIVER_NOT_EXPORTED);
            androidx.core.content.ContextCompat.registerReceiver(activity, activity.secondaryReceiver, new IntentFilter("change_country_india"), androidx.core.content.ContextCompat.RECEIVER_NOT_EXPORTED);
            androidx.core.content.ContextCompat.registerReceiver(activity, activity.profileReceiver, new IntentFilter("showprofile-intent"), androidx.core.content.ContextCompat.RECEIVER_NOT_EXPORTED);
            androidx.core.content.ContextCompat.registerReceiver(activity, activity.startupReceiver, new IntentFilter("contact-accept"), androidx.core.content.ContextCompat.RECEIVER_NOT_EXPORTED);
            // Passed to setupHomeScreen. It ends true on just three paths (no screen extra, a null
            // screen value, an unrecognised screen name), and on those only when the intent lacks
            // survey_hide. Every named route leaves it false.
            boolean showHomeScreen;
            try {
                if (activity.getIntent().hasExtra("screen")) {
                    // Launch source label, empty when absent. Its capitalized form, medium1, goes
                    // into event names such as Android_Upgrade_ plus medium1 and Android_LikesYou_
                    // plus medium1.
                    String medium = activity.getIntent().getExtras().getString("medium", "");
                    String medium1 = OldBaseActivity.capitalize(medium);
                    String screen = activity.getIntent().getExtras().getString("screen");
                    // Deep-linked screens skip the home screen setup
                    showHomeScreen = false;
                    // hasExtra can be true while getString returns null, for example when the
                    // extra holds a non-string value. That case is handled like a plain launch.
                    if (screen == null) {
                        fragment.setArguments(new Bundle());
                        activity.showFragment(fragment);
                        showHomeScreen = !activity.getIntent().hasExtra("survey_hide");
                    } else if (screen.equals("about")) {
                        Fragment fragment2 = new MyDetailsFragment();
                        fragment2.setArguments(new Bundle());
                        activity.showFragment(fragment2);
                        (new Handler()).postDelayed(new ActivityActionTask(activity, 9), 200);
                    } else {
                        // The remaining routes mostly show one fragment and then, in some cases,
                        // start a second screen or a request on top of it.
                        if (screen.equals("upgrade")) {
                            Fragment fragment2 = new QuickMatchFragment2();
                            fragment2.setArguments(new Bundle());
                            activity.showFragment(fragment2);
                            // A non-empty upgrade_campaign takes precedence: campaign spring gives
                            // the event name Android_Upgrade_spring. Otherwise the name is built
                            // from medium1. The source label on this route is always
                            // deeplink-upgrade.
                            if (activity.getIntent().hasExtra("upgrade_campaign") && !activity.getIntent().getExtras().getString("upgrade_campaign").equalsIgnoreCase("")) {
                                String event = activity.getIntent().getExtras().getString("upgrade_campaign");
                                String eventCampaign = "Android_Upgrade_" + event;
                                activity.openUpgradePopup("deeplink-" + screen, eventCampaign, "", "", "");
                            } else {
                                activity.openUpgradePopup("deeplink-" + screen, "Android_Upgrade_" + medium1, "", "", "");
                            }
                        } else if (screen.equals("upgrade_internal")) {
                            Fragment fragment2 = new QuickMatchFragment2();
                            fragment2.setArguments(new Bundle());
                            activity.showFragment(fragment2);
                            // Unlike upgrade, the event name is taken as-is from upgrade_event,
                            // and it is null when that extra is absent.
                            activity.openUpgradePopup("deeplink-" + screen, activity.getIntent().getExtras().getString("upgrade_event"), "", "", "");
                        } else if (screen.equals("amplifier")) {
                            Fragment fragment2 = new QuickMatchFragment2();
                            fragment2.setArguments(new Bundle());
                            activity.showFragment(fragment2);
                            // Opens the amplifier screen over quick match, with the open_popup
                            // enter animation and no exit animation.
                            Bundle bundle = ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup, 0).toBundle();
                            activity.startActivity(new Intent(activity, AmplifierActivity.class), bundle);
                        } else if (screen.equals("buy_messages")) {
                            Fragment fragment2 = new QuickMatchFragment2();
                            fragment2.setArguments(new Bundle());
                            activity.showFragment(fragment2);
                            Bundle bundle = ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup, 0).toBundle();
                            activity.startActivity(new Intent(activity, BuyMoreMessagesActivity.class), bundle);
                        } else if (screen.equals("viewprofile")) {
                            Fragment fragment2 = new QuickMatchFragment2();
                            fragment2.setArguments(new Bundle());
                            // Action 10, posted 200 ms later, requests an online chat with the id
                            // extra, tagged viewprofile.
                            activity.showFragment(fragment2);
                            (new Handler()).postDelayed(new ActivityActionTask(activity, 10), 200);
                        } else if (screen.equals("forward")) {
                            Fragment fragment2 = new QuickMatchFragment2();
                            fragment2.setArguments(new Bundle());
                            activity.showFragment(fragment2);
                            // Action 11 runs 300 ms later and sends a message using the intent's
                            // id, vname and image extras.
                            Handler handler = new Handler();
                            handler.postDelayed(new ActivityActionTask(activity, 11), 300);
                        } else if (!screen.equals("cash") && !screen.equals("cheque")) {
                            if (screen.equals("myprofile")) {
                                Fragment fragment2 = new MyDetailsFragment();
                                fragment2.setArguments(new Bundle());
                                activity.showFragment(fragment2);
                            } else if (screen.equals("online")) {
                                Fragment fragment2 = new OnlineUsersFragment2();
                                fragment2.setArguments(new Bundle());
                                activity.showFragment(fragment2);
                            } else if (screen.equals("myphotos")) {
                                Fragment fragment2 = new MyDetailsFragment();
                                fragment2.setArguments(new Bundle());
                                activity.showFragment(fragment2);
                                if (activity.getIntent().hasExtra("imagepath")) {
                                    Bundle bundle = ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup, 0).toBundle();
                                    // Request code 1001 identifies the photos result. imagepath is
                                    // forwarded only when the launch intent carries it, and
                                    // current and pics_count both start at 0.
                                    Intent actIntent = new Intent(activity, MyPhotosActivity.class).putExtra("imagepath", activity.getIntent().getExtras().getString("imagepath")).putExtra("current", 0).putExtra("pics_count", 0);
                                    activity.startActivityForResult(actIntent, 1001, bundle);
                                } else {
                                    Bundle bundle = ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup, 0).toBundle();
                                    Intent actIntent = new Intent(activity, MyPhotosActivity.class).putExtra("current", 0).putExtra("pics_count", 0);
                                    activity.startActivityForResult(actIntent, 1001, bundle);
                                }
                            } else if (screen.equals("qsearch")) {
                                Fragment fragment2 = new ExploreFragment();
                                fragment2.setArguments(new Bundle());
                                activity.showFragment(fragment2);
                            } else if (screen.equals("fmc")) {
                                // Same explore fragment as qsearch, but with the fmc argument set
                                // to true.
                                Fragment fragment2 = new ExploreFragment();
                                Bundle args = new Bundle();
                                args.putBoolean("fmc", true);
                                fragment2.setArguments(args);
                                activity.showFragment(fragment2);
                            } else if (screen.equals("autosender")) {
                                Fragment fragment2 = new InterestBoosterFragment();
                                fragment2.setArguments(new Bundle());
                                activity.showFragment(fragment2);
                            } else if (screen.equals("verification")) {
                                Fragment fragment2 = new MyDetailsFragment();
                                fragment2.setArguments(new Bundle());
                                activity.showFragment(fragment2);
                                Bundle bundle = ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup, 0).toBundle();
                                // Shows profile details and starts verification for a result under
                                // request code 4444.
                                activity.startActivityForResult(new Intent(activity, VerificationActivity.class), 4444, bundle);
                            } else if (screen.equals("changeemail")) {
                                Fragment fragment2 = new QuickMatchFragment2();
                                fragment2.setArguments(new Bundle());
                                activity.showFragment(fragment2);
                            } else if (screen.equals("myorders")) {
                                // Set before the rid check, so it holds on both paths. An absent
                                // rid defaults to empty and leads to the retry settings screen.
                                // Otherwise the order upgrade gets upgrade_campaign and medium1
                                // joined together: campaign Promo_ with medium1 Sms gives
                                // Promo_Sms.
                                activity.upgradeShown = true;
                                if (activity.getIntent().getExtras().getString("rid", "").equals("")) {
                                    Fragment fragment2 = new SettingsFragment2();
                                    Bundle args = new Bundle();
                                    args.putString("from", "retry");
                                    fragment2.setArguments(args);
                                    activity.showFragment(fragment2);
                                } else {
                                    Fragment fragment2 = new QuickMatchFragment2();
                                    fragment2.setArguments(new Bundle());
                                    activity.showFragment(fragment2);
                                    String upsellCampaign = activity.getIntent().getExtras().getString("upgrade_campaign", "");
                                    activity.openMyOrdersUpgrade(activity.getIntent().getExtras().getString("rid"), medium1, upsellCampaign + medium1);
                                }
                            } else if (screen.equals("home")) {
                                Fragment fragment2 = new QuickMatchFragment2();
                                fragment2.setArguments(new Bundle());
                                activity.showFragment(fragment2);
                            } else if (screen.equals("unsubscribe") || screen.equals("unsub") || screen.equals("settings") || screen.equals("chathistory")) {
                                Fragment fragment2 = new SettingsFragment2();
                                fragment2.setArguments(new Bundle());
                                activity.showFragment(fragment2);
                            } else if (screen.equals("ilike")) {
                                Fragment fragment2 = new QuickMatchFragment2();
                                fragment2.setArguments(new Bundle());
                                activity.showFragment(fragment2);
                            } else if (screen.equals("myvisitors") || screen.equals("visit")) {
                                // Free male users (mystatus 0 and gender male, compared
                                // case-insensitively after trimming) get a signed request instead
                                // of the visitors list. This branch shows no fragment itself; what
                                // appears next is left to the request's handlers, which receive
                                // medium1.
                                activity.prefs = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                                if (activity.prefs.getString("mystatus", "0").equals("0") && activity.prefs.getString("gender", "").trim().equalsIgnoreCase("male")) {
                                    final long timestamp = System.currentTimeMillis();
                                    JSONObject postData = new JSONObject();
                                    // Signs an empty JSON body with the current time. The
                                    // resulting map is the request's payload.
                                    HashMap<String, String> postDataMap = new RequestSigner(activity, 7).sign(postData, timestamp);
                                    ApiRequest7 apiRequest = new ApiRequest7(new DeepLinkResponseHandler(activity, medium1, 2), new BaseActivityCallback(activity, 4), postDataMap, 24, (short) 0);
                                    ((TalvoMexApplication) activity.getApplication()).submitRequest(apiRequest, activity);
                                } else {
                                    Fragment fragment2 = new VisitorsFragment();
                                    fragment2.setArguments(new Bundle());
                                    activity.showFragment(fragment2);
                                }
                            } else if (screen.equals("like")) {
                                Fragment fragment2 = new QuickMatchFragment2();
                                fragment2.setArguments(new Bundle());
                                activity.showFragment(fragment2);
                            } else if (screen.equals("requests")) {
                                Fragment fragment2 = new InboxFragment();
                                Bundle args = new Bundle();
                                args.putBoolean("deeplink", true);
                                fragment2.setArguments(args);
                                activity.showFragment(fragment2);
                            } else if (screen.equals("contacts")) {
                                Fragment fragment2 = new InboxFragment();
                                Bundle args = new Bundle();
                                args.putBoolean("deeplink", true);
                                fragment2.setArguments(args);
                                activity.showFragment(fragment2);
                            } else if (screen.equals("inbox") || screen.equals("missed_call")) {
                                // Sends a signed request carrying inbox_id as vid while quick
                                // match is shown underneath. The request's outcomes go to activity
                                // callbacks 5 and 6.
                                JSONObject json_obj = new JSONObject();
                                json_obj.put("vid", activity.getIntent().getExtras().getString("inbox_id"));
                                final long timestamp = System.currentTimeMillis();
                                HashMap<String, String> postDataMap = new RequestSigner(activity, 7).sign(json_obj, timestamp);
                                ApiRequest7 apiRequest = new ApiRequest7(new BaseActivityCallback(activity, 5), new BaseActivityCallback(activity, 6), postDataMap, 25, false, false);
                                ((TalvoMexApplication) activity.getApplication()).submitRequest(apiRequest, activity);
                                Fragment fragment2 = new QuickMatchFragment2();
                                fragment2.setArguments(new Bundle());
                                activity.showFragment(fragment2);
                            } else if (screen.equals("message")) {
                                Fragment fragment2 = new InboxFragment();
                                Bundle args = new Bundle();
                                args.putString("from", "message");
                                args.putBoolean("deeplink", true);
                                fragment2.setArguments(args);
                                activity.showFragment(fragment2);
                            } else if (screen.equals("likesyou")) {
                                activity.prefs = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                                // Same free-male gate as the visitors route. Those users see quick
                                // match with an upgrade popup sourced likes; everyone else gets
                                // the likes list.
                                if (activity.prefs.getString("mystatus", "0").equals("0") && activity.prefs.getString("gender", "").trim().equalsIgnoreCase("male")) {
                                    Fragment fragment2 = new QuickMatchFragment2();
                                    fragment2.setArguments(new Bundle());
                                    activity.showFragment(fragment2);
                                    activity.openUpgradePopup("likes", "Android_LikesYou_" + medium1, "", "", "");
                                } else {
                                    Fragment fragment2 = new LikesYouFragment();
                                    fragment2.setArguments(new Bundle());
                                    activity.showFragment(fragment2);
                                }
                            } else if (screen.equals("photo") || screen.equals("requestphoto")) {
                                Fragment fragment2 = new QuickMatchFragment2();
                                fragment2.setArguments(new Bundle());
                                activity.showFragment(fragment2);
                            } else if (screen.equals("external")) {
                                Fragment fragment2 = new QuickMatchFragment2();
                                fragment2.setArguments(new Bundle());
                                activity.showFragment(fragment2);
                                // Opens external_url in a browsable app, then finishes this
                                // activity with no transition. If the URL is missing or no app can
                                // handle it, the exception is ignored and quick match stays on
                                // screen.
                                try {
                                    Intent inten = new Intent(Intent.ACTION_VIEW);
                                    String externalUrl = activity.getIntent().getExtras().getString("external_url");
                                    inten.setData(Uri.parse(externalUrl));
                                    inten.addCategory(Intent.CATEGORY_BROWSABLE);
                                    activity.startActivity(inten);
                                    activity.finish();
                                    activity.overridePendingTransition(0, 0);
                                } catch (Exception e) {
                                }
                            } else if (screen.equals("online_chatnow")) {
                                Fragment fragment2 = new OnlineUsersFragment2();
                                fragment2.setArguments(new Bundle());
                                activity.showFragment(fragment2);
                                String vid = activity.getIntent().getExtras().getString("inbox_id");
                                String vname = activity.getIntent().getExtras().getString("vname");
                                // Asks the activity to start an online chat with the inbox_id
                                // user, tagged online.
                                activity.requestOnlineChat(vid, "online");
                            } else {
                                // Unrecognised screen names fall back to quick match and, like a
                                // plain launch, allow the home screen unless survey_hide is set.
                                Fragment fragment2 = new QuickMatchFragment2();
                                fragment2.setArguments(new Bundle());
                                activity.showFragment(fragment2);
                                showHomeScreen = !activity.getIntent().hasExtra("survey_hide");
                            }
                        } else {
                            // Reached only for the cash and cheque screens: settings opened with
                            // from set to retry.
                            Fragment fragment2 = new SettingsFragment2();
                            Bundle args = new Bundle();
                            args.putString("from", "retry");
                            fragment2.setArguments(args);
                            activity.showFragment(fragment2);
                        }
                    }
                } else {
                    // No screen extra: shows the default fragment chosen from show_myprofile.
                    fragment.setArguments(new Bundle());
                    activity.showFragment(fragment);
                    showHomeScreen = !activity.getIntent().hasExtra("survey_hide");
                }
                // Reached only when routing finished without an exception.
                activity.setupHomeScreen(showHomeScreen);
            } catch (Exception e) {
                // Any exception during routing, such as a missing extras bundle or a null string
                // being compared, lands here. Quick match is shown, possibly after another
                // fragment was already requested, and the home screen flag depends on survey_hide
                // alone.
                Fragment fragment2 = new QuickMatchFragment2();
                fragment2.setArguments(new Bundle());
                activity.showFragment(fragment2);
                activity.setupHomeScreen(!activity.getIntent().hasExtra("survey_hide"));
            }
            try {
                Date dt = new Date();
                // Builds a key from the day of the month, the month (0-based, hence plus 1) and
                // the year (an offset from 1900, hence plus 1900). Day 5 of month index 2 gives
                // dt53 followed by the four-digit year; no field is zero-padded.
                String today = "dt" + dt.getDate() + (dt.getMonth() + 1) + (dt.getYear() + 1900);
                // Drop visitor cache rows that are not from today
                try {
                    // Opens the database by name at version 20, deletes every visitor_cache row
                    // whose dt differs from today's key, then closes the helper. Failures here are
                    // ignored, so analytics setup still runs.
                    QuackDbHelper dbHelper = new QuackDbHelper(activity, "talvomex_db", null, 20);
                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                    db.delete("visitor_cache", "dt!= '" + today + "'", null);
                    dbHelper.close();
                } catch (Exception e) {
                }
                activity.prefs = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                // Gender is sent as m only for male and as f for any other value, including empty.
                // The email is trimmed and the city lowercased; every other field is empty.
                AppEventsLogger.newLogger(activity);
                AppEventsLogger.setUserData(
                        activity.prefs.getString("emailid", "").trim(),//String email,
                        "",//String firstName,
                        "",//String lastName,
                        "",//String phone,
                        "",//String dateOfBirth,
                        activity.prefs.getString("gender", "").equalsIgnoreCase("male") ? "m" : "f",//String gender,
                        activity.prefs.getString("city", "").toLowerCase(),//String city,
                        "",//String state,
                        "",//String zip,
                        "");
            } catch (Exception e) {
            }
        } catch (Exception e) {
        }
    }

    /**
     * Runs on whichever thread executes it. The UI actions expect the main thread; action 4 does
     * database and reporting work and is started on its own thread by action 3.
     */
    @Override
    public void run() {
        switch (action) {
            case 0: {
                int DEFAULT_FLAG = OldBaseActivity.DEFAULT_FLAG;
                try {
                    // Wrapped in a try, so a missing drawer or an unbound mainLayout is ignored.
                    activity.drawerLayout.closeDrawer(activity.mainLayout);
                } catch (Exception e) {
                }
                break;
            }
            case 1: {
                int DEFAULT_FLAG = OldBaseActivity.DEFAULT_FLAG;
                Bundle bundle = ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup, 0).toBundle();
                // Opens the about editor with an empty about value under request code 5555.
                activity.startActivityForResult(new Intent(activity, EditAboutActivity.class).putExtra("about", ""), 5555, bundle);
                break;
            }
            case 2: {
                // Clears the activity's exitPending flag; nothing else happens.
                activity.exitPending = false;
                break;
            }
            case 3: {
                int DEFAULT_FLAG = OldBaseActivity.DEFAULT_FLAG;
                // Skips the upload once the activity is finishing or destroyed. Otherwise it
                // starts action 4 on a new thread, keeping the database and reporting work off the
                // calling thread.
                if (!activity.isDestroyed() && !activity.isFinishing()) {
                    new Thread(new ActivityActionTask(activity, 4)).start();
                }
                break;
            }
            case 4: {
                int DEFAULT_FLAG = OldBaseActivity.DEFAULT_FLAG;
                // Send every stored error log entry, then clear the table
                QuackDbHelper dbHelper = null;
                try {
                    // Uses the same database name and version as initScreen. The finally block
                    // closes the helper on every path.
                    dbHelper = new QuackDbHelper(activity, "talvomex_db", null, 20);
                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                    Cursor cursor = db.query("error_logs", null, null, null, null, null, null, null);
                    try {
                        // On an empty table, moveToFirst leaves the cursor after the last row, so
                        // the loop body never runs.
                        cursor.moveToFirst();
                        while (cursor.isAfterLast() == false) {
                            // Creates a new reporter per row and passes it the row's error, url
                            // and type columns. A missing column makes getColumnIndexOrThrow
                            // throw, which ends the loop.
                            ErrorReporter reporter = new ErrorReporter(activity, 0);
                            reporter.report(cursor.getString(cursor.getColumnIndexOrThrow("error")), cursor.getString(cursor.getColumnIndexOrThrow("url")), cursor.getString(cursor.getColumnIndexOrThrow("type")));
                            cursor.moveToNext();
                        }
                    } finally {
                        cursor.close();
                    }
                    // Reached only if every row was reported without an exception, so a failure
                    // keeps all rows for a later run.
                    db.delete("error_logs", null, null);
                } catch (Exception e0) {
                } finally {
                    if (dbHelper != null) {
                        dbHelper.close();
                    }
                }
                break;
            }
            case 5: {
                int DEFAULT_FLAG = OldBaseActivity.DEFAULT_FLAG;
                try {
                    // Marks the popup ready and records it on popupStack, then shows it
                    // full-window over the decor view's root. It needs pendingPopup and popupStack
                    // to be set, and initScreen is where this class creates popupStack; otherwise
                    // the exception is swallowed and nothing after it runs.
                    activity.popupReady = true;
                    activity.popupStack.add(activity.pendingPopup);
                    activity.pendingPopup.setAnimationStyle(R.style.PopupAnimation);
                    activity.pendingPopup.showAtLocation(activity.getWindow().getDecorView().getRootView(), Gravity.FILL, 0, 0);
                    // Outside-touch, focus and background settings are applied after the popup is
                    // shown.
                    activity.pendingPopup.setOutsideTouchable(true);
                    activity.pendingPopup.setFocusable(true);
                    activity.pendingPopup.setBackgroundDrawable(new BitmapDrawable());
                    final long timestamp = System.currentTimeMillis();
                    JSONObject postData = new JSONObject();

                    HashMap<String, String> postDataMap = new RequestSigner(activity, 7).sign(postData, timestamp);
                    // After the popup is up, submits a signed empty-body request whose results go
                    // to a router built with 25 and to activity callback 2.
                    ApiRequest7 apiRequest = new ApiRequest7(new CallbackRouter(25), new BaseActivityCallback(activity, 2), postDataMap);
                    ((TalvoMexApplication) activity.getApplication()).submitRequest(apiRequest, activity);
                } catch (Exception e) {
                }
                break;
            }
            case 6: {
                int DEFAULT_FLAG = OldBaseActivity.DEFAULT_FLAG;
                try {
                    // Opens the upgrade popup with source popup and event Android_Popup, ignoring
                    // any failure.
                    activity.openUpgradePopup("popup", "Android_Popup", "", "", "");
                } catch (Exception e) {
                }
                break;
            }
            case 7: {
                int DEFAULT_FLAG = OldBaseActivity.DEFAULT_FLAG;
                try {
                    // Counterpart of action 0, opening the drawer on the same mainLayout.
                    activity.drawerLayout.openDrawer(activity.mainLayout);
                } catch (Exception e) {
                }
                break;
            }
            case 8:
                // Full screen setup. Because of its outer catch, it never throws to the caller.
                initScreen();
                break;
            case 9: {
                int DEFAULT_FLAG = OldBaseActivity.DEFAULT_FLAG;
                Bundle bundle = ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup, 0).toBundle();
                activity.startActivityForResult(new Intent(activity, EditAboutActivity.class).putExtra("about", ""), 5555, bundle);
                break;
            }
            case 10: {
                int DEFAULT_FLAG = OldBaseActivity.DEFAULT_FLAG;
                // Nothing here catches exceptions, so the intent must still carry its extras when
                // this runs. The viewprofile route that posts this action is only taken when it
                // does.
                String vid = activity.getIntent().getExtras().getString("id");
                activity.requestOnlineChat(vid, "viewprofile");
                break;
            }
            case 11: {
                int DEFAULT_FLAG = OldBaseActivity.DEFAULT_FLAG;
                // Also uncaught. id, vname and image come straight from the launch extras and may
                // each be null.
                activity.requestMessageSend(activity.getIntent().getExtras().getString("id"), activity.getIntent().getExtras().getString("vname"), activity.getIntent().getExtras().getString("image"));
                break;
            }
            default: {
                int DEFAULT_FLAG = OldBaseActivity.DEFAULT_FLAG;
                try {
                    // Any unknown action code behaves like action 0.
                    activity.drawerLayout.closeDrawer(activity.mainLayout);
                } catch (Exception e) {
                }
                break;
            }
        }
    }
}
