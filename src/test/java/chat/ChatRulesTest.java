/*
 * Checks the rules a chat message must pass before it is sent: a profile photo, a match, no phone
 * number, under 1000 characters, and a chat box the server has not switched off. Each test starts
 * the server process, builds likes, photos and messages through member calls, opens the thread
 * through the UI, then checks both the screen dump and the conversation as the other member reads
 * it from the server.
 */
package chat;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

import start.Host;
import start.HostRunner;
import start.StubServerProcess;

import com.talvomex.NewChatThreadActivity;
import com.talvomex.R;

/** The rules the chat thread keeps before a message leaves: a match to write freely, a photo, under 1000 characters. */
@RunWith(HostRunner.class)
public class ChatRulesTest {

    /**
     * Signs in as the member, opens Messages and taps the partner's conversation, waiting after
     * each step so the server's replies are applied; returns the host left on the thread screen.
     */
    private static Host openThread(String member, String partner) throws Exception {
        Host host = new Host().start();
        host.signIn(member + "@members.example", "demo1234");
        host.run("tap messages");
        host.run("wait 3000");
        ChatThreadTest.tapConversation(host, partner);
        host.run("wait 3000");
        return host;
    }

    /**
     * The chatlist of the conversation as member a reads it with b, as JSON text, so a test can
     * check whether a message reached the server.
     */
    private static String thread(Member a, Member b) throws Exception {
        return a.call("conversation", new JSONObject().put("vid", b.id)).getJSONArray("chatlist").toString();
    }

    @Test
    public void withoutAPhotoTheMemberIsAskedForOneAndNothingIsSent() throws Exception {
        StubServerProcess.start();
        Member meera = Member.logIn("meera");
        Member vikram = Member.logIn("vikram");
        // Likes in both directions make the pair a match, so only the missing photo can stop the
        // send.
        meera.like(vikram);
        vikram.like(meera);
        vikram.send(meera, "Hello Meera, how was Delhi?");
        Host host = openThread("meera", "vikram");
        host.run("type edittext_chatbox Lovely, thanks");
        String after = host.run("tap chat_send_btn");
        assertTrue(after, after.contains("screen: com.talvomex.PhotoMandatoryPopupActivity"));
        // Read from the partner's side, so this proves the message never reached the server, not
        // only that it is missing on screen.
        assertFalse(thread(vikram, meera).contains("Lovely, thanks"));
        // Uploading one starts from my profile, with the choice of where the photo comes from.
        host.run("tap upload_photo_btn");
        String choice = host.run("wait 3000");
        assertTrue(choice, choice.contains("screen: com.talvomex.NewMyProfileActivity") && choice.contains("[fromgal_clickable]")
                && choice.contains("[fromcam_clickable]"));
    }

    @Test
    public void withoutAMatchAFreeMemberIsOfferedTheUpgradeToWrite() throws Exception {
        StubServerProcess.start();
        // Only one side writes and neither likes the other, so the pair is not a match.
        Member rahul = Member.logIn("rahul");
        rahul.send(Member.logIn("vikram"), "Hey Vikram, cricket on Sunday?");
        Host host = openThread("vikram", "rahul");
        assertTrue(host.screen(), host.screen().contains("Hey Vikram, cricket on Sunday?"));
        // The upgrade offer comes from tapping the box itself, before anything is typed.
        String after = host.run("tap edittext_chatbox");
        assertTrue(after, after.contains("screen: com.talvomex.UpgradePopupActivity"));
    }

    @Test
    public void aPhoneNumberInAMessageIsMaskedAndTheMemberToldWhy() throws Exception {
        StubServerProcess.start();
        Member meera = Member.logIn("meera");
        Member rahul = Member.logIn("rahul");
        meera.like(rahul);
        rahul.like(meera);
        // A photo is uploaded so that the photo rule cannot be what stops the message.
        meera.call("uploadphoto", new JSONObject().put("photo", "https://imgassets.sample-app.example/p/meera-1.jpg"));
        rahul.send(meera, "Hi Meera");
        Host host = openThread("meera", "rahul");
        host.run("type edittext_chatbox Call me on 98765 43210");
        host.run("tap chat_send_btn");
        String after = host.run("wait 2000");
        assertTrue(after, after.contains("screen: com.talvomex.NumberMaskedPopupActivity") && after.contains("Your number was hidden"));
        // The server's copy, read by the other member, must have asterisks where the number was.
        assertTrue(thread(rahul, meera), thread(rahul, meera).contains("Call me on **********"));
    }

    @Test
    public void aMessageOf1000CharactersIsRefused() throws Exception {
        StubServerProcess.start();
        Member asha = Member.logIn("asha");
        Member rahul = Member.logIn("rahul");
        rahul.like(asha);
        asha.like(rahul);
        asha.call("uploadphoto", new JSONObject().put("photo", "https://imgassets.sample-app.example/p/asha-1.jpg"));
        rahul.send(asha, "Are you there?");
        Host host = openThread("asha", "rahul");
        // new char[1000] holds 1000 '\0' characters, so the replace yields exactly 1000 'a's: not
        // less than 1000, so the error must appear.
        String longText = new String(new char[1000]).replace('\0', 'a');
        host.run("type edittext_chatbox " + longText);
        String after = host.run("tap chat_send_btn");
        assertTrue(after, after.contains("error: Message should be less than 1000 characters long."));
        assertFalse(thread(rahul, asha).contains(longText));
    }

    @Test
    public void aChatBoxTheServerDisablesStaysDisabled() throws Exception {
        StubServerProcess.start();
        Member asha = Member.logIn("asha");
        Member rahul = Member.logIn("rahul");
        rahul.like(asha);
        asha.like(rahul);
        asha.call("uploadphoto", new JSONObject().put("photo", "https://imgassets.sample-app.example/p/asha-1.jpg"));
        rahul.send(asha, "Hi Asha");
        Host host = openThread("asha", "rahul");
        NewChatThreadActivity thread = (NewChatThreadActivity) host.current();
        // The box takes focus before the reply, so the false checked later can only come from the
        // reply.
        assertTrue(host.screen(), thread.findViewById(R.id.edittext_chatbox).isFocusable());
        // The thread's reply as the server sends it when it turns the box off: over_button_status 0 and no popup timer.
        JSONObject reply = asha.call("conversation", new JSONObject().put("vid", rahul.id).put("ad_id", ""))
                .put("over_text_status", 0).put("over_button_status", 0).put("over_text", "");
        // Reached by reflection with setAccessible so access checks do not block the call; the
        // static wrap, invoked with a null target, turns the reply text into the string
        // applyChatDetails is given.
        Method wrap = Class.forName("server.Protocol").getDeclaredMethod("wrap", String.class);
        wrap.setAccessible(true);
        // Called straight on the live activity, so the reply is applied at once without a network
        // round trip.
        thread.applyChatDetails(wrap.invoke(null, reply.toString()).toString());
        assertFalse(thread.findViewById(R.id.edittext_chatbox).isFocusable());
    }
}
