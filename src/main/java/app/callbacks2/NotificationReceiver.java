/*
 * Reacts to broadcasts on behalf of one NewBaseActivity, with the mode given at construction
 * choosing a single fixed reaction. Most modes are fire-and-forget: they refresh login or session
 * info, open profile screens, send the user to the landing screen, submit a signed request, or
 * show a fragment. Mode 8 parses a JSON "result" extra and dispatches on its "type" and "text". It
 * can launch popups, clear local cache tables, raise in-app notifications, or bump the message,
 * visit and like badges. After a badge change it stores and broadcasts the combined header total.
 * Nearly every step sits in a try block whose exception is swallowed, so bad extras usually end
 * the branch without any visible effect.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.Toast;

import app.appstate.ForegroundTracker;
import app.config.FeatureFlags;
import app.data.ActionRequest;
import database.QuackDbHelper;
import r3.ActionTask;
import signing.RequestSigner;
import r3.VisitStore;

import com.talvomex.MyDetailsActivity;
import com.talvomex.NewBaseActivity;
import com.talvomex.NewMyProfileActivity;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.RatingPopup;
import com.talvomex.VideoPlayActivity;
import com.talvomex.login.NewLandingActivity;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Each instance is bound to one activity and one mode for its whole life, so registering it for
 * several actions gives the same reaction to all of them.
 */
public final class NotificationReceiver extends BroadcastReceiver {

    /**
     * Selects the branch in onReceive: 0 through 9 each have their own case, and any other value,
     * including negatives, falls to the fragment-showing default.
     */
    public final int mode;
    /**
     * Host whose methods, fields, preferences and application object every branch uses; the
     * receiver never checks whether it is still alive.
     */
    public final NewBaseActivity activity;

    /**
     * Stores both values as given; nothing validates the mode, so an unknown number silently
     * selects the default branch.
     */
    public NotificationReceiver(NewBaseActivity activity, int mode) {
        super();
        this.mode = mode;
        this.activity = activity;
    }

    /**
     * The broadcast's context is never used; every branch works through the stored activity
     * instead, and each case ends with its own return.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        // Only one case runs per broadcast, and the intent's extras are read just by the cases
        // that need them.
        switch (mode) {
            case 0: {

                // Neither this nor the next case reads the intent, so any broadcast reaching a
                // mode 0 or 1 receiver triggers the call.
                activity.sendLoginInfo("contact-accept", false, false);
            }
            return;
            case 1: {

                activity.sendLoginInfo("country-change", false, false);
            }
            return;
            case 2: {

                // Shadows the field with a local of the same value, so the code below reads the
                // host activity directly.
                NewBaseActivity activity = NotificationReceiver.this.activity;

                try {

                    Intent gotoSettings = new Intent(activity, MyDetailsActivity.class);
                    // Opens the details screen with request code 7878 and a popup animation; if
                    // this start throws, the catch also skips the profile screen below.
                    activity.startActivityForResult(gotoSettings, 7878, ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup, 0).toBundle());

                    // Starts a second screen right after the first, with its own animation bundle,
                    // so it opens on top of the details screen.
                    Intent intent1 = new Intent(activity, NewMyProfileActivity.class);
                    Bundle bundle1 = ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup, 0).toBundle();
                    // These extras ask the profile screen for its photo view, starting at position
                    // 0 with a photo count of 0.
                    intent1.putExtra("for_photos", true);
                    intent1.putExtra("current", 0);
                    intent1.putExtra("pics_count", 0);
                    activity.startActivity(intent1, bundle1);
                } catch (Exception e) {
                }
            }
            return;

            case 3: {

                // Mode 3 and mode 4 run identical steps: record the logout, show an optional
                // toast, then reset to the landing screen.
                NewBaseActivity activity = NotificationReceiver.this.activity;


                ((TalvoMexApplication) activity.getApplication()).trackLogout("invalid_session");

                try {
                    // A missing extras bundle or "message" key throws here, and the catch only
                    // skips the toast; an empty message also shows nothing. Either way, the
                    // landing redirect still runs.
                    if (!intent.getExtras().getString("message").equalsIgnoreCase(""))
                        Toast.makeText(activity, intent.getExtras().getString("message"), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                }
                // CLEAR_TOP removes any landing instance above in the task; the finishAffinity
                // call then closes the host and the activities below it sharing its affinity.
                Intent gologinnew = new Intent(activity, NewLandingActivity.class);
                gologinnew.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(gologinnew);
                activity.finishAffinity();
                // Applies the slide animation to the transition that startActivity and
                // finishAffinity just began.
                activity.overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
            }
            return;

            case 4: {

                NewBaseActivity activity = NotificationReceiver.this.activity;


                ((TalvoMexApplication) activity.getApplication()).trackLogout("invalid_session");

                try {
                    if (!intent.getExtras().getString("message").equalsIgnoreCase(""))
                        Toast.makeText(activity, intent.getExtras().getString("message"), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                }
                Intent gologinnew = new Intent(activity, NewLandingActivity.class);
                gologinnew.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(gologinnew);
                activity.finishAffinity();
                activity.overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
            }

            return;

            case 5: {

                // Mode 5 sends a request about the profile in the "obj" extra. One outer try
                // covers parsing, signing and submission, so a missing key or bad JSON drops the
                // whole request without notice.
                NewBaseActivity activity = NotificationReceiver.this.activity;
                try {
                    JSONObject postdata = new JSONObject();
                    // The host's viewedProfile is replaced before any field is read, so it keeps
                    // the new value even if a later getString throws.
                    activity.viewedProfile = new JSONObject(intent.getExtras().getString("obj"));
                    // The user's own name and status come from the host's prefs with fallbacks of
                    // empty string and "0"; the profile's "userid", "youname" and "yougender" are
                    // required.
                    postdata.put("myname", activity.prefs.getString("username", ""));
                    postdata.put("mystatus", activity.prefs.getString("mystatus", "0"));
                    postdata.put("vid", activity.viewedProfile.getString("userid"));
                    postdata.put("youname", activity.viewedProfile.getString("youname"));
                    postdata.put("yougender", activity.viewedProfile.getString("yougender"));
                    postdata.put("introduction", intent.getExtras().getString("introduction"));
                    // A missing "matchmaker" extra reads as 0, Bundle's int default; missing
                    // string extras become null, and JSONObject.put with a null value removes the
                    // key instead of adding it.
                    postdata.put("matchmaker", intent.getExtras().getInt("matchmaker"));
                    postdata.put("screen", intent.getExtras().getString("screen"));

                    // One timestamp is passed to the signer, so the signed packet and its
                    // timestamp stay consistent.
                    long timestamp = System.currentTimeMillis();

                    HashMap<String, String> requestPacket = new RequestSigner(activity, 7).sign(postdata, timestamp);

                    try {
                        // The inner try makes a cache failure non-fatal: the request below is
                        // still built and submitted.
                        QuackDbHelper dbHandler = new QuackDbHelper(activity, "talvomex_db", null, 20);
                        SQLiteDatabase db = dbHandler.getWritableDatabase();
                        // Drops only this profile's row from quick_match_cache, before and
                        // regardless of whether the request later succeeds.
                        db.delete("quick_match_cache", "id=?", new String[]{activity.viewedProfile.getString("userid")});
                        dbHandler.close();
                    } catch (Exception e) {
                    }

                    // The endpoint comes from the "request_send_path" preference in MyPref, with a
                    // built-in default. The same handler class is given for both callback slots,
                    // each built with this receiver.
                    ApiRequest2 postRequest = new ApiRequest2(activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("request_send_path", "https://www.dating.example/app/request/"),
                            new ApiResponseHandler(NotificationReceiver.this), new ApiResponseHandler(NotificationReceiver.this), requestPacket, 10);

                    ((TalvoMexApplication) activity.getApplication()).submitRequest(postRequest, activity);

                } catch (Exception e) {
                }
            }
            return;

            case 6: {

                try {
                    // A missing "position" reads as 0, so the action is sent only when the sender
                    // explicitly passes -1.
                    if (intent.getExtras().getInt("position") == -1) {
                        NewBaseActivity.sendProfileAction(activity, intent.getExtras().getString("type"));
                    }
                } catch (Exception e) {
                }
            }
            return;

            case 7: {

                try {
                    // A missing "send_login" extra reads as false.
                    activity.sendSessionInfo("relogin", intent.getExtras().getBoolean("send_login"));
                } catch (Exception e) {
                }
            }
            return;

            case 8: {

                final JSONObject result;
                try {
                    // Every type must carry both "type" and "text"; if either is missing,
                    // getString throws, the outer catch prints the trace, and nothing is
                    // dispatched.
                    result = new JSONObject(intent.getExtras().getString("result"));
                    String type = result.getString("type");

                    // Declared final because its value serves both as the video path and as the
                    // sub-type switch in the notification branch.
                    final String text = result.getString("text");


                    if (type.equals("rating_popup")) {

                        try {
                            // The pending flag keeps a second rating popup from stacking. This
                            // receiver only sets it, so once set, later rating_popup results are
                            // ignored until the host clears it.
                            if (!activity.ratingPending) {

                                FeatureFlags flags = FeatureFlags.INSTANCE;
                                // Both conditions must hold: the app is in the foreground, and the
                                // can_show_notifs preference, which counts as true when absent, is
                                // not turned off.
                                if (ForegroundTracker.isInForeground() && activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getBoolean("can_show_notifs",
                                        true)) {
                                    // Set before the launch, so if startActivityForResult throws,
                                    // the flag stays true and no further popup is tried.
                                    activity.ratingPending = true;

                                    Intent start = new Intent(activity, RatingPopup.class);
                                    Bundle bndlanimation = ActivityOptions.makeCustomAnimation(activity, 0, 0).toBundle();
                                    // Request code 34567 with zero animations; the host receives
                                    // the popup's outcome through its result callback.
                                    activity.startActivityForResult(start, 34567, bndlanimation);
                                }
                            }
                        } catch (Exception e) {
                        }


                    } else if (type.equals("play_video")) {

                        try {
                            // Same one-at-a-time guard as the rating popup, using
                            // photoRequestPending for the video player.
                            if (!activity.photoRequestPending) {

                                FeatureFlags flags = FeatureFlags.INSTANCE;
                                if (ForegroundTracker.isInForeground() && activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getBoolean("can_show_notifs",
                                        true)) {

                                    activity.photoRequestPending = true;

                                    Intent start = new Intent(activity, VideoPlayActivity.class);

                                    Bundle bndlanimation = ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup, 0).toBundle();
                                    // For this type, the "text" field carries the video path.
                                    start.putExtra("video_path", text);
                                    activity.startActivityForResult(start, 8787, bndlanimation);
                                }
                            }
                        } catch (Exception e) {
                        }


                    } else if (type.equals("iarp")) {

                        try {
                            FeatureFlags flags = FeatureFlags.INSTANCE;
                            // Unlike the two popups, this type has no pending flag, so every
                            // qualifying broadcast runs a new ActionTask.
                            if (ForegroundTracker.isInForeground() && activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getBoolean("can_show_notifs",
                                    true)) {
                                new ActionTask(activity).run();
                            }
                        } catch (Exception e) {
                        }

                    } else if (type.equals("paytm_upi")) {

                        // The login_needed flag is written first, so it stays set even if a
                        // payment key is missing and the broadcast below throws.
                        activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("login_needed", true).apply();
                        // setPackage keeps the update_payment broadcast inside this app's package;
                        // it forwards the payment title and text unchanged.
                        activity.sendBroadcast(new Intent("update_payment").setPackage("com.talvomex")
                                .putExtra("payment_text", result.getString("payment_text"))
                                .putExtra("payment_title", result.getString("payment_title")));

                    } else if (type.equals("buy_moremessages")) {

                        try {
                            QuackDbHelper dbHandler = new QuackDbHelper(activity, "talvomex_db", null, 20);
                            SQLiteDatabase db = dbHandler.getWritableDatabase();
                            // A null where-clause deletes every row, so both the quick match and
                            // all-messages caches are emptied.
                            db.delete("quick_match_cache", null, null);
                            db.delete("all_messages_cache", null, null);
                            dbHandler.close();
                        } catch (Exception e) {
                        }


                    } else if (type.equals("mylogout")) {

                        // Relays the server's logout text as the "message" extra of an in-package
                        // "logout" broadcast.
                        activity.sendBroadcast(new Intent("logout").setPackage("com.talvomex")
                                .putExtra("message", result.getString("message")));


                    } else if (type.equals("notification")) {


                        try {
                            // These text values only show an instant notification and return, so
                            // they leave the counts, the stored header total and the count_update
                            // broadcast untouched.
                            if (text.equals("qsearch")) {
                                NewBaseActivity.showInstantNotification(activity, text, result.getString("name"), result.getString("message"), result.getString("image"), "", "", result.optString("button_text"), result.optString("button_color"), result.optString("text_color"));
                                return;
                            } else if (text.equals("fmc")) {
                                NewBaseActivity.showInstantNotification(activity, text, result.getString("name"), result.getString("message"), result.getString("image"), "", "", result.optString("button_text"), result.optString("button_color"), result.optString("text_color"));
                                return;
                            } else if (text.equals("buy_messages")) {
                                NewBaseActivity.showInstantNotification(activity, text, result.getString("name"), result.getString("message"), result.getString("image"), "", "", result.optString("button_text"), result.optString("button_color"), result.optString("text_color"));
                                return;
                            } else if (text.equals("revisiter")) {
                                // A revisit is shown only when visitorYellow is set, and it also
                                // returns before any count work.
                                if (activity.visitorYellow) {
                                    NewBaseActivity.showInstantNotification(activity, text, result.getString("name"), result.getString("message"), result.getString("image"), "", "", result.optString("button_text"), result.optString("button_color"), result.optString("text_color"));
                                }
                                return;
                            } else if (text.equals("visit_upgrade")) {
                                NewBaseActivity.showInstantNotification(activity, text, result.getString("name"), result.getString("message"), result.getString("image"), "", "", result.optString("button_text"), result.optString("button_color"), result.optString("text_color"));
                                return;
                            } else if (text.equals("like_upgrade")) {
                                NewBaseActivity.showInstantNotification(activity, text, result.getString("name"), result.getString("message"), result.getString("image"), "", "", result.optString("button_text"), result.optString("button_color"), result.optString("text_color"));
                                return;
                            } else if (text.equals("nocount")) {
                                // Only nocount forwards a required "screen" field to the
                                // notification; optional styling fields fall back to empty strings
                                // through optString.
                                NewBaseActivity.showInstantNotification(activity, text, result.getString("name"), result.getString("message"), result.getString("image"), "", result.getString("screen"), result.optString("button_text"), result.optString("button_color"), result.optString("text_color"));
                                return;
                            }

                            // These hold the current badge values and are summed into header_total
                            // at the end, whether or not a badge changes.
                            int mc = 0, vc = 0, lc = 0;
                            // An empty badge string counts as 0. A value that does not parse, such
                            // as "99+" when menuCount is 99, is read as menuCount + 1, here 100.
                            if (activity.messagesCount.equals("")) {
                                mc = 0;
                            } else {
                                try {
                                    mc = Integer.parseInt(activity.messagesCount);
                                } catch (Exception e) {
                                    mc = activity.menuCount + 1;
                                }

                            }
                            if (activity.visitsCount.equals("")) {
                                vc = 0;
                            } else {
                                try {
                                    vc = Integer.parseInt(activity.visitsCount);
                                } catch (Exception e) {
                                    vc = activity.menuCount + 1;
                                }

                            }
                            if (activity.likesCount.equals("")) {
                                lc = 0;
                            } else {
                                try {
                                    lc = Integer.parseInt(activity.likesCount);
                                } catch (Exception e) {
                                    lc = activity.menuCount + 1;
                                }

                            }

                            // A menuCount of -1 means no cap; otherwise counts above it show as "<menuCount>+".
                            if (text.equals("message") || text.equals("suggest") || text.equals("mutual")
                                    || text.equals("contact") || text.equals("superlike")) {
                                // Message-like texts raise the messages badge only for a record
                                // that VisitStore.insertIfNew accepts, then pick a notification by
                                // sub-type.
                                try {
                                    ActionRequest actionRequest = new ActionRequest(0);
                                    actionRequest.type = text;
                                    actionRequest.myId = result.getString("myid");
                                    VisitStore qqdb = new VisitStore(activity, 2);
                                    qqdb.openDb();
                                    // The badge moves only when insertIfNew returns true, so a
                                    // repeated record leaves the count and total unchanged, and
                                    // the notification below still runs.
                                    if (qqdb.insertIfNew(actionRequest)) {
                                        try {
                                            // Worked case with menuCount 99: "98" becomes badge
                                            // "99" and mc 99, while "99" becomes badge "99+" and
                                            // mc 100. A badge of "99+" fails parseInt, which
                                            // leaves both unchanged.
                                            if (activity.messagesCount.equals("")) {
                                                activity.setMessagesBadge("1");
                                                mc = 1;
                                            } else {
                                                mc = Integer.parseInt(activity.messagesCount);

                                                if (activity.menuCount == -1) {
                                                    activity.setMessagesBadge(Integer.toString(mc + 1));
                                                } else if ((mc + 1) > activity.menuCount) {
                                                    activity.setMessagesBadge(activity.menuCount + "+");
                                                } else {
                                                    activity.setMessagesBadge(Integer.toString(mc + 1));
                                                }

                                                // Clamping to menuCount + 1 matches the fallback
                                                // used when parsing fails, so a capped badge always
                                                // adds menuCount + 1 to the header total.
                                                mc = mc + 1;
                                                if (activity.menuCount != -1 && mc > activity.menuCount)
                                                    mc = activity.menuCount + 1;

                                            }
                                        } catch (Exception e) {
                                        }
                                    }
                                    // Closed after the badge step; if openDb or insertIfNew
                                    // throws, the catch skips both this close and the
                                    // notification.
                                    qqdb.closeDb();

                                    // Each sub-type has its own yellow flag: contact uses
                                    // contactYellow, superlike uses superlikeYellow, and message,
                                    // suggest and mutual share messageYellow.
                                    if (text.equals("contact")) {
                                        if (activity.contactYellow) {
                                            NewBaseActivity.showInstantNotification(activity, text, result.getString("name"), result.getString("message"), result.getString("image"), "", "", result.optString("button_text"), result.optString("button_color"), result.optString("text_color"));
                                        }
                                    } else if (text.equals("superlike")) {
                                        if (activity.superlikeYellow) {
                                            // Superlike and the messageYellow sub-types pass the
                                            // required "id" field, while contact passes an empty
                                            // id.
                                            NewBaseActivity.showInstantNotification(activity, text, result.getString("name"), result.getString("message"), result.getString("image"), result.getString("id"), "", result.optString("button_text"), result.optString("button_color"), result.optString("text_color"));
                                        }
                                    } else if (activity.messageYellow) {
                                        NewBaseActivity.showInstantNotification(activity, text, result.getString("name"), result.getString("message"), result.getString("image"), result.getString("id"), "", result.optString("button_text"), result.optString("button_color"), result.optString("text_color"));
                                    }

                                } catch (Exception e) {
                                }

                            } else if (text.equals("visiter") || text.equals("amplifier")) {
                                // The application's sessionCode is bumped before parsing, so it
                                // rises even if the visits badge update throws.
                                try {
                                    ((TalvoMexApplication) activity.getApplication()).sessionCode++;
                                    if (activity.visitsCount.equals("")) {
                                        activity.setVisitsBadge("1");
                                        vc = 1;
                                    } else {
                                        vc = Integer.parseInt(activity.visitsCount);

                                        if (activity.menuCount == -1) {
                                            activity.setVisitsBadge(Integer.toString(vc + 1));
                                        } else if ((vc + 1) > activity.menuCount) {
                                            activity.setVisitsBadge(activity.menuCount + "+");
                                        } else {
                                            activity.setVisitsBadge(Integer.toString(vc + 1));
                                        }

                                        vc = vc + 1;
                                        if (activity.menuCount != -1 && vc > activity.menuCount)
                                            vc = activity.menuCount + 1;

                                    }
                                } catch (Exception e) {
                                }

                                // Each visiter or amplifier notification adds one to paidVisits,
                                // even when the badge update fails.
                                activity.paidVisits = activity.paidVisits + 1;

                                // Reached after the inner try, so a visitor notification is still
                                // considered when the badge update fails.
                                if (activity.visitorYellow) {
                                    NewBaseActivity.showInstantNotification(activity, text, result.getString("name"), result.getString("message"), result.getString("image"), "", "", result.optString("button_text"), result.optString("button_color"), result.optString("text_color"));
                                }


                            } else if (text.equals("wave")) {

                                // Wave raises the application's appState, the likes badge and
                                // paidLiked. Unlike visits, a failure to show the notification
                                // here is caught silently inside this block.
                                try {
                                    ((TalvoMexApplication) activity.getApplication()).appState++;
                                    try {
                                        if (activity.likesCount.equals("")) {
                                            activity.setLikesBadge("1");
                                            lc = 1;
                                        } else {
                                            lc = Integer.parseInt(activity.likesCount);

                                            if (activity.menuCount == -1) {
                                                activity.setLikesBadge(Integer.toString(lc + 1));
                                            } else if ((lc + 1) > activity.menuCount) {
                                                activity.setLikesBadge(activity.menuCount + "+");
                                            } else {
                                                activity.setLikesBadge(Integer.toString(lc + 1));
                                            }

                                            lc = lc + 1;
                                            if (activity.menuCount != -1 && lc > activity.menuCount)
                                                lc = activity.menuCount + 1;

                                        }
                                    } catch (Exception e) {
                                    }

                                    // Outside the inner badge try, so paidLiked rises even when
                                    // the likes badge could not be parsed.
                                    activity.paidLiked = activity.paidLiked + 1;

                                    if (activity.waveYellow) {
                                        NewBaseActivity.showInstantNotification(activity, text, result.getString("name"), result.getString("message"), result.getString("image"), "", "", result.optString("button_text"), result.optString("button_color"), result.optString("text_color"));
                                    }

                                } catch (Exception e) {

                                }

                            } else if (text.equals("contact_accept")) {

                                // Shows a notification only, with no badge change, but still goes
                                // on to store and broadcast the unchanged total.
                                if (activity.contactYellow) {
                                    NewBaseActivity.showInstantNotification(activity, text, result.getString("name"), result.getString("message"), result.getString("image"), "", "", result.optString("button_text"), result.optString("button_color"), result.optString("text_color"));
                                }

                            } else if (text.equals("inbmsg")) {

                                // Shares the messages badge rules of the message branch, including
                                // the insertIfNew check and the clamp.
                                try {
                                    ActionRequest actionRequest = new ActionRequest(0);
                                    actionRequest.type = text;
                                    actionRequest.myId = result.getString("myid");
                                    VisitStore qqdb = new VisitStore(activity, 2);
                                    qqdb.openDb();
                                    if (qqdb.insertIfNew(actionRequest)) {
                                        try {
                                            if (activity.messagesCount.equals("")) {
                                                activity.setMessagesBadge("1");
                                                mc = 1;
                                            } else {
                                                mc = Integer.parseInt(activity.messagesCount);

                                                if (activity.menuCount == -1) {
                                                    activity.setMessagesBadge(Integer.toString(mc + 1));
                                                } else if ((mc + 1) > activity.menuCount) {
                                                    activity.setMessagesBadge(activity.menuCount + "+");
                                                } else {
                                                    activity.setMessagesBadge(Integer.toString(mc + 1));
                                                }

                                                mc = mc + 1;
                                                if (activity.menuCount != -1 && mc > activity.menuCount)
                                                    mc = activity.menuCount + 1;

                                            }
                                        } catch (Exception e) {
                                        }
                                    }
                                    qqdb.closeDb();
                                } catch (Exception e) {
                                }

                                // Unlike the other sub-types, inbmsg has no yellow-flag check and
                                // shows its notification even if the badge step failed.
                                NewBaseActivity.showInstantNotification(activity, text, result.getString("name"), result.getString("message"), result.getString("image"), "", "", result.optString("button_text"), result.optString("button_color"), result.optString("text_color"));

                            }


                            // Reached by every notification sub-type that did not return early,
                            // including unknown texts, which store and broadcast the unchanged
                            // total.
                            activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("counts_changed", true).apply();
                            SharedPreferences.Editor editor = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit();
                            // Example: messages "3", visits "" and likes "5" give 3 + 0 + 5 = 8,
                            // or 9 after a message increment.
                            editor.putInt("header_total", mc + vc + lc).apply();
                            // Sends the same sum in an in-package count_update broadcast so
                            // listeners need not read the preference.
                            activity.sendBroadcast(new Intent("count_update").setPackage("com.talvomex").putExtra("header_total", mc + vc + lc));

                        } catch (final Exception e) {
                            // Reached when a required notification field is missing. Only the
                            // stack trace is printed, and the header total is not written.
                            e.printStackTrace();
                        }


                    }

                } catch (final Exception e) {
                    // Covers a bad or missing "result", missing "type" or "text", and missing
                    // payment or logout fields.
                    e.printStackTrace();
                }
            }
            return;

            case 9: {

                // Mode 9 and the default differ only in which fragment they pass to showFragment.
                OnlineUsersFragment fragment = new OnlineUsersFragment();

                Bundle args = new Bundle();
                // The arguments bundle is empty but still attached before the fragment is shown.
                fragment.setArguments(args);

                activity.showFragment(fragment);
            }
            return;

            // Handles mode 10 and every value without its own case, negatives included.
            default: {

                InterestBoosterFragment ibf = new InterestBoosterFragment();

                Bundle args = new Bundle();
                ibf.setArguments(args);

                activity.showFragment(ibf);
            }
        }
    }
}
