/*
 * Turns a tap on a notification into navigation: the listener carries the notification's action, a
 * person's name, image and video, a source and a count type, and on click it opens the screen that
 * fits them. The activity passed in must match the mode, because onClick casts it to
 * NewBaseActivity for mode 0 and to OldBaseActivity for any other mode. Both branches test action
 * through the same ordered chain of string comparisons, and "nocount" hands off to a second chain
 * on countType. Visitor and likes screens are gated on the stored "mystatus" preference and the
 * a_2.s check on "gender"; when both hold, a quick-match sheet and an upgrade popup replace the
 * list. The two branches keep the same order but open different screen classes in several places.
 */
package app.callbacks2;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.talvomex.AmplifierActivity;
import com.talvomex.BuyMoreMessagesActivity;
import com.talvomex.ChatThreadActivity;
import com.talvomex.MyDetailsActivity;
import com.talvomex.NewBaseActivity;
import com.talvomex.NewChatThreadActivity;
import com.talvomex.OldBaseActivity;
import com.talvomex.R;

/**
 * Every value it needs is a final field set once in the constructor, so one instance is bound to a
 * single notification and a single activity.
 */
public final class ActionClickListener3 implements View.OnClickListener {

    /**
     * Cast in onClick to NewBaseActivity or OldBaseActivity according to mode; a mismatched type
     * throws ClassCastException on the first tap, not when the listener is built.
     */
    public final AppCompatActivity activity;
    /**
     * Chooses the destination; the value "nocount" defers that choice to countType.
     */
    public final String action;
    /**
     * Passed through capitalize into the chat screen's "name" extra, and also searched for
     * "amplifier" in lower case when action is "visiter".
     */
    public final String name;
    /**
     * Forwarded as given in the "img" extra of the chat intent; no other branch reads it.
     */
    public final String image;
    /**
     * Forwarded as given in the "vid" extra of the chat intent; no other branch reads it.
     */
    public final String video;
    /**
     * Read only for action "visiter", where containing "amplifier" in any letter case sends the
     * tap to AmplifierActivity; a null value then throws NullPointerException from toLowerCase.
     */
    public final String source;
    /**
     * Read only when action is "nocount"; most values are matched case-sensitively, but "settings"
     * and "myorders" ignore case.
     */
    public final String countType;
    // 0 routes through NewBaseActivity, any other value through OldBaseActivity
    public final int mode;

    /**
     * Stores the arguments as given; nothing is checked here, so a wrong activity type or a null
     * string fails only later inside onClick.
     */
    public ActionClickListener3(AppCompatActivity activity, String action, String name, String image, String video, String source, String countType, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.action = action;
        this.name = name;
        this.image = image;
        this.video = video;
        this.source = source;
        this.countType = countType;
    }

    @Override
    public void onClick(View v) {
        // Mode 0 and every other value take separate branches that each end in return, so exactly
        // one branch runs per tap.
        switch (this.mode) {
            case 0:
                // Throws ClassCastException if the activity given with mode 0 is not a
                // NewBaseActivity.
                NewBaseActivity newBaseActivity = (NewBaseActivity) this.activity;
                int i = NewBaseActivity.DEFAULT_FLAG;
                // Called before action is inspected, so it runs even when none of the branches
                // below matches.
                toasts.NotificationToast.prepare();
                // Every comparison is case-sensitive, and a null action throws
                // NullPointerException here. An action that matches none of the branches does
                // nothing beyond closing the notification card.
                if (this.action.equals("message") || this.action.equals("mutual") || this.action.equals("suggest") || this.action.equals("superlike")) {
                    // Packs the open_popup enter animation with no exit animation into launch
                    // options; each activity started by this listener gets the same kind of
                    // options.
                    android.os.Bundle bundleExtra = ActivityOptions.makeCustomAnimation(newBaseActivity, R.anim.open_popup, 0).toBundle();
                    // The name goes through NewBaseActivity.capitalize, while image and video
                    // below are attached unchanged.
                    Intent intentPutExtra = new Intent(newBaseActivity, (Class<?>) NewChatThreadActivity.class).putExtra("name", NewBaseActivity.capitalize(this.name));
                    String str = this.image;
                    newBaseActivity.startActivity(intentPutExtra.putExtra("img", str).putExtra("vid", this.video), bundleExtra);
                    // Written after the chat screen is started; apply updates the in-memory
                    // preferences at once and writes to disk in the background.
                    newBaseActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("counts_changed", true).apply();
                } else if (this.action.equals("wave")) {
                    SharedPreferences sharedPreferences = newBaseActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    // Stored on the activity first because the a_2.s call below reads
                    // newBaseActivity.prefs rather than the local variable.
                    newBaseActivity.prefs = sharedPreferences;
                    // A missing "mystatus" defaults to "0", so a user with no stored status passes
                    // the first test; when the a_2.s check on "gender" also holds, the quick-match
                    // sheet and a likes upgrade popup replace the likes list.
                    if (sharedPreferences.getString("mystatus", "0").equals("0") && com.google.android.gms.internal.auth.a_2.s(newBaseActivity.prefs, "gender", "", "male")) {
                        QuickMatchFragment quickMatchFragment = new QuickMatchFragment();
                        com.google.android.gms.internal.auth.a_2.r(quickMatchFragment, newBaseActivity, quickMatchFragment);
                        newBaseActivity.openUpgradePopup("likes", "Android_LikesYou_Inapp", "", "", "");
                    } else {
                        // Otherwise the likes list opens with an empty argument bundle.
                        BlurredLikesFragment likesYouFragment2 = new BlurredLikesFragment();
                        likesYouFragment2.setArguments(new Bundle());
                        newBaseActivity.showFragment(likesYouFragment2);
                    }
                } else if (this.action.equals("contact") || this.action.equals("contact_accept") || this.action.equals("inbmsg")) {
                    // Arguments carry "deeplink" set to false; the "messages" count type below
                    // builds the same bundle.
                    InboxFragment2 inboxFragment2 = new InboxFragment2();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("deeplink", false);
                    inboxFragment2.setArguments(bundle);
                    newBaseActivity.showFragment(inboxFragment2);
                } else if (this.action.equals("visiter") && !this.source.toLowerCase().contains("amplifier") && !this.name.toLowerCase().contains("amplifier")) {
                    SharedPreferences sharedPreferences2 = newBaseActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    newBaseActivity.prefs = sharedPreferences2;
                    // Same status and gender gate as "wave", but the popup uses the visitors
                    // arguments instead of the likes ones.
                    if (sharedPreferences2.getString("mystatus", "0").equals("0") && com.google.android.gms.internal.auth.a_2.s(newBaseActivity.prefs, "gender", "", "male")) {
                        QuickMatchFragment quickMatchFragment2 = new QuickMatchFragment();
                        com.google.android.gms.internal.auth.a_2.r(quickMatchFragment2, newBaseActivity, quickMatchFragment2);
                        newBaseActivity.openUpgradePopup("visitors", "Android_Visitor_Inapp", "", "", "");
                    } else {
                        // Visitors list, opened when the gate above does not hold.
                        VisitorsFragment2 visitorsFragment2 = new VisitorsFragment2();
                        visitorsFragment2.setArguments(new Bundle());
                        newBaseActivity.showFragment(visitorsFragment2);
                    }
                } else if (this.action.equals("revisiter")) {
                    // Unlike "visiter", "revisiter" is never redirected to the amplifier screen,
                    // whatever source or name contain.
                    SharedPreferences sharedPreferences3 = newBaseActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    newBaseActivity.prefs = sharedPreferences3;
                    if (sharedPreferences3.getString("mystatus", "0").equals("0") && com.google.android.gms.internal.auth.a_2.s(newBaseActivity.prefs, "gender", "", "male")) {
                        QuickMatchFragment quickMatchFragment3 = new QuickMatchFragment();
                        com.google.android.gms.internal.auth.a_2.r(quickMatchFragment3, newBaseActivity, quickMatchFragment3);
                        newBaseActivity.openUpgradePopup("visitors", "Android_Visitor_Inapp", "", "", "");
                    } else {
                        VisitorsFragment2 visitorsFragment22 = new VisitorsFragment2();
                        visitorsFragment22.setArguments(new Bundle());
                        newBaseActivity.showFragment(visitorsFragment22);
                    }
                } else if (this.action.equals("amplifier") || (this.action.equals("visiter") && (this.source.toLowerCase().contains("amplifier") || this.name.toLowerCase().contains("amplifier")))) {
                    newBaseActivity.startActivity(new Intent(newBaseActivity, (Class<?>) AmplifierActivity.class), ActivityOptions.makeCustomAnimation(newBaseActivity, R.anim.open_popup, 0).toBundle());
                } else if (this.action.equals("buy_messages")) {
                    // Starts the message purchase screen with the same popup animation as the chat
                    // screen.
                    newBaseActivity.startActivity(new Intent(newBaseActivity, (Class<?>) BuyMoreMessagesActivity.class), ActivityOptions.makeCustomAnimation(newBaseActivity, R.anim.open_popup, 0).toBundle());
                } else if (this.action.equals("visit_upgrade")) {
                    // Opens the upgrade popup directly, with no status gate and no list screen
                    // behind it.
                    newBaseActivity.openUpgradePopup("visitors", "Android_Visit_3min", "", "", "");
                } else if (this.action.equals("like_upgrade")) {
                    // Same as "visit_upgrade" but with the likes arguments.
                    newBaseActivity.openUpgradePopup("likes", "Android_Like_3min", "", "", "");
                } else if (this.action.equals("qsearch")) {
                    // Plain explore screen; "fmc" below opens the same fragment with its "fmc"
                    // argument set to true.
                    ExploreFragment exploreFragment = new ExploreFragment();
                    exploreFragment.setArguments(new Bundle());
                    newBaseActivity.showFragment(exploreFragment);
                } else if (this.action.equals("fmc")) {
                    ExploreFragment exploreFragment2 = new ExploreFragment();
                    Bundle bundle2 = new Bundle();
                    bundle2.putBoolean("fmc", true);
                    exploreFragment2.setArguments(bundle2);
                    newBaseActivity.showFragment(exploreFragment2);
                } else if (this.action.equals("nocount")) {
                    // countType is read only inside this branch, so it may be null for other
                    // actions, but a null here throws NullPointerException.
                    if (this.countType.equals("visitors")) {
                        SharedPreferences sharedPreferences4 = newBaseActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        newBaseActivity.prefs = sharedPreferences4;
                        // Same gate as the "visiter" branch, so "nocount" with "visitors" behaves
                        // like a visitor notification.
                        if (sharedPreferences4.getString("mystatus", "0").equals("0") && com.google.android.gms.internal.auth.a_2.s(newBaseActivity.prefs, "gender", "", "male")) {
                            QuickMatchFragment quickMatchFragment4 = new QuickMatchFragment();
                            com.google.android.gms.internal.auth.a_2.r(quickMatchFragment4, newBaseActivity, quickMatchFragment4);
                            newBaseActivity.openUpgradePopup("visitors", "Android_Visitor_Inapp", "", "", "");
                        } else {
                            VisitorsFragment2 visitorsFragment23 = new VisitorsFragment2();
                            visitorsFragment23.setArguments(new Bundle());
                            newBaseActivity.showFragment(visitorsFragment23);
                        }
                    } else if (this.countType.equals("likesyou")) {
                        SharedPreferences sharedPreferences5 = newBaseActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        newBaseActivity.prefs = sharedPreferences5;
                        // Same gate as "wave", so "nocount" with "likesyou" behaves like a likes
                        // notification.
                        if (sharedPreferences5.getString("mystatus", "0").equals("0") && com.google.android.gms.internal.auth.a_2.s(newBaseActivity.prefs, "gender", "", "male")) {
                            QuickMatchFragment quickMatchFragment5 = new QuickMatchFragment();
                            com.google.android.gms.internal.auth.a_2.r(quickMatchFragment5, newBaseActivity, quickMatchFragment5);
                            newBaseActivity.openUpgradePopup("likes", "Android_LikesYou_Inapp", "", "", "");
                        } else {
                            BlurredLikesFragment likesYouFragment22 = new BlurredLikesFragment();
                            likesYouFragment22.setArguments(new Bundle());
                            newBaseActivity.showFragment(likesYouFragment22);
                        }
                    } else if (this.countType.equals("interestbooster")) {
                        InterestBoosterFragment interestBoosterFragment = new InterestBoosterFragment();
                        interestBoosterFragment.setArguments(new Bundle());
                        newBaseActivity.showFragment(interestBoosterFragment);
                    } else if (this.countType.equals("messages")) {
                        InboxFragment2 inboxFragment22 = new InboxFragment2();
                        Bundle bundle3 = new Bundle();
                        bundle3.putBoolean("deeplink", false);
                        inboxFragment22.setArguments(bundle3);
                        newBaseActivity.showFragment(inboxFragment22);
                    } else if (this.countType.equals("myprofile")) {
                        // Unlike the other count types this starts an activity for a result with
                        // request code 7878, so the outcome returns to NewBaseActivity's
                        // onActivityResult under that code.
                        newBaseActivity.startActivityForResult(new Intent(newBaseActivity, (Class<?>) MyDetailsActivity.class), 7878, ActivityOptions.makeCustomAnimation(newBaseActivity, R.anim.open_popup, 0).toBundle());
                    } else if (this.countType.equals("upgrade")) {
                        // Shows the quick-match sheet with the general upgrade popup and skips the
                        // status gate used for visitors and likes.
                        QuickMatchFragment quickMatchFragment6 = new QuickMatchFragment();
                        com.google.android.gms.internal.auth.a_2.r(quickMatchFragment6, newBaseActivity, quickMatchFragment6);
                        newBaseActivity.openUpgradePopup("likes", "Android_Upgrade_Inapp", "", "", "");
                    } else if (this.countType.equalsIgnoreCase("settings")) {
                        SettingsFragment2 settingsFragment2 = new SettingsFragment2();
                        settingsFragment2.setArguments(new Bundle());
                        newBaseActivity.showFragment(settingsFragment2);
                    } else if (this.countType.equalsIgnoreCase("myorders")) {
                        SettingsFragment2 settingsFragment22 = new SettingsFragment2();
                        Bundle bundle4 = new Bundle();
                        // Same fragment as "settings", differing only in the "from" argument set
                        // to "retry".
                        bundle4.putString("from", "retry");
                        settingsFragment22.setArguments(bundle4);
                        newBaseActivity.showFragment(settingsFragment22);
                    } else if (this.countType.equals("home")) {
                        // Shows only the quick-match sheet, with no popup.
                        QuickMatchFragment quickMatchFragment7 = new QuickMatchFragment();
                        com.google.android.gms.internal.auth.a_2.r(quickMatchFragment7, newBaseActivity, quickMatchFragment7);
                    } else if (this.countType.equals("online")) {
                        OnlineUsersFragment onlineUsersFragment = new OnlineUsersFragment();
                        onlineUsersFragment.setArguments(new Bundle());
                        // A countType matching none of these branches opens nothing.
                        newBaseActivity.showFragment(onlineUsersFragment);
                    }
                }
                // Returns after every mode 0 action, whether or not a branch matched.
                return;
            default:
                // Any mode other than 0 lands here; an activity that is not an OldBaseActivity
                // throws ClassCastException.
                OldBaseActivity oldBaseActivity = (OldBaseActivity) this.activity;
                int i2 = OldBaseActivity.DEFAULT_FLAG;
                toasts.NotificationToast.prepare();
                if (this.action.equals("message") || this.action.equals("mutual") || this.action.equals("suggest") || this.action.equals("superlike")) {
                    android.os.Bundle bundleExtra3 = ActivityOptions.makeCustomAnimation(oldBaseActivity, R.anim.open_popup, 0).toBundle();
                    // Mirrors mode 0 but opens ChatThreadActivity and capitalizes through
                    // OldBaseActivity.capitalize.
                    Intent intentPutExtra3 = new Intent(oldBaseActivity, (Class<?>) ChatThreadActivity.class).putExtra("name", OldBaseActivity.capitalize(this.name));
                    String str3 = this.image;
                    oldBaseActivity.startActivity(intentPutExtra3.putExtra("img", str3).putExtra("vid", this.video), bundleExtra3);
                    // Flags the counts as changed, as in mode 0.
                    oldBaseActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("counts_changed", true).apply();
                } else if (this.action.equals("wave")) {
                    SharedPreferences sharedPreferences6 = oldBaseActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    // Assigned before the check because a_2.s reads oldBaseActivity.prefs.
                    oldBaseActivity.prefs = sharedPreferences6;
                    if (sharedPreferences6.getString("mystatus", "0").equals("0") && com.google.android.gms.internal.auth.a_2.s(oldBaseActivity.prefs, "gender", "", "male")) {
                        // This branch uses QuickMatchFragment2 shown through
                        // ViewHelper.showSheetFragment where mode 0 uses QuickMatchFragment and
                        // a_2.r.
                        QuickMatchFragment2 quickMatchFragment22 = new QuickMatchFragment2();
                        ViewHelper.showSheetFragment(quickMatchFragment22, oldBaseActivity, quickMatchFragment22);
                        oldBaseActivity.openUpgradePopup("likes", "Android_LikesYou_Inapp", "", "", "");
                    } else {
                        // LikesYouFragment here stands where mode 0 opens BlurredLikesFragment.
                        LikesYouFragment likesYouFragment3 = new LikesYouFragment();
                        likesYouFragment3.setArguments(new Bundle());
                        oldBaseActivity.showFragment(likesYouFragment3);
                    }
                } else if (this.action.equals("contact") || this.action.equals("contact_accept") || this.action.equals("inbmsg")) {
                    // InboxFragment rather than InboxFragment2, with the same "deeplink" false
                    // argument.
                    InboxFragment inboxFragment3 = new InboxFragment();
                    Bundle bundle5 = new Bundle();
                    bundle5.putBoolean("deeplink", false);
                    inboxFragment3.setArguments(bundle5);
                    oldBaseActivity.showFragment(inboxFragment3);
                } else if (this.action.equals("visiter") && !this.source.toLowerCase().contains("amplifier") && !this.name.toLowerCase().contains("amplifier")) {
                    SharedPreferences sharedPreferences7 = oldBaseActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    oldBaseActivity.prefs = sharedPreferences7;
                    if (sharedPreferences7.getString("mystatus", "0").equals("0") && com.google.android.gms.internal.auth.a_2.s(oldBaseActivity.prefs, "gender", "", "male")) {
                        QuickMatchFragment2 quickMatchFragment23 = new QuickMatchFragment2();
                        ViewHelper.showSheetFragment(quickMatchFragment23, oldBaseActivity, quickMatchFragment23);
                        oldBaseActivity.openUpgradePopup("visitors", "Android_Visitor_Inapp", "", "", "");
                    } else {
                        // VisitorsFragment rather than the VisitorsFragment2 used in mode 0.
                        VisitorsFragment visitorsFragment3 = new VisitorsFragment();
                        visitorsFragment3.setArguments(new Bundle());
                        oldBaseActivity.showFragment(visitorsFragment3);
                    }
                } else if (this.action.equals("revisiter")) {
                    SharedPreferences sharedPreferences8 = oldBaseActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    oldBaseActivity.prefs = sharedPreferences8;
                    if (sharedPreferences8.getString("mystatus", "0").equals("0") && com.google.android.gms.internal.auth.a_2.s(oldBaseActivity.prefs, "gender", "", "male")) {
                        QuickMatchFragment2 quickMatchFragment24 = new QuickMatchFragment2();
                        ViewHelper.showSheetFragment(quickMatchFragment24, oldBaseActivity, quickMatchFragment24);
                        oldBaseActivity.openUpgradePopup("visitors", "Android_Visitor_Inapp", "", "", "");
                    } else {
                        VisitorsFragment visitorsFragment4 = new VisitorsFragment();
                        visitorsFragment4.setArguments(new Bundle());
                        oldBaseActivity.showFragment(visitorsFragment4);
                    }
                } else if (this.action.equals("amplifier") || (this.action.equals("visiter") && (this.source.toLowerCase().contains("amplifier") || this.name.toLowerCase().contains("amplifier")))) {
                    oldBaseActivity.startActivity(new Intent(oldBaseActivity, (Class<?>) AmplifierActivity.class), ActivityOptions.makeCustomAnimation(oldBaseActivity, R.anim.open_popup, 0).toBundle());
                } else if (this.action.equals("buy_messages")) {
                    oldBaseActivity.startActivity(new Intent(oldBaseActivity, (Class<?>) BuyMoreMessagesActivity.class), ActivityOptions.makeCustomAnimation(oldBaseActivity, R.anim.open_popup, 0).toBundle());
                } else if (this.action.equals("visit_upgrade")) {
                    oldBaseActivity.openUpgradePopup("visitors", "Android_Visit_3min", "", "", "");
                } else if (this.action.equals("like_upgrade")) {
                    oldBaseActivity.openUpgradePopup("likes", "Android_Like_3min", "", "", "");
                } else if (this.action.equals("qsearch")) {
                    // Both modes share ExploreFragment, InterestBoosterFragment and
                    // SettingsFragment2.
                    ExploreFragment exploreFragment3 = new ExploreFragment();
                    exploreFragment3.setArguments(new Bundle());
                    oldBaseActivity.showFragment(exploreFragment3);
                } else if (this.action.equals("fmc")) {
                    ExploreFragment exploreFragment4 = new ExploreFragment();
                    Bundle bundle6 = new Bundle();
                    bundle6.putBoolean("fmc", true);
                    exploreFragment4.setArguments(bundle6);
                    oldBaseActivity.showFragment(exploreFragment4);
                } else if (this.action.equals("nocount")) {
                    if (this.countType.equals("visitors")) {
                        SharedPreferences sharedPreferences9 = oldBaseActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        oldBaseActivity.prefs = sharedPreferences9;
                        if (sharedPreferences9.getString("mystatus", "0").equals("0") && com.google.android.gms.internal.auth.a_2.s(oldBaseActivity.prefs, "gender", "", "male")) {
                            QuickMatchFragment2 quickMatchFragment25 = new QuickMatchFragment2();
                            ViewHelper.showSheetFragment(quickMatchFragment25, oldBaseActivity, quickMatchFragment25);
                            oldBaseActivity.openUpgradePopup("visitors", "Android_Visitor_Inapp", "", "", "");
                        } else {
                            VisitorsFragment visitorsFragment5 = new VisitorsFragment();
                            visitorsFragment5.setArguments(new Bundle());
                            oldBaseActivity.showFragment(visitorsFragment5);
                        }
                    } else if (this.countType.equals("likesyou")) {
                        SharedPreferences sharedPreferences10 = oldBaseActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        oldBaseActivity.prefs = sharedPreferences10;
                        if (sharedPreferences10.getString("mystatus", "0").equals("0") && com.google.android.gms.internal.auth.a_2.s(oldBaseActivity.prefs, "gender", "", "male")) {
                            QuickMatchFragment2 quickMatchFragment26 = new QuickMatchFragment2();
                            ViewHelper.showSheetFragment(quickMatchFragment26, oldBaseActivity, quickMatchFragment26);
                            oldBaseActivity.openUpgradePopup("likes", "Android_LikesYou_Inapp", "", "", "");
                        } else {
                            LikesYouFragment likesYouFragment4 = new LikesYouFragment();
                            likesYouFragment4.setArguments(new Bundle());
                            oldBaseActivity.showFragment(likesYouFragment4);
                        }
                    } else if (this.countType.equals("interestbooster")) {
                        InterestBoosterFragment interestBoosterFragment2 = new InterestBoosterFragment();
                        interestBoosterFragment2.setArguments(new Bundle());
                        oldBaseActivity.showFragment(interestBoosterFragment2);
                    } else if (this.countType.equals("messages")) {
                        InboxFragment inboxFragment4 = new InboxFragment();
                        Bundle bundle7 = new Bundle();
                        bundle7.putBoolean("deeplink", false);
                        inboxFragment4.setArguments(bundle7);
                        oldBaseActivity.showFragment(inboxFragment4);
                    } else if (this.countType.equals("myprofile")) {
                        // Where mode 0 starts MyDetailsActivity for a result, this branch shows
                        // MyDetailsFragment inside the activity, so no request code is involved.
                        MyDetailsFragment myDetailsFragment = new MyDetailsFragment();
                        myDetailsFragment.setArguments(new Bundle());
                        oldBaseActivity.showFragment(myDetailsFragment);
                    } else if (this.countType.equals("upgrade")) {
                        QuickMatchFragment2 quickMatchFragment27 = new QuickMatchFragment2();
                        ViewHelper.showSheetFragment(quickMatchFragment27, oldBaseActivity, quickMatchFragment27);
                        oldBaseActivity.openUpgradePopup("likes", "Android_Upgrade_Inapp", "", "", "");
                    } else if (this.countType.equalsIgnoreCase("settings")) {
                        SettingsFragment2 settingsFragment23 = new SettingsFragment2();
                        settingsFragment23.setArguments(new Bundle());
                        oldBaseActivity.showFragment(settingsFragment23);
                    } else if (this.countType.equalsIgnoreCase("myorders")) {
                        SettingsFragment2 settingsFragment24 = new SettingsFragment2();
                        Bundle bundle8 = new Bundle();
                        bundle8.putString("from", "retry");
                        settingsFragment24.setArguments(bundle8);
                        oldBaseActivity.showFragment(settingsFragment24);
                    } else if (this.countType.equals("home")) {
                        // Shows only the quick-match sheet, as in mode 0.
                        QuickMatchFragment2 quickMatchFragment28 = new QuickMatchFragment2();
                        ViewHelper.showSheetFragment(quickMatchFragment28, oldBaseActivity, quickMatchFragment28);
                    } else if (this.countType.equals("online")) {
                        // OnlineUsersFragment2 here, against OnlineUsersFragment in mode 0.
                        OnlineUsersFragment2 onlineUsersFragment2 = new OnlineUsersFragment2();
                        onlineUsersFragment2.setArguments(new Bundle());
                        oldBaseActivity.showFragment(onlineUsersFragment2);
                    }
                }
                // Returns after every action in this mode, matched or not.
                return;
        }
    }
}
