/*
 * Covers sending from each chat screen: the inbox thread of a match, the older thread reached from
 * an amplifier visitor's profile, random chat paired through the server, and the left-chat screen
 * driven directly through Robolectric with a broadcast. The end-to-end tests sign in through a
 * Host, set up members through server calls, act with text commands such as tap, type and wait,
 * and assert on the screen dump and on the conversation the server stores. tapConversation is
 * shared with the other chat test classes.
 */
package chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import start.Host;
import start.HostRunner;

import com.talvomex.LeftChatActivity1;
import com.talvomex.R;
import com.talvomex.RandomChatActivity;

/** From the Messages tab a member opens a conversation and answers; the stand-in server stores the answer. */
@RunWith(HostRunner.class)
public class ChatThreadTest {

    @Test
    public void memberOpensTheThreadAndSendsAMessage() throws Exception {
        Host host = new Host().start();
        Member asha = Member.logIn("asha");
        Member rahul = Member.logIn("rahul");
        rahul.like(asha);
        asha.like(rahul);
        // A member writes only with a profile photo (the thread's chat_photo_upload_count).
        asha.call("uploadphoto", new JSONObject().put("photo", "https://imgassets.sample-app.example/p/asha-1.jpg"));
        // Two messages in a known order, so the thread check can prove the older one is shown
        // first.
        rahul.send(asha, "Hi Asha, we matched!");
        rahul.send(asha, "Hi Asha, coffee on Saturday?");
        host.signIn("asha@members.example", "demo1234");
        host.run("tap messages");
        String inbox0 = host.run("wait 3000"); // the badges: one conversation unread (a match's), one like
        assertTrue(inbox0, inbox0.contains("[msg_count] 2") && inbox0.contains("[mm_count] 1") && !inbox0.contains("[req_count]"));
        tapConversation(host, "rahul");
        String thread = host.run("wait 3000");
        // Comparing indexOf positions in the dump checks that the older message is drawn above the
        // newer one.
        assertTrue(thread, thread.contains("screen: com.talvomex.NewChatThreadActivity") && thread.contains("[chat_name] rahul")
                && thread.indexOf("Hi Asha, we matched!") >= 0 && thread.indexOf("Hi Asha, we matched!") < thread.indexOf("Hi Asha, coffee on Saturday?"));
        // A match's thread tells them they like each other; the line's info icon says what that allows.
        String info = host.run("tap bothlike_box");
        assertTrue(info, info.contains("screen: com.talvomex.ChatInfoPopup") && info.contains("[pop_msg] You both liked each other"));
        // Closes the info popup so the thread's chat box can be typed into again.
        host.run("back");
        host.run("type edittext_chatbox Sure, at ten");
        host.run("tap chat_send_btn");
        String after = host.run("wait 2000");
        // The sent text must appear in a frnd_chat_msg row and no longer in edittext_chatbox, so
        // the box was cleared after sending.
        assertTrue(after, after.contains("[frnd_chat_msg] Sure, at ten") && !after.contains("[edittext_chatbox] Sure")
                && after.indexOf("Hi Asha, coffee on Saturday?") < after.indexOf("Sure, at ten")); // oldest to newest, as loaded and as written
        // Read from the other member's side, so this proves the server stored the reply, not only
        // the local list.
        JSONArray stored = rahul.call("conversation", new JSONObject().put("vid", asha.id)).getJSONArray("chatlist");
        assertTrue(stored.toString(), stored.toString().contains("Sure, at ten"));
        // Back in the inbox the conversation's row shows the reply as its last message.
        host.run("back");
        ListView list = host.current().findViewById(R.id.allmsg_list);
        // Scrolls the inbox to its top so the first rows are laid out and show up in the next
        // dump.
        list.setSelection(0);
        String inbox = host.run("wait 1000");
        assertTrue(inbox, inbox.contains("[inbox_msg_unread] You: Sure, at ten"));
    }

    @Test
    public void theOlderThreadScreenOfAnAmplifierVisitorsMatchShowsTheConversationAndSends() throws Exception {
        Host host = new Host().start();
        Member asha = Member.logIn("asha");
        Member meera = Member.logIn("meera");
        // The visit puts this member among the visitors the amplifier screen lists.
        meera.call("visit", new JSONObject().put("vid", asha.id));
        meera.like(asha);
        // A like from one side only; tapping play_like later is the like back that makes the
        // match.
        meera.send(asha, "Hi Asha, meera here");
        asha.call("uploadphoto", new JSONObject().put("photo", "https://imgassets.sample-app.example/p/asha-1.jpg"));
        host.signIn("asha@members.example", "demo1234");
        // The link carries type=amplifier, and the following taps go from that screen's views_icon
        // to the visitors list.
        host.run("open https://www.app.example/?quackid=" + asha.id + "&type=amplifier&campaign=amplifier_email&from=" + asha.id);
        host.run("wait 3000");
        host.run("tap views_icon");
        host.run("wait 3000");
        host.run("taprow visitors_list 0"); // meera's profile, liked back: a match, whose Send message opens the thread
        host.run("wait 3000");
        host.run("tap play_like");
        host.run("wait 3000");
        host.run("tap send_msg");
        String thread = host.run("wait 3000");
        // This path opens ChatThreadActivity, not NewChatThreadActivity, and the partner's message
        // is shown as a user_chat_msg row.
        assertTrue(thread, thread.contains("screen: com.talvomex.ChatThreadActivity") && thread.contains("[user_chat_msg] Hi Asha, meera here"));
        host.run("type edittext_chatbox Hello Meera");
        host.run("tap chat_send_btn");
        String sent = host.run("wait 2000");
        // Checked both on screen and in the partner's copy of the conversation on the server.
        assertTrue(sent, sent.contains("[frnd_chat_msg] Hello Meera")
                && meera.call("conversation", new JSONObject().put("vid", asha.id)).getJSONArray("chatlist").toString().contains("Hello Meera"));
    }

    @Test
    public void randomChatPairsTwoMembersPassesAMessageAndEnds() throws Exception {
        Host host = new Host().start();
        Member vikram = Member.logIn("vikram");
        // heard is read again and again later, so listening starts before the app sends anything.
        List<JSONObject> heard = vikram.listen();
        vikram.call("uploadphoto", new JSONObject().put("photo", "https://imgassets.sample-app.example/p/vikram-1.jpg"));
        // my_ctoken is the token the later random_chat calls use to act as this member in the
        // pairing.
        String token = vikram.call("random_chat", new JSONObject()).getString("my_ctoken"); // vikram waits for someone to chat with
        host.signIn("asha@members.example", "demo1234");
        host.run("tap online");
        host.run("wait 3000");
        host.run("tap random_chat_layout");
        String paired = host.run("wait 3000");
        assertTrue(paired, paired.contains("screen: com.talvomex.RandomChatActivity") && paired.contains("[chat_name] vikram, ")
                && paired.contains("[chat_profilepic] (LocalPreferredDraweeView) image https://imgassets.sample-app.example/p/vikram-1.jpg"));
        host.run("type edittext_chatbox Hi Vikram");
        host.run("tap chat_send_btn");
        // Polls up to 50 times with 100 ms waits, about 5 s, until the heard events hold the text;
        // the assert after it reports the whole list if it never came.
        for (int i = 0; i < 50 && !heard.toString().contains("\"text\":\"Hi Vikram\""); i++) host.run("wait 100");
        assertTrue(heard.toString(), heard.toString().contains("\"text\":\"Hi Vikram\""));
        // vikram's app answers as it sends (the reply, then the event to asha's room); asha sees it.
        vikram.call("random_chat", new JSONObject().put("type", "chat").put("mytoken", token).put("message", "Hi Asha"));
        // The event's mdfid is read from the RandomChatActivity on screen, which ties the event to
        // the chat shown there.
        vikram.call("random_chat", new JSONObject().put("type", "emit").put("mytoken", token).put("object", new JSONObject()
                .put("type", "random_chat").put("message", "chat").put("text", "Hi Asha").put("mdfid", ((RandomChatActivity) host.current()).mdfId).toString()));
        host.run("wait 2000");
        ListView chat = host.current().findViewById(R.id.inbox_chat_list); // asha scrolls to the newest message
        chat.setSelection(chat.getCount() - 1);
        String shown = host.run("wait 500");
        assertTrue(shown, shown.contains("Hi Asha"));
        // vikram leaving ends the chat for asha, who looks for someone else.
        vikram.call("random_chat", new JSONObject().put("type", "disconnect").put("mytoken", token));
        String ended = host.run("wait 3000");
        // The title goes back to Random Chat and the partner's name is gone once the partner
        // disconnects.
        assertTrue(ended, ended.contains("[chat_name] Random Chat") && !ended.contains("[chat_name] vikram, "));
    }

    @Test
    public void theLeftChatScreenShowsTheServersEchoOfMyOwnMessage() throws Exception {
        // The stored username equals the broadcast's nick, which makes the echoed message this
        // member's own.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", 0).edit().putString("username", "asha").commit();
        // Built and taken to the resumed state by Robolectric, with no Host; name is the partner
        // whose chat opens.
        LeftChatActivity1 chat = Robolectric.buildActivity(LeftChatActivity1.class, new Intent().putExtra("name", "rahul")).setup().get();
        // The result extra is the chat event's JSON text; setPackage limits the broadcast to this
        // app's receivers.
        chat.sendBroadcast(new Intent("com.talvomex").setPackage(chat.getPackageName()).putExtra("result", new JSONObject().put("type", "chat")
                .put("nick", "asha").put("to", "rahul").put("text", "Hi Rahul").put("date", "10:00").put("mes_id", "7").put("channel", "rahul").toString()));
        // Runs the queued main-thread work so the receiver has handled the broadcast before the
        // row count is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one row, so the echo of one's own message is listed once.
        assertEquals(1, ((ListView) chat.findViewById(R.id.chat_list_view)).getAdapter().getCount());
    }

    @Test
    public void theLeftChatScreensRepeatingTimerEndsWithTheScreen() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", 0).edit().putString("username", "asha").commit();
        // The controller is kept so the screen can later be taken through pause, stop and destroy.
        ActivityController<LeftChatActivity1> controller = Robolectric.buildActivity(LeftChatActivity1.class, new Intent().putExtra("name", "rahul")).setup();
        LeftChatActivity1 chat = controller.get();
        View progress = chat.findViewById(R.id.chat_progress_bar);
        // Waits up to 100 rounds of 100 ms, about 10 s, for the progress bar to hide, idling the
        // main looper each round so the conversation's reply is applied.
        for (int i = 0; i < 100 && progress.getVisibility() == View.VISIBLE; i++) { // the conversation's reply
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The screen is closed before the clock is advanced, so any timer left running would fire
        // in the idle that follows.
        controller.pause().stop().destroy();
        // The 8-second timer re-enables the typing notice each round; once the screen is closed it no longer runs.
        Field toSend = LeftChatActivity1.class.getDeclaredField("toSend");
        toSend.setAccessible(true);
        toSend.setBoolean(chat, false);
        // 20 s of looper time covers two 8-second rounds, so even one surviving round would show
        // in the assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertFalse(toSend.getBoolean(chat));
    }

    /** Scrolls the inbox to the row of the conversation with NAME and taps it, as a person does. */
    static void tapConversation(Host host, String name) throws Exception {
        ListView list = host.current().findViewById(R.id.allmsg_list);
        // Tries each position in turn; selecting it scrolls that row to the top so it becomes
        // child 0.
        for (int pos = 0; pos < list.getCount(); pos++) {
            list.setSelection(pos);
            // The wait lets the list lay out the scrolled rows before child 0 is read.
            host.run("wait 300");
            View first = list.getChildAt(0);
            // Child 0 can be null before layout, and a row without a visible msg_list_item, such
            // as the likes' row, is skipped.
            View row = first == null ? null : first.findViewById(R.id.msg_list_item);
            if (row != null && row.getVisibility() == View.VISIBLE
                    && ((TextView) row.findViewById(R.id.inbox_msg_title)).getText().toString().startsWith(name)) {
                row.performClick();
                host.run("wait 500");
                return;
            }
        }
        // Fails with the whole screen dump so the rows that were there can be seen.
        throw new AssertionError("no conversation with " + name + " in\n" + host.screen());
    }
}
