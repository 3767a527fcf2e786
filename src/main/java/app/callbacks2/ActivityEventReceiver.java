/*
 * Routes broadcasts to one host activity, with the action chosen by the fixed kind given at
 * construction rather than by the intent's action. onReceive switches on kind. Some kinds forward
 * launch info or a reaction, some open a screen or fragment, two log the user out to the landing
 * screen, and one builds, signs and submits a request from intent extras. Kind 8 passes the intent
 * to handleNotification, which parses a JSON payload, updates badges, caches, preferences and
 * application counters, and rebroadcasts totals. Most steps sit in try blocks whose exceptions are
 * dropped, so a failing step only ends that step.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.talvomex.MyPhotosActivity;
import com.talvomex.OldBaseActivity;
import com.talvomex.TalvoMexApplication;
import com.talvomex.R;
import com.talvomex.RatingPopup;
import com.talvomex.VideoPlayActivity;
import com.talvomex.login.NewLandingActivity;

import app.data.ActionRequest;
import database.QuackDbHelper;
import r3.ActionTask;
import signing.RequestSigner;
import r3.VisitStore;
import auth.AuthTasks;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Besides the two final fields set once in the constructor, it keeps no state of its own. Every
 * branch reads or changes the stored activity, so the receiver's effects land on that one activity
 * instance.
 */
public final class ActivityEventReceiver extends BroadcastReceiver {

    /**
     * Chooses the branch in onReceive. Values 0 to 9 have their own cases, and any other value
     * falls to the default, which shows InterestBoosterFragment.
     */
    public final int kind;

    /**
     * The activity whose preferences, flags, badge texts, counters and fragment container the
     * branches use.
     */
    public final OldBaseActivity activity;

    public ActivityEventReceiver(OldBaseActivity activity, int kind) {

        this.kind = kind;
        this.activity = activity;

    }

    /**
     * The intent's action is never checked, so the caller must register each instance only for the
     * broadcasts meant for its kind. Every case returns right after its work.
     */
    @Override

    public final void onReceive(Context context, Intent intent) {

        switch (kind) {

            case 0:

                // Kinds 0 and 1 differ only in the label they pass; both flags are false.
                activity.sendAppLaunchInfo("contact-accept", false, false);

                return;

            case 1:

                activity.sendAppLaunchInfo("country-change", false, false);

                return;

            case 2:

                try {

                    // Enter animation open_popup with 0 for the exit, so the current screen gets
                    // no exit animation.
                    Bundle options = ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup,
                    0).toBundle();

                    // Both extras start at 0. The details fragment is shown in this activity
                    // behind the new one; since both steps share one try, a failed start skips
                    // showing the fragment too.
                    activity.startActivity(new Intent(activity, MyPhotosActivity.class)
                    .putExtra("current", 0).putExtra("pics_count", 0), options);

                    Fragment photosFragment = new MyDetailsFragment();

                    photosFragment.setArguments(new Bundle());

                    activity.showFragment(photosFragment);

                } catch (Exception e) { }

                return;

            case 3:

                ((TalvoMexApplication) activity.getApplication()).trackLogout("invalid_session");

                // If the extras or the message are absent, the null access throws and is caught,
                // so no toast is shown, but the logout steps below still run.
                try {

                    String iMesg = intent.getExtras().getString("message");

                    if (!iMesg.equalsIgnoreCase("")) {

                        Toast.makeText(activity, intent.getExtras().getString("message"), Toast.LENGTH_LONG).show();

                    }

                } catch (Exception e) { }

                // The landing screen is started before finishAffinity closes this activity and
                // those below it in the task, so there is a screen to show once they are gone.
                // overridePendingTransition comes last so its animations apply to this switch.
                activity.startActivity(new Intent(activity, NewLandingActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

                activity.finishAffinity();

                activity.overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);

                return;

            // Same steps as kind 3, including the same "invalid_session" logout label.
            case 4:

                ((TalvoMexApplication) activity.getApplication()).trackLogout("invalid_session");

                try {

                    String iMesg = intent.getExtras().getString("message");

                    if (!iMesg.equalsIgnoreCase("")) {

                        Toast.makeText(activity, intent.getExtras().getString("message"), Toast.LENGTH_LONG).show();

                    }

                } catch (Exception e) { }

                activity.startActivity(new Intent(activity, NewLandingActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

                activity.finishAffinity();

                activity.overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);

                return;

            case 5:

                try {

                    // The "obj" extra replaces the activity's profileObject before any field is
                    // read from it. That assignment stays on the activity even if a later step in
                    // this block throws.
                    JSONObject postData = new JSONObject();

                    activity.profileObject = new JSONObject(intent.getExtras().getString("obj"));

                    // Missing preferences become "" for the name and "0" for the status.
                    postData.put("myname", activity.prefs.getString("username", ""));

                    postData.put("mystatus", activity.prefs.getString("mystatus", "0"));

                    postData.put("vid", activity.profileObject.getString("userid"));

                    postData.put("youname", activity.profileObject.getString("youname"));

                    postData.put("yougender", activity.profileObject.getString("yougender"));

                    postData.put("introduction",

                    intent.getExtras().getString("introduction"));

                    // Bundle.getInt returns 0 when "matchmaker" is absent, so the payload always
                    // carries a number for it.
                    postData.put("matchmaker", intent.getExtras().getInt("matchmaker"));

                    postData.put("screen", intent.getExtras().getString("screen"));

                    // The timestamp is taken once and passed to sign with the finished payload.
                    // The returned map becomes the request parameters, so every field must be put
                    // before this call.
                    long time = System.currentTimeMillis();

                    HashMap<String, String> parameters =
                    new RequestSigner(activity, 7).sign(postData, time);

                    try {

                        // Removes only this profile's row from quick_match_cache, matched by its
                        // userid. Its own catch means a database failure does not stop the request
                        // below.
                        QuackDbHelper noteHelper = new QuackDbHelper(activity, "talvomex_db", null, 20);

                        SQLiteDatabase noteDb = noteHelper.getWritableDatabase();

                        noteDb.delete("quick_match_cache", "id=?", new String[]{
                        activity.profileObject.getString("userid")});

                        noteHelper.close();

                    } catch (Exception e) { }

                    // The endpoint comes from the MyPref key "request_send_path", with a built-in
                    // default. A fresh ApiResponseHandler2 bound to this receiver fills each of
                    // the two handler slots.
                    ApiRequest8 request = new ApiRequest8(
                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("request_send_path",
                    "https://www.app.example/api/request/"), new ApiResponseHandler2(this),
                    new ApiResponseHandler2(this), parameters, 1);

                    ((TalvoMexApplication) activity.getApplication()).submitRequest(request, activity);

                } catch (Exception e) { }

                return;

            case 6:

                try {

                    // Bundle.getInt returns 0 when "position" is absent, so a reaction is sent
                    // only when the extra is present and equal to -1.
                    if (intent.getExtras().getInt("position") == -1) {

                        OldBaseActivity.sendReaction(activity, intent.getExtras().getString("type"));

                    }

                } catch (Exception e) { }

                return;

            case 7:

                try {

                    // Bundle.getBoolean returns false when "send_login" is absent.
                    activity.sendPreLaunchInfo("relogin", intent.getExtras().getBoolean("send_login"));

                } catch (Exception e) { }

                return;

            case 8:

                // Only kind 8 reads a JSON payload; the branches below use no extras.
                handleNotification(context, intent);

                return;

            case 9:

                // Each fragment gets an empty argument Bundle before showFragment places it.
                Fragment onlineUsersFragment = new OnlineUsersFragment2();

                onlineUsersFragment.setArguments(new Bundle());

                activity.showFragment(onlineUsersFragment);

                return;

            default:

                // Reached for any kind not matched above, including negative values.
                Fragment interestBoosterFragment = new InterestBoosterFragment();

                interestBoosterFragment.setArguments(new Bundle());

                activity.showFragment(interestBoosterFragment);

                return;


        }
    }

    /**
     * Parses the "result" extra as JSON. "type" picks the action, and "text" is kept as subtype,
     * which is used both as the video path and as the notification subtype. If "result", "type" or
     * "text" is missing or malformed, the outer catch receives the exception and nothing here
     * runs, the fragment refresh at the end included. After any handled type, the visible
     * fragment's counts may be refreshed.
     */
    private void handleNotification(Context context, Intent intent) {

        try {

            JSONObject jsonObject = new JSONObject(intent.getExtras().getString("result"));

            String type = jsonObject.getString("type");

            String subtype = jsonObject.getString("text");

            // ratingPending is set before the popup starts, so later rating broadcasts are ignored
            // while it stays true; nothing here clears it. The popup also requires a logged-in
            // user and can_show_notifs, which defaults to true, and its result comes back under
            // request code 34567.
            if (type.equals("rating_popup")) {

                try {

                    if (!activity.ratingPending) {

                        if (AuthTasks.isLoggedIn() && activity.getSharedPreferences("MyPref",
                        0).getBoolean("can_show_notifs", true)) {

                            activity.ratingPending = true;

                            Bundle options = ActivityOptions.makeCustomAnimation(
                            activity, 0, 0).toBundle();

                            activity.startActivityForResult(new Intent(
                            activity, RatingPopup.class),
                            34567, options);

                        }

                    }

                } catch (Exception e) { }

            } else if (type.equals("play_video")) {

                try {

                    // Same guard pattern as the rating popup, using exitAttempted. The video path
                    // is the payload's "text" value, and the result returns under request code
                    // 8787.
                    if (!activity.exitAttempted) {

                        if (AuthTasks.isLoggedIn() && activity.getSharedPreferences("MyPref",
                        0).getBoolean("can_show_notifs", true)) {

                            activity.exitAttempted = true;

                            Bundle options = ActivityOptions.makeCustomAnimation(activity, R.anim.open_popup,
                            0).toBundle();

                            activity.startActivityForResult(new Intent(activity, VideoPlayActivity.class)
                            .putExtra("video_path", subtype), 8787, options);

                        }

                    }

                } catch (Exception e) { }

            } else if (type.equals("iarp")) {

                try {

                    // Needs the same login and can_show_notifs checks but no once-only flag, so
                    // each such broadcast builds a new ActionTask and calls its run method here.
                    if (AuthTasks.isLoggedIn() && activity.getSharedPreferences("MyPref",
                    0).getBoolean("can_show_notifs", true)) {

                        (new ActionTask(activity)).run();

                    }

                } catch (Exception e) { }

            } else if (type.equals("paytm_upi")) {

                // login_needed is written first. If either payment_text or payment_title is
                // missing, getString throws after the flag is stored and the broadcast is not
                // sent.
                activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean(
                "login_needed", true).apply();

                activity.sendBroadcast(new Intent("update_payment")
                .setPackage("com.talvomex").putExtra("payment_text",
                jsonObject.getString("payment_text")).putExtra("payment_title",
                jsonObject.getString("payment_title")));

            } else if (type.equals("buy_moremessages")) {

                // Drop the cached lists so they are loaded again
                try {

                    QuackDbHelper noteHelper = new QuackDbHelper(
                    activity, "talvomex_db", null, 20);

                    SQLiteDatabase noteDb = noteHelper.getWritableDatabase();

                    // A null where clause deletes every row, so both cache tables are emptied.
                    noteDb.delete("quick_match_cache", null, null);

                    noteDb.delete("all_messages_cache", null, null);

                    noteHelper.close();

                } catch (Exception e) { }

            } else if (type.equals("mylogout")) {

                // Resent as a broadcast limited to the app's package, carrying the server's
                // message under the "message" key.
                activity.sendBroadcast(new Intent("logout").setPackage(
                "com.talvomex").putExtra("message", jsonObject.getString("message")));

            } else if (type.equals("notification")) {

                // Several subtypes show an instant notification with the same argument shape:
                // name, message and image are required, the two id-like slots are empty, and the
                // three style fields are optional.
                if (subtype.equals("qsearch")) {

                    OldBaseActivity.showInstantNotif(activity, subtype, jsonObject.getString("name"), jsonObject.getString(
                    "message"), jsonObject.getString("image"), "", "", jsonObject.optString(
                    "button_text"), jsonObject.optString("button_color"), jsonObject.optString(
                    "text_color"));

                } else if (subtype.equals("fmc")) {

                    OldBaseActivity.showInstantNotif(activity, subtype, jsonObject.getString("name"), jsonObject.getString(
                    "message"), jsonObject.getString("image"), "", "", jsonObject.optString(
                    "button_text"), jsonObject.optString("button_color"), jsonObject.optString(
                    "text_color"));

                } else if (subtype.equals("buy_messages")) {

                    OldBaseActivity.showInstantNotif(activity, subtype, jsonObject.getString("name"), jsonObject.getString(
                    "message"), jsonObject.getString("image"), "", "", jsonObject.optString(
                    "button_text"), jsonObject.optString("button_color"), jsonObject.optString(
                    "text_color"));

                } else if (subtype.equals("revisiter")) {

                    // Shown only while visitorYellow is set; unlike "visiter" below, this subtype
                    // changes no counter.
                    if (activity.visitorYellow) {

                        OldBaseActivity.showInstantNotif(activity, subtype, jsonObject.getString("name"), jsonObject.getString(
                        "message"), jsonObject.getString("image"), "", "", jsonObject.optString(
                        "button_text"), jsonObject.optString("button_color"), jsonObject.optString(
                        "text_color"));

                    }

                } else if (subtype.equals("visit_upgrade")) {

                    OldBaseActivity.showInstantNotif(activity, subtype, jsonObject.getString("name"), jsonObject.getString(
                    "message"), jsonObject.getString("image"), "", "", jsonObject.optString(
                    "button_text"), jsonObject.optString("button_color"), jsonObject.optString(
                    "text_color"));

                } else if (subtype.equals("like_upgrade")) {

                    OldBaseActivity.showInstantNotif(activity, subtype, jsonObject.getString("name"), jsonObject.getString(
                    "message"), jsonObject.getString("image"), "", "", jsonObject.optString(
                    "button_text"), jsonObject.optString("button_color"), jsonObject.optString(
                    "text_color"));

                } else if (subtype.equals("nocount")) {

                    // The only plain subtype that passes the payload's "screen" value, in the
                    // seventh slot. getString throws if it is absent, and the outer catch then
                    // skips the refresh.
                    OldBaseActivity.showInstantNotif(activity, subtype, jsonObject.getString("name"), jsonObject.getString(
                    "message"), jsonObject.getString("image"), "", jsonObject.getString(
                    "screen"), jsonObject.optString("button_text"), jsonObject.optString(
                    "button_color"), jsonObject.optString("text_color"));

                } else {

                    // Reads the three badge texts as numbers: empty means 0, and text that does
                    // not parse falls back to menuCount + 1. For example, with menuCount 99 a
                    // badge showing "99+" fails to parse and counts as 100.
                    int inboxCount = 0;

                    if (activity.getInboxCountText().equals("")) {

                        inboxCount = 0;

                    } else {

                        try {

                            inboxCount = Integer.parseInt(activity.getInboxCountText());

                        } catch (Exception e) {

                            inboxCount = activity.menuCount + 1;

                        }

                    }

                    int likesCount = 0;

                    if (activity.getLikesCountText().equals("")) {

                        likesCount = 0;

                    } else {

                        try {

                            likesCount = Integer.parseInt(activity.getLikesCountText());

                        } catch (Exception e) {

                            likesCount = activity.menuCount + 1;

                        }

                    }

                    int visitorsCount = 0;

                    if (activity.getVisitorsCountText().equals("")) {

                        visitorsCount = 0;

                    } else {

                        try {

                            visitorsCount = Integer.parseInt(activity.getVisitorsCountText());

                        } catch (Exception e) {

                            visitorsCount = activity.menuCount + 1;

                        }

                    }

                    // These five subtypes share one dedup-and-count path; only their notification
                    // flags differ further down.
                    if (subtype.equals("message") || subtype.equals("suggest") ||
                    subtype.equals("mutual") || subtype.equals("contact") ||
                    subtype.equals("superlike")) {

                        try {

                            // The request's type and myid are stored through insertIfNew. Only a
                            // row the store reports as new bumps the inbox badge, so a repeated
                            // myid is counted once.
                            ActionRequest vRequester = new ActionRequest(0);

                            vRequester.type = subtype;

                            vRequester.myId = jsonObject.getString("myid");

                            VisitStore visitDB = new VisitStore(activity, 2);

                            visitDB.open();

                            if (visitDB.insertIfNew(vRequester)) {

                                try {

                                    if (activity.getInboxCountText().equals("")) {

                                        activity.setInboxCount("1");

                                        inboxCount = 1;

                                    } else {

                                        // menuCount -1 means no cap. Otherwise the badge shows
                                        // "N+" once the next value would pass menuCount. With
                                        // menuCount 99: text "98" becomes "99", and text "99"
                                        // becomes "99+". If the text is already "99+", parseInt
                                        // throws, the badge stays as is, and inboxCount keeps the
                                        // fallback of 100 from above.
                                        inboxCount = Integer.parseInt(activity.getInboxCountText());

                                        if (activity.menuCount == -1) {

                                            activity.setInboxCount(Integer.toString(inboxCount + 1));

                                        } else {

                                            if (inboxCount + 1 > activity.menuCount) {

                                                activity.setInboxCount(activity.menuCount + "+");

                                            } else {

                                                activity.setInboxCount(Integer.toString(inboxCount + 1));

                                            }

                                        }

                                        // Keeps the local value in step with the badge, capped at
                                        // menuCount + 1 so the header total matches the fallback
                                        // used for a capped "N+" text.
                                        inboxCount += 1;

                                        if (activity.menuCount != -1 && inboxCount > activity.menuCount) {

                                            inboxCount = activity.menuCount + 1;

                                        }

                                    }

                                } catch (Exception e) { }

                            }

                            // Reached whether or not the row was new, but skipped if opening or
                            // inserting throws.
                            visitDB.close();

                            // contact uses contactYellow and no id; superlike uses superlikeYellow
                            // with the payload "id"; message, suggest and mutual fall to
                            // messageYellow, also with the id.
                            if (subtype.equals("contact")) {

                                if (activity.contactYellow) {

                                    OldBaseActivity.showInstantNotif(activity, subtype, jsonObject.getString("name"),
                                    jsonObject.getString("message"), jsonObject.getString("image"),
                                    "", "", jsonObject.optString("button_text"),
                                    jsonObject.optString("button_color"), jsonObject.optString(
                                    "text_color"));

                                }

                            } else if (subtype.equals("superlike")) {

                                if (activity.superlikeYellow) {

                                    OldBaseActivity.showInstantNotif(activity, subtype, jsonObject.getString("name"),
                                    jsonObject.getString("message"), jsonObject.getString("image"),
                                    jsonObject.getString("id"), "", jsonObject.optString(
                                    "button_text"), jsonObject.optString("button_color"),
                                    jsonObject.optString("text_color"));

                                }

                            } else {

                                if (activity.messageYellow) {

                                    OldBaseActivity.showInstantNotif(activity, subtype, jsonObject.getString("name"),
                                    jsonObject.getString("message"), jsonObject.getString("image"),
                                    jsonObject.getString("id"), "", jsonObject.optString(
                                    "button_text"), jsonObject.optString("button_color"),
                                    jsonObject.optString("text_color"));

                                }

                            }

                        } catch (Exception e) { }

                    } else if (subtype.equals("wave")) {

                        // The application's appState counter is raised before the likes badge, so
                        // it grows even when the badge update fails.
                        try {

                            ((TalvoMexApplication) activity.getApplication()).appState += 1;

                            try {

                                // Same step-and-cap rules as the inbox badge, applied to likes.
                                if (activity.getLikesCountText().equals("")) {

                                    activity.setLikesCount("1");

                                    likesCount = 1;

                                } else {

                                    likesCount = Integer.parseInt(activity.getLikesCountText());

                                    if (activity.menuCount == -1) {

                                        activity.setLikesCount(Integer.toString(likesCount + 1));

                                    } else {

                                        if (likesCount + 1 > activity.menuCount) {

                                            activity.setLikesCount(activity.menuCount + "+");

                                        } else {

                                            activity.setLikesCount(Integer.toString(likesCount + 1));

                                        }

                                    }

                                    likesCount += 1;

                                    if (activity.menuCount != -1 && likesCount > activity.menuCount) {

                                        likesCount = activity.menuCount + 1;

                                    }

                                }

                            } catch (Exception e) { }

                            // Counts every wave that reaches this point, whether or not the badge
                            // changed.
                            activity.firstCounter += 1;

                            if (activity.waveYellow) {

                                OldBaseActivity.showInstantNotif(activity, subtype, jsonObject.getString("name"), jsonObject.getString(
                                "message"), jsonObject.getString("image"), "", "", jsonObject.optString(
                                "button_text"), jsonObject.optString("button_color"), jsonObject.optString(
                                "text_color"));

                            }

                        } catch (Exception e) { }

                    } else if (subtype.equals("visiter") || subtype.equals("amplifier")) {

                        // sessionCode rises first, then the visitors badge follows the same
                        // capping rules. A parse failure stops only this try.
                        try {

                            ((TalvoMexApplication) activity.getApplication()).sessionCode += 1;

                            if (activity.getVisitorsCountText().equals("")) {

                                activity.setVisitorsCount("1");

                                visitorsCount = 1;

                            } else {

                                visitorsCount = Integer.parseInt(activity.getVisitorsCountText());

                                if (activity.menuCount == -1) {

                                    activity.setVisitorsCount(Integer.toString(visitorsCount + 1));

                                } else {

                                    if (visitorsCount + 1 > activity.menuCount) {

                                        activity.setVisitorsCount(activity.menuCount + "+");

                                    } else {

                                        activity.setVisitorsCount(Integer.toString(visitorsCount + 1));

                                    }

                                }

                                visitorsCount += 1;

                                if (activity.menuCount != -1 && visitorsCount > activity.menuCount) {

                                    visitorsCount = activity.menuCount + 1;

                                }

                            }

                        } catch (Exception e) { }

                        // Outside the try, so it runs even when the badge update failed.
                        activity.secondCounter += 1;

                        if (activity.visitorYellow) {

                            OldBaseActivity.showInstantNotif(activity, subtype, jsonObject.getString("name"), jsonObject.getString(
                            "message"), jsonObject.getString("image"), "", "", jsonObject.optString(
                            "button_text"), jsonObject.optString("button_color"), jsonObject.optString(
                            "text_color"));

                        }

                    } else if (subtype.equals("contact_accept")) {

                        // Only a notification, gated by contactYellow; no badge or counter
                        // changes.
                        if (activity.contactYellow) {

                            OldBaseActivity.showInstantNotif(activity, subtype, jsonObject.getString("name"), jsonObject.getString(
                            "message"), jsonObject.getString("image"), "", "", jsonObject.optString(
                            "button_text"), jsonObject.optString("button_color"), jsonObject.optString(
                            "text_color"));

                        }

                    } else if (subtype.equals("inbmsg")) {

                        // Same dedup-and-inbox step as the message subtypes, in its own try.
                        try {

                            ActionRequest sRequester = new ActionRequest(0);

                            sRequester.type = subtype;

                            sRequester.myId = jsonObject.getString("myid");

                            VisitStore subDB = new VisitStore(activity, 2);

                            subDB.open();

                            if (subDB.insertIfNew(sRequester)) {

                                try {

                                    if (activity.getInboxCountText().equals("")) {

                                        activity.setInboxCount("1");

                                        inboxCount = 1;

                                    } else {

                                        inboxCount = Integer.parseInt(activity.getInboxCountText());

                                        if (activity.menuCount == -1) {

                                            activity.setInboxCount(Integer.toString(inboxCount + 1));

                                        } else {

                                            if (inboxCount + 1 > activity.menuCount) {

                                                activity.setInboxCount(activity.menuCount + "+");

                                            } else {

                                                activity.setInboxCount(Integer.toString(inboxCount + 1));

                                            }

                                        }

                                        inboxCount += 1;

                                        if (activity.menuCount != -1 && inboxCount > activity.menuCount) {

                                            inboxCount = activity.menuCount + 1;

                                        }

                                    }

                                } catch (Exception e) { }

                            }

                            subDB.close();

                        } catch (Exception e) { }

                        // Unlike the message subtypes, no flag gates this, and it runs even if the
                        // store step above failed.
                        OldBaseActivity.showInstantNotif(activity, subtype, jsonObject.getString("name"), jsonObject.getString(
                        "message"), jsonObject.getString("image"), "", "", jsonObject.optString(
                        "button_text"), jsonObject.optString("button_color"), jsonObject.optString(
                        "text_color"));

                    }

                    // Runs for every subtype not handled by the branches above, with the three
                    // local counts as parsed or bumped. Example: inbox 3, likes 0 and a visitors
                    // badge of "99+" with menuCount 99 give a header_total of 3 + 0 + 100 = 103.
                    // The total is saved to preferences and broadcast.
                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean(
                    "counts_changed", true).apply();

                    activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putInt(
                    "header_total", inboxCount + likesCount + visitorsCount).apply();

                    activity.sendBroadcast(new Intent("count_update")
                    .setPackage("com.talvomex").putExtra("header_total", inboxCount +
                    likesCount + visitorsCount));

                }

            }

            // Checked after every type, including types that matched no branch. Only these three
            // fragment classes have refreshFragmentCounts called on them.
            Fragment currentFragment = activity.getSupportFragmentManager().findFragmentById(
            R.id.frame_container);

            if (currentFragment instanceof QuickMatchFragment2 ||
            currentFragment instanceof SearchResultsFragment ||
            currentFragment instanceof OnlineUsersFragment2) {

                activity.refreshFragmentCounts(currentFragment);

            }

        } catch (Exception ex) {

            // Catches what escaped the inner blocks, such as a missing or malformed payload or a
            // missing required key. Printing the stack trace is its only handling, and it skips
            // the fragment refresh.
            ex.printStackTrace();

        }

    }

}
