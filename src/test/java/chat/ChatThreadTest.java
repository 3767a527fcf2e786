package chat;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

import start.Host;
import start.HostRunner;

import com.talvomex.R;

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
        rahul.send(asha, "Hi Asha, coffee on Saturday?");
        host.signIn("asha@members.example", "demo1234");
        host.run("tap messages");
        host.run("wait 3000");
        tapConversation(host, "rahul");
        String thread = host.run("wait 3000");
        assertTrue(thread, thread.contains("screen: com.talvomex.NewChatThreadActivity") && thread.contains("[chat_name] rahul")
                && thread.contains("Hi Asha, coffee on Saturday?"));
        host.run("type edittext_chatbox Sure, at ten");
        host.run("tap chat_send_btn");
        String after = host.run("wait 2000");
        assertTrue(after, after.contains("[frnd_chat_msg] Sure, at ten") && !after.contains("[edittext_chatbox] Sure"));
        JSONArray stored = rahul.call("conversation", new JSONObject().put("vid", asha.id)).getJSONArray("chatlist");
        assertTrue(stored.toString(), stored.toString().contains("Sure, at ten"));
    }

    /** Scrolls the inbox to the row of the conversation with NAME and taps it, as a person does. */
    static void tapConversation(Host host, String name) throws Exception {
        ListView list = host.current().findViewById(R.id.allmsg_list);
        for (int pos = 0; pos < list.getCount(); pos++) {
            list.setSelection(pos);
            host.run("wait 300");
            View first = list.getChildAt(0);
            View row = first == null ? null : first.findViewById(R.id.msg_list_item);
            if (row != null && row.getVisibility() == View.VISIBLE
                    && ((TextView) row.findViewById(R.id.inbox_msg_title)).getText().toString().startsWith(name)) {
                row.performClick();
                host.run("wait 500");
                return;
            }
        }
        throw new AssertionError("no conversation with " + name + " in\n" + host.screen());
    }
}
