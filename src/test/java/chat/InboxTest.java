/*
 * Tests the inbox on both home screens: the Messages tab and its dropdown of tabs, unread dots and
 * badges, paging to the end of the list, unmatching and blocking from a thread's options, and
 * opening a chat from a push notification. Each test sets up members, likes and messages through
 * server calls, signs in through a Host and checks the screen dump, and where a change must reach
 * the server, also a call made as the other member. Some tests sign up members of their own so
 * that the changes they make do not alter the inboxes of members that other tests rely on.
 */
package chat;

import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

import start.Host;
import start.HostRunner;

import com.talvomex.R;

/** The Messages tab of the home screen lists the member's conversations from the stand-in server; a push for a message opens its chat. */
@RunWith(HostRunner.class)
public class InboxTest {

    @Test
    public void messagesTabListsTheConversations() throws Exception {
        Host host = new Host().start();
        Member meera = Member.logIn("meera");
        // The message is sent before sign-in, so the inbox's first load already holds it.
        meera.send(Member.logIn("vikram"), "Hello from Meera");
        host.signIn("vikram@members.example", "demo1234");
        host.run("tap messages");
        String inbox = host.run("wait 3000");
        assertTrue(inbox, inbox.contains("[title_txt] All Messages") && inbox.contains("[inbox_msg_title] meera")
                && inbox.contains("[inbox_msg_unread] Hello from Meera"));
    }

    @Test
    public void aMatchShowsInMutuallyMatchedAndOpensItsThread() throws Exception {
        Host host = new Host().start();
        Member asha = Member.logIn("asha");
        Member rahul = Member.logIn("rahul");
        rahul.like(asha);
        asha.like(rahul);
        host.signIn("asha@members.example", "demo1234");
        host.run("tap messages");
        host.run("wait 3000");
        host.run("tap mutual_matches");
        host.run("wait 3000");
        host.run("tap dropdownarrow"); // the tab closed the dropdown: the arrow opens it again
        host.run("tap mutual_matches"); // a second tap shows the rows already loaded
        String matched = host.run("wait 3000");
        // The match has no messages, so its row text must be the You like each other line.
        assertTrue(matched, matched.contains("[title_txt] Mutually Matched") && matched.contains("[inbox_msg_title] rahul")
                && matched.contains("[inbox_msg_unread] You like each other"));
        host.run("tap msg_list_item");
        String thread = host.run("wait 3000");
        assertTrue(thread, thread.contains("screen: com.talvomex.NewChatThreadActivity") && thread.contains("[chat_name] rahul"));
        // The thread's options menu (a popup) unmatches them, after asking.
        host.run("tap show_options");
        // The unmatch question is confirmed with the block_yes button.
        host.run("tap unmatch");
        host.run("tap block_yes");
        String unmatched = host.run("wait 2000");
        assertTrue(unmatched, unmatched.contains("[thankyou_title] Unmatched")
                && rahul.call("mutualmatches", new JSONObject()).getInt("success") == 2);
        host.run("back");
        // The second back returns to the inbox, which must then have dropped the row.
        host.run("back");
        String inbox = host.run("wait 2000");
        assertTrue(inbox, inbox.contains("[title_txt] Mutually Matched") && !inbox.contains("[inbox_msg_title] rahul"));
    }

    @Test
    public void theOlderHomesDrawerInboxOpensAMatchsThread() throws Exception {
        System.setProperty("stubserver.home", "old"); // the server names the older home, the drawer one
        // The property is cleared in finally, so a failed assertion cannot leave later tests on
        // the older home.
        try {
            Host host = new Host().start();
            Member asha = Member.logIn("asha");
            Member meera = Member.logIn("meera");
            meera.like(asha);
            asha.like(meera);
            String home = host.signIn("asha@members.example", "demo1234");
            // OldBaseActivity is the drawer home; its inbox is reached through menu_toggle and
            // then profile_inbox.
            assertTrue(home, home.contains("screen: com.talvomex.OldBaseActivity") && home.contains("[show_profile_name] "));
            host.run("tap menu_toggle");
            host.run("tap profile_inbox");
            host.run("wait 3000");
            host.run("tap mutual_matches");
            String matched = host.run("wait 3000");
            assertTrue(matched, matched.contains("[title_txt] Mutually Matched") && matched.contains("[inbox_msg_title] meera")
                    && !matched.contains("[inbox_msg_title] rahul"));
            // The tap's dump and the wait's dump are joined so the thread screen is found in
            // whichever one shows it.
            String thread = host.run("tap msg_list_item") + host.run("wait 3000");
            assertTrue(thread, thread.contains("screen: com.talvomex.ChatThreadActivity") && thread.contains("[chat_name] meera"));
        } finally {
            System.clearProperty("stubserver.home");
        }
    }

    @Test
    public void anUnreadMatchShowsTheDotAndReadingItLowersTheMatchedBadge() throws Exception {
        Host host = new Host().start();
        Member nisha = Member.signUp("nisha", "female"); // members of their own: the other tests' members keep their inboxes
        Member arjun = Member.signUp("arjun", "male");
        nisha.like(arjun);
        arjun.like(nisha);
        arjun.send(nisha, "Dinner on Friday?");
        host.signIn("nisha@members.example", "demo1234");
        host.run("tap messages");
        host.run("wait 3000");
        ListView list = host.current().findViewById(R.id.allmsg_list); // the conversation's row in All Messages, below the likes' row
        list.setSelection(list.getCount() - 1);
        String all = host.run("wait 300");
        // isShown is true only when the dot and every parent view are visible, not just the dot's
        // own flag.
        assertTrue(all, all.contains("[inbox_msg_title] arjun, ") && list.getChildAt(0).findViewById(R.id.unread_bluedoticon).isShown());
        host.run("tap mutual_matches");
        host.run("wait 3000");
        host.run("tap dropdownarrow");
        host.run("tap mutual_matches");
        host.run("wait 3000");
        String unread = host.run("tap dropdownarrow") + host.run("wait 1000"); // the counts stand in the dropdown
        assertTrue(unread, unread.contains("[inbox_msg_title] arjun, ") && unread.contains("[mm_count] 1")
                && host.current().findViewById(R.id.unread_bluedoticon).isShown());
        // Opening the thread marks the match read; after back, the mm_count badge must be gone and
        // the dot hidden.
        host.run("tap msg_list_item");
        host.run("wait 3000");
        host.run("back");
        String read = host.run("wait 2000");
        assertTrue(read, !read.contains("[mm_count]") && !host.current().findViewById(R.id.unread_bluedoticon).isShown());
    }

    @Test
    public void allMessagesListsTheMessagesAgainAfterAnotherTab() throws Exception {
        Host host = new Host().start();
        Member.logIn("meera").send(Member.logIn("vikram"), "Still there?");
        host.signIn("vikram@members.example", "demo1234");
        host.run("tap messages");
        host.run("wait 3000");
        host.run("tap requests");
        String suggestions = host.run("wait 3000");
        assertTrue(suggestions, suggestions.contains("[title_txt] Chat Requests and Suggestions") && !suggestions.contains("Still there?")
                && !suggestions.contains("[messages] All Messages")); // the tab closed the dropdown with its tabs
        host.run("tap dropdownarrow");
        String open = host.run("wait 1000");
        assertTrue(open, open.contains("[messages] All Messages"));
        host.current().findViewById(R.id.frame_container).findViewById(R.id.messages).performClick(); // the dropdown's tab, not the bottom bar's
        String all = host.run("wait 3000");
        assertTrue(all, all.contains("[title_txt] All Messages") && all.contains("[inbox_msg_unread] Still there?"));
    }

    @Test
    public void scrollingAllMessagesToItsEndListsEachConversationOnce() throws Exception {
        Host host = new Host().start();
        Member devika = Member.signUp("devika", "female"); // a member of her own, with more conversations than the screen shows
        // Ten senders give the list more conversations than one screen holds, so the scroll to its
        // end has a next page to ask for.
        for (String name : new String[] {"aman", "bhavin", "chetan", "dhruv", "eshan", "farhan", "gautam", "harsh", "ishaan", "jatin"}) {
            Member.signUp(name, "male").send(devika, "Hi from " + name);
        }
        host.signIn("devika@members.example", "demo1234");
        host.run("tap messages");
        host.run("wait 3000");
        ListView list = host.current().findViewById(R.id.allmsg_list);
        // Rows are counted before the scroll; the count must not change afterwards, since every
        // conversation is already loaded and a repeated page would add rows.
        int rows = list.getCount();
        list.setSelection(rows - 1); // the list's end asks for the next page
        String end = host.run("wait 3000");
        // With ten senders there must be at least 10 rows, and the first sender's row must be
        // reached at the end.
        assertTrue(end + " rows " + rows + " then " + list.getCount(), rows >= 10 && list.getCount() == rows && end.contains("[inbox_msg_title] aman, "));
    }

    @Test
    public void pushForAMessageOpensThatChat() throws Exception {
        Host host = new Host().start();
        Member meera = Member.logIn("meera");
        Member vikram = Member.logIn("vikram");
        meera.send(vikram, "Are you free on Sunday?");
        host.signIn("vikram@members.example", "demo1234");
        // Sent after sign-in; the notification line in the reply shows the nick and text fields of
        // the push.
        String pushed = host.run("push to=" + vikram.id + " type=reminder screen=inbox vid=" + meera.id
                + " nick=meera text=Are you free on Sunday? image=" + meera.id + ".png");
        assertTrue(pushed, pushed.contains("notification 1: meera | Are you free on Sunday?"));
        // Taps the first notification listed, which must open the sender's thread.
        host.run("notification 1");
        String chat = host.run("wait 4000");
        assertTrue(chat, chat.contains("screen: com.talvomex.NewChatThreadActivity") && chat.contains("Are you free on Sunday?"));
    }

    @Test
    public void aBlockFromTheThreadsOptionsReachesTheServer() throws Exception {
        Host host = new Host().start();
        Member tara = Member.signUp("tara", "female"); // members of their own: the other tests' members stay unblocked
        Member kiran = Member.signUp("kiran", "male");
        tara.like(kiran);
        kiran.like(tara);
        kiran.send(tara, "Hello Tara");
        host.signIn("tara@members.example", "demo1234");
        host.run("tap messages");
        host.run("wait 3000");
        ChatThreadTest.tapConversation(host, "kiran");
        // Run in order: let the thread load, open its options, choose block, then confirm.
        for (String c : new String[] {"wait 3000", "tap show_options", "tap block", "tap block_yes"}) {
            host.run(c);
        }
        String blocked = host.run("wait 3000");
        // Checked both in the notice on screen and in the server's blocklist of the member who
        // blocked.
        assertTrue(blocked, blocked.contains("kiran is blocked") && tara.call("blocklist", new JSONObject()).toString().contains(kiran.id));
    }
}
