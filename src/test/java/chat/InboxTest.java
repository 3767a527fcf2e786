package chat;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.talvomex.GcmIntentService;
import com.talvomex.utils.MyFirebaseMessagingService;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import start.Host;
import start.HostRunner;

/** The Messages tab of the home screen lists the member's conversations from the stand-in server. */
@RunWith(HostRunner.class)
public class InboxTest {

    @Test
    public void messagesTabListsTheConversations() throws Exception {
        Host host = new Host().start();
        Member meera = Member.logIn("meera");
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
        String matched = host.run("wait 3000");
        assertTrue(matched, matched.contains("[title_txt] Mutually Matched") && matched.contains("[inbox_msg_title] rahul")
                && matched.contains("[inbox_msg_unread] You like each other"));
        host.run("tap msg_list_item");
        String thread = host.run("wait 3000");
        assertTrue(thread, thread.contains("screen: com.talvomex.NewChatThreadActivity") && thread.contains("[chat_name] rahul"));
    }

    @Test
    public void pushForAMessageOpensThatChat() throws Exception {
        Host host = new Host().start();
        Member meera = Member.logIn("meera");
        Member vikram = Member.logIn("vikram");
        meera.send(vikram, "Are you free on Sunday?");
        host.signIn("vikram@members.example", "demo1234");
        // what the messaging service is handed for the new message; it starts the service that posts the notification
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage.Builder("app@fcm")
                .setData(Map.of("to", vikram.id, "type", "reminder", "screen", "inbox", "vid", meera.id, "nick", "meera",
                        "text", "Are you free on Sunday?", "image", meera.id + ".png")).build());
        Intent service = shadowOf(app).getNextStartedService();
        Robolectric.buildIntentService(GcmIntentService.class, service).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        for (int i = 0; i < 100 && posted.isEmpty(); i++) {
            Thread.sleep(100);
            posted = shadowOf(nm).getAllNotifications();
        }
        assertTrue("a notification is posted", posted.size() == 1);
        host.current().startActivity(shadowOf(posted.get(0).contentIntent).getSavedIntent()); // the tap
        String chat = host.run("wait 4000");
        assertTrue(chat, chat.contains("screen: com.talvomex.NewChatThreadActivity") && chat.contains("Are you free on Sunday?"));
    }
}
