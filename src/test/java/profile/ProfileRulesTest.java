/*
 * Checks four profile rules by driving the app with Host commands from a signed-in member's
 * profile: an about-me text that is too short is refused on screen and the server keeps the old
 * text; an interests save the server reports as failed leaves the editor open; deleting the
 * account needs the agreement box and every other box; an unpaid member's hide-age switch stays
 * off and opens the upgrade offer. Each test starts from ProfileJobsTest.myProfile, runs command
 * strings, then reads the screen text, the current activity's views or the server's reply through
 * Member.
 */
package profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CompoundButton;

import java.net.URLDecoder;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.talvomex.EditInterestsActivity;
import com.talvomex.R;

import app.callbacks2.EditInterestsResponseHandler;

import start.Host;
import start.HostRunner;

/** Rules the profile jobs rest on: the about-me length rule, the delete confirmation's boxes, the paid privacy switches. */
@RunWith(HostRunner.class)
public class ProfileRulesTest {

    @Test
    public void aboutMeUnderFiftyLettersIsRefusedAndNotSent() throws Exception {
        Host host = ProfileJobsTest.myProfile("meera@members.example");
        host.run("tap edit_profile");
        host.run("wait 2000");
        host.run("tap edit_icon_about");
        // The type command splits the line into at most three parts, so the whole text after the
        // id is typed, inner spaces included: 27 characters, under fifty.
        host.run("type about_edt I like   long walks and tea");
        String after = host.run("tap about_save_btn");
        host.run("wait 1500");
        // The editor is still the current screen, so the save did not close it.
        assertTrue(after, host.screen().contains("screen: com.talvomex.EditAboutActivity"));
        assertEquals(View.VISIBLE, host.current().findViewById(R.id.about_error).getVisibility());
        JSONObject saved = Member.call("/api/myprofile/", new JSONObject(), Member.login("meera"));
        // The stored about-me is still the member's earlier text, which the server returns
        // URL-encoded.
        assertEquals("Hi, I am meera", URLDecoder.decode(saved.getString("myaboutme"), "UTF-8"));
    }

    @Test
    public void interestsTheServerDidNotSaveKeepTheEditorOpen() throws Exception {
        Host host = ProfileJobsTest.myProfile("meera@members.example");
        for (String c : new String[] {"tap edit_profile", "wait 2000", "tap edit_icon_interests"}) {
            host.run(c);
        }
        EditInterestsActivity editor = (EditInterestsActivity) host.current();
        // The handler is fed a reply with success 0 directly, without a network round trip.
        new EditInterestsResponseHandler(editor).onResponse("{\"success\":0}");
        assertFalse(editor.isFinishing());
    }

    @Test
    public void deleteNeedsTheAgreementAndEveryBoxTicked() throws Exception {
        Host host = ProfileJobsTest.myProfile("rahul@members.example");
        for (String c : new String[] {"tap settings", "wait 2000", "tap settings_account", "tap settings_manage_acc",
                "tap settings_delete_acc", "tap delete_btn"}) {
            host.run(c);
        }
        String noAgree = host.run("tap delete_btn");
        // With nothing ticked, the refusal shown is the agreement message.
        assertEquals(noAgree, "Please agree to proceed", Member.shown(noAgree, "valid_otp"));
        host.run("tap check_agree");
        host.run("tap da_checkbox1");
        // The agreement and only the first box are ticked now.
        String someBoxes = host.run("tap delete_btn");
        assertTrue(someBoxes, someBoxes.contains("screen: com.talvomex.ConfirmDeleteActivity"));
        assertEquals(someBoxes, "Please check all boxes to proceed", Member.shown(someBoxes, "valid_otp"));
        // Logging in still succeeds, so the account was not deleted.
        assertEquals(1, Member.login("rahul").getInt("success"));
    }

    @Test
    public void hidingAgeIsForPaidMembersAndOpensTheUpgradeOffer() throws Exception {
        Host host = ProfileJobsTest.myProfile("asha@members.example");
        host.run("tap edit_profile");
        host.run("wait 2000");
        // The switch is fetched before the tap because afterwards the upgrade activity is on top
        // and current() returns it.
        CompoundButton hideAge = host.current().findViewById(R.id.chkbox1);
        String after = host.run("tap chkbox1");
        assertFalse("an unpaid member's age stays shown", hideAge.isChecked());
        assertTrue(after, after.contains("screen: com.talvomex.UpgradePopupActivity"));
    }
}
