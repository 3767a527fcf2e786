/*
 * Drives the home screen end to end through a Host. Each test sets up server state with Members
 * calls made as other members, signs one member in, issues text commands and searches the returned
 * screen dumps. Many tests then ask the server, again through Members, whether the app's action
 * took effect. Members.shown reads the text a dump shows for a view id, and Members.names turns a
 * list reply into a string the tests search for names. Some checks reach the current activity
 * directly for drawables, intents or WebView state that a dump does not carry.
 */
package home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.talvomex.R;

import start.Host;
import start.HostRunner;

/** The home screen's jobs, driven as a member would after log-in, against the stand-in server. */
@RunWith(HostRunner.class)
public class HomeTest {

    @Test
    public void matchesTabShowsMembersFromServer() throws Exception {
        String home = new Host().start().signIn("asha@members.example", "demo1234");
        assertTrue(home, home.contains("screen: com.talvomex.NewBaseActivity"));
        // The first card must show one of the three other members, whichever the server ranks
        // first.
        assertTrue(home, Members.shown(home, "show_profile_name").matches("meera|rahul|vikram"));
        // Each of the five tabs must appear as a bottom-navigation item, keyed by its view id.
        for (String tab : new String[] {"matches", "online", "likes", "visitors", "messages"}) {
            assertTrue(home, home.contains("[" + tab + "] (BottomNavigationItemView)"));
        }
    }

    @Test
    public void aCardsSendAMessageAsksAFreeMemberToUpgrade() throws Exception {
        Host host = new Host().start();
        host.signIn("asha@members.example", "demo1234");
        // taptext presses a view by its label; for a free member the card's send button opens the
        // upgrade popup instead of a chat.
        String upgrade = host.run("taptext Send a message");
        assertTrue(upgrade, upgrade.contains("screen: com.talvomex.UpgradePopupActivity") && upgrade.contains("[benefit_grey_title] Message anyone"));
    }

    @Test
    public void aLikeBackShowsTheMatchPopup() throws Exception {
        Host host = new Host().start();
        // The like is made after the host starts but before sign-in, so the liker is the first
        // card the liked member sees.
        Members.call("/api/like/", new JSONObject().put("vid", Members.login("rahul").getString("id")), Members.login("asha"));
        assertEquals("asha", Members.shown(host.signIn("rahul@members.example", "demo1234"), "show_profile_name"));
        host.run("tap play_like");
        String popup = host.run("wait 2000");
        // Liking back completes the pair, and the popup names the liker.
        assertTrue(popup, popup.contains("[bothlike_txt] It's a match! You and asha like each other") && popup.contains("[myname] asha"));
    }

    @Test
    public void aLikeBackFromLikesYouShowsTheMatchPopup() throws Exception {
        Host host = new Host().start();
        meeraLikesAshaAnew();
        host.signIn("asha@members.example", "demo1234");
        host.run("tap likes");
        // The first row's name is read instead of assumed, and the popup must name the same
        // member.
        String first = Members.shown(host.run("wait 2000"), "qmatch_name1"); // meera
        // Opens the first row's profile, waits for it to load, then likes back.
        for (String c : new String[] {"tap list_left", "wait 1000", "tap play_like"}) {
            host.run(c);
        }
        String popup = host.run("wait 3000");
        assertTrue(popup, popup.contains("[bothlike_txt] It's a match! You and " + first + " like each other"));
    }

    /** Meera's like of asha made the newest on asha's list, and neither matched, whatever the tests before did. */
    private static void meeraLikesAshaAnew() throws Exception {
        JSONObject asha = Members.login("asha");
        JSONObject meera = Members.login("meera");
        // Unmatching from both sides clears any pair that earlier tests left, so the like that
        // follows is the newest and does not already complete a match.
        Members.call("/api/chat/", new JSONObject().put("vid", meera.getString("id")).put("type", "chat").put("unmatch", "1"), asha);
        Members.call("/api/chat/", new JSONObject().put("vid", asha.getString("id")).put("type", "chat").put("unmatch", "1"), meera);
        Members.call("/api/like/", new JSONObject().put("vid", asha.getString("id")), meera);
    }

    @Test
    public void aProfileOpenedAgainAfterAMatchOffersNoLike() throws Exception {
        Host host = new Host().start();
        meeraLikesAshaAnew();
        host.signIn("asha@members.example", "demo1234");
        host.run("tap likes");
        // Likes back from the first row, lets the match popup show, closes it with back, then
        // opens the same row again.
        for (String c : new String[] {"wait 2000", "tap list_left", "wait 1000", "tap play_like", "wait 3000", "back", "tap list_left"}) {
            host.run(c);
        }
        String again = host.run("wait 2000");
        // Once the pair exists, the profile shows the paired message and no like button.
        assertTrue(again, again.contains("[message_onlikes] You've both paired") && !again.contains("[play_like]"));
    }

    @Test
    public void likeAndSkipReachTheServer() throws Exception {
        Host host = new Host().start();
        String first = Members.shown(host.signIn("vikram@members.example", "demo1234"), "show_profile_name");
        host.run("tap play_like");
        // After a like, the next card must show a different member.
        String second = Members.shown(host.run("wait 2000"), "show_profile_name");
        assertNotEquals(first, second);
        host.run("tap play_dislike");
        host.run("wait 2000");
        // The first card's member must now list the signed-in member among those who like them,
        // and the skip list must hold the second card.
        assertTrue(Members.names(Members.call("/api/likesyou/", new JSONObject(), Members.login(first))).contains("vikram"));
        assertTrue(Members.names(Members.call("/api/skips/", new JSONObject(), Members.login("vikram"))).contains(second));
    }

    @Test
    public void onlineRowOpensTheMembersProfileWithItsLikeStateAndRecordsTheVisit() throws Exception {
        Host host = new Host().start();
        JSONObject asha = Members.login("asha");
        JSONObject meera = Members.login("meera");
        // Mutual likes are made before sign-in, so the online profile opens in the paired state.
        Members.call("/api/like/", new JSONObject().put("vid", meera.getString("id")), asha);
        Members.call("/api/like/", new JSONObject().put("vid", asha.getString("id")), meera);
        host.signIn("asha@members.example", "demo1234");
        host.run("tap online");
        String online = host.run("wait 2000");
        assertEquals(online, "meera", Members.shown(online, "qmatch_name"));
        String profile = host.run("tap online_row");
        assertTrue(profile, profile.contains("screen: com.talvomex.NewOnlineShowProfileActivity"));
        assertEquals(profile, "meera", Members.shown(profile, "show_profile_name"));
        assertEquals(profile, "You've both paired", Members.shown(profile, "dates_des2"));
        // The wait gives the profile's visit time to reach the server before the visited member's
        // visitors list is read.
        host.run("wait 1000");
        assertTrue(Members.names(Members.call("/api/visitors/", new JSONObject(), meera)).contains("asha"));
    }

    @Test
    public void theProfileFromOnlineTakesTheLikeButtonColourTheHomeReplySends() throws Exception {
        Host host = new Host().start();
        Members.login("meera"); // online
        host.signIn("asha@members.example", "demo1234"); // the home reply's like_button_color, #ff4b6e, is stored
        host.run("tap online");
        host.run("wait 2000");
        String profile = host.run("tap online_row");
        assertTrue(profile, profile.contains("screen: com.talvomex.NewOnlineShowProfileActivity"));
        // The like button's background must be a GradientDrawable for this cast, and its stroke
        // colour is read through the Robolectric shadow.
        GradientDrawable border = (GradientDrawable) host.current().findViewById(R.id.play_like).getBackground();
        assertEquals(Color.parseColor("#ff4b6e"), shadowOf(border).getStrokeColor()); // set after the like icon's tint
    }

    @Test
    public void tabsOpenLikesVisitorsAndOnlineLists() throws Exception {
        JSONObject meera = Members.login("meera");
        String[] names = {"asha", "rahul", "vikram"};
        for (String name : names) {
            // Each of the three others both likes and visits the member, so all three must appear
            // in the likes, visitors and online lists.
            Members.call("/api/like/", new JSONObject().put("vid", meera.getString("id")), Members.login(name));
            Members.call("/api/visit/", new JSONObject().put("vid", meera.getString("id")), Members.login(name));
        }
        Host host = new Host().start();
        host.signIn("meera@members.example", "demo1234");
        host.run("tap likes");
        String likes = host.run("wait 2000");
        host.run("tap visitors");
        String visitors = host.run("wait 2000");
        host.run("tap online");
        String online = host.run("wait 2000");
        // The online title counts all three rows.
        assertTrue(online, online.contains("[actionbar_title] New and Online (3)"));
        for (String name : names) { // every row is drawn, not only those the first screenful holds
            assertTrue(likes, likes.contains(name));
            assertTrue(visitors, visitors.contains(name));
            assertTrue(online, online.contains("[qmatch_name] " + name));
        }
    }

    @Test
    public void searchPreferencesAreKeptAndTheCardsFollowThem() throws Exception {
        Host host = new Host().start();
        host.signIn("meera@members.example", "demo1234");
        host.run("tap my_preferences");
        String prefs = host.run("wait 1000");
        // Before any change the age range shows its full span of 18 to 70.
        assertTrue(prefs, prefs.contains("screen: com.talvomex.NewMyPreferencesActivity") && prefs.contains("[age_range] 18 to 70"));
        host.run("tap city_block");
        host.run("type search_box del"); // the search answers cities and leaves the member's own city as it was
        assertTrue(host.run("wait 1500").contains("[list_head] Did you mean"));
        assertEquals("New Delhi", Members.call("/api/myprofile/", new JSONObject(), Members.login("meera")).getString("mycity"));
        // With no text, the search box lists the cities to choose from.
        String cities = host.run("type search_box");
        assertTrue(cities, cities.contains("[popup_list_row] Ahmedabad, Gujarat")); // eight cities, one line each
        assertTrue(host.run("tap list_row").contains("[city_title] Mumbai")); // the first city offered
        host.run("tap submit_btn");
        String cards = host.run("wait 2000");
        // The cards follow the chosen city as soon as the preferences are submitted.
        assertEquals(cards, "rahul", Members.shown(cards, "show_profile_name")); // the member from Mumbai
        assertEquals("Mumbai", Members.call("/api/settings/", new JSONObject(), Members.login("meera")).getString("city"));
        host.run("tap my_preferences");
        assertTrue(host.run("wait 1000").contains("[city_title] Mumbai"));
        // One year below the age of the member shown for that city, for example 29 for a member of
        // 30, so the new upper bound leaves that member out.
        int younger = Integer.parseInt(Members.login("rahul").getString("age")) - 1;
        host.run("slide range_slider6 10 " + younger); // the slider keeps 18, its lowest age
        host.run("tap submit_btn");
        String none = host.run("wait 2000"); // the invite in place of the card
        // With the upper age below that member's age no card remains, and the invite shows
        // instead.
        assertTrue(none, none.contains("[invite_txt] No new members to meet right now") && !none.contains("[show_profile_name]"));
        host.run("tap my_preferences");
        String kept = host.run("wait 1000");
        // Reopening the preferences shows both kept values, the age range and the city.
        assertTrue(kept, kept.contains("[age_range] 18 to " + younger) && kept.contains("[city_title] Mumbai"));
        host.run("tap pref_toggle1"); // ticked means members without photos too
        assertTrue(host.run("state pref_toggle1").contains("state: pref_toggle1 off"));
        host.run("wait 1000");
        // Unticking the photo toggle is stored on the server as filter_photo 1.
        assertEquals(1, Members.call("/api/settings/", new JSONObject(), Members.login("meera")).getInt("filter_photo"));
    }

    /** A member's own list, opened from the profile's settings. */
    private static String myList(Host host, String who, String list) throws Exception {
        // Each list is reached through the profile menu, then settings, then the list's view id;
        // the one-second wait lets settings open before the tap.
        host.signIn(who + "@members.example", "demo1234");
        host.run("tap menu_profile");
        host.run("tap settings");
        host.run("wait 1000");
        host.run("tap " + list);
        return host.run("wait 2000");
    }

    @Test
    public void likedProfilesListsWhomILiked() throws Exception {
        Host host = new Host().start();
        Members.call("/api/like/", new JSONObject().put("vid", Members.login("vikram").getString("id")), Members.login("meera"));
        String liked = myList(host, "meera", "settings_liked_profiles");
        // Each row's text starts with the name followed by a comma, so the trailing ", " makes the
        // check match a whole name.
        assertTrue(liked, liked.contains("screen: com.talvomex.LikedActivity") && liked.contains("[liked_user_name] vikram, "));
        assertFalse(liked, liked.contains("rahul")); // whom I liked, not who likes me
    }

    @Test
    public void skippedProfilesAreSearchedByName() throws Exception {
        Host host = new Host().start();
        JSONObject asha = Members.login("asha");
        for (String name : new String[] {"rahul", "vikram"}) {
            // Both skips are made as the member who signs in, before the host signs in.
            Members.call("/api/dislike/", new JSONObject().put("vid", Members.login(name).getString("id")), asha);
        }
        String skipped = myList(host, "asha", "settings_skipped_profiles");
        assertTrue(skipped, skipped.contains("[liked_user_name] rahul, ") && skipped.contains("[liked_user_name] vikram, "));
        // Typing part of a name filters the list to the rows whose names contain it.
        host.run("type skip_search_box vik");
        String found = host.run("wait 2000");
        assertTrue(found, found.contains("[liked_user_name] vikram, ") && !found.contains("rahul"));
    }

    @Test
    public void aBlockedMemberIsListedAndUnblocked() throws Exception {
        Host host = new Host().start();
        JSONObject asha = Members.login("asha");
        // A report of type block puts the member on the block list before sign-in.
        Members.call("/api/reportuser/", new JSONObject().put("vid", Members.login("vikram").getString("id")).put("type", "block"), asha);
        String blocked = myList(host, "asha", "settings_unblock_users");
        assertTrue(blocked, blocked.contains("screen: com.talvomex.BlockedUsersActivity") && blocked.contains("[qmatch_name] vikram"));
        // On the blocked list, the play_superlike button unblocks the row.
        host.run("tap play_superlike");
        host.run("wait 1000");
        // An empty names string means the block list holds nobody.
        assertEquals("", Members.names(Members.call("/api/blocklist/", new JSONObject(), asha)));
    }

    @Test
    public void forwardSharesTheShownProfilesLink() throws Exception {
        Host host = new Host().start();
        String name = Members.shown(host.signIn("asha@members.example", "demo1234"), "show_profile_name");
        host.current().findViewById(R.id.forward_friend).performClick(); // the share sheet, read before the host goes on
        // The shadow's next started activity is the chooser, and its EXTRA_INTENT holds the send
        // intent that carries the text.
        Intent share = shadowOf(host.current()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // The text must name the shown card, and its link must carry that member's id as from and
        // the sharer as vname.
        assertTrue(text, text.startsWith("Have a look at " + name + " on TalvoMex: intent://app.example/?type=forward&from="
                + Members.login(name).getString("id") + "&vname=asha")); // the receiver reads "Recommended by" the sender
    }

    @Test
    public void aLikeFromAForwardedProfileReachesTheServer() throws Exception {
        Host host = new Host().start();
        host.signIn("vikram@members.example", "demo1234");
        // Opening the forwarded link shows the forwarded member's profile, and the three-second
        // wait lets it load.
        host.run("open intent://app.example/?type=forward&from=" + Members.login("rahul").getString("id") + "&vname=asha&image=x.png");
        host.run("wait 3000");
        host.run("tap play_like");
        host.run("wait 2000");
        // The like must reach the server as a like of the forwarded member.
        assertTrue(Members.names(Members.call("/api/likesyou/", new JSONObject(), Members.login("rahul"))).contains("vikram"));
    }

    @Test
    public void gameOpensFromTheQuickSearchScreen() throws Exception {
        Host host = new Host().start();
        host.signIn("asha@members.example", "demo1234");
        // the quick-search screen, as a link or notification of type qsearch opens it
        host.run("open https://www.app.example/?quackid=" + Members.login("asha").getString("id") + "&type=qsearch&campaign=qsearch_email");
        host.run("wait 4000");
        // The Games entry must list both games.
        String games = host.run("taptext Games");
        assertTrue(games, games.contains("[game_title] Quiz") && games.contains("[game_title] Memory"));
        String game = host.run("tap game_play");
        assertTrue(game, game.contains("screen: com.talvomex.GameWebViewActivity"));
        // Playing the first game loads its page into the screen's WebView, and the shadow reports
        // the last URL loaded.
        assertEquals("https://www.app-site.example/games/quiz/", shadowOf((android.webkit.WebView) host.current()
                .findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void quickSearchLinksSearchListsTheMembersThatMatchAnAgeFilter() throws Exception {
        Host host = new Host().start();
        String age = Members.login("vikram").getString("age"); // the members' ages differ
        host.signIn("rahul@members.example", "demo1234");
        host.run("open https://www.app.example/?quackid=" + Members.login("rahul").getString("id") + "&type=qsearch&campaign=qsearch_email");
        host.run("wait 4000");
        // Setting both ends of the age range to one age leaves only members of exactly that age.
        host.run("slide range_slider6 " + age + " " + age);
        host.run("tap search_btn");
        String found = host.run("wait 3000");
        assertEquals(found, "vikram", Members.shown(found, "show_profile_name"));
        // Both the name and the age of the only result must match that member.
        assertEquals(found, age, Members.shown(found, "show_profile_age"));
    }
}
