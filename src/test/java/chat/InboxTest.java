package chat;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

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
}
