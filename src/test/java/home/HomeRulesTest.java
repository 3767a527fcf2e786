/*
 * Checks home-screen rules through a Host that signs in and is driven by text commands, each
 * returning a dump of the screen that the asserts search. Server state is set up first through
 * Members calls made as other members, so the app already sees it at sign-in. Each dump is passed
 * as the assert message, so a failure prints the screen.
 */
package home;

import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

import start.Host;
import start.HostRunner;

/** The rules the home screen's tabs rest on: the free male member's count check, and the way back. */
@RunWith(HostRunner.class)
public class HomeRulesTest {

    @Test
    public void freeMaleWithLikesIsOfferedUpgradeInsteadOfTheList() throws Exception {
        // The like comes from another member before the host starts, so the male member already
        // has one like when he opens his tab.
        JSONObject rahul = Members.login("rahul");
        Members.call("/api/like/", new JSONObject().put("vid", rahul.getString("id")), Members.login("meera"));
        Host host = new Host().start();
        host.signIn("rahul@members.example", "demo1234");
        host.run("tap likes");
        // The two-second wait lets the tab's server call answer before the screen is read.
        String after = host.run("wait 2000");
        assertTrue(after, after.contains("screen: com.talvomex.UpgradePopupActivity"));
    }

    @Test
    public void freeMaleWithNoLikesSeesTheEmptyList() throws Exception {
        Host host = new Host().start();
        host.signIn("vikram@members.example", "demo1234");
        host.run("tap likes");
        String after = host.run("wait 2000");
        assertTrue(after, after.contains("screen: com.talvomex.NewBaseActivity")
                && after.contains("[no_visitors_txt] Nothing here yet"));
    }

    @Test
    public void notificationLinkToLikesOpensTheLikesTabForAWoman() throws Exception {
        Host host = new Host().start();
        host.signIn("asha@members.example", "demo1234");
        ((com.talvomex.NewBaseActivity) host.current()).onNewIntent(new android.content.Intent().putExtra("screen", "likesyou"));
        String after = host.run("wait 2000");
        assertTrue(after, after.contains("screen: com.talvomex.NewBaseActivity")
                && after.contains("[navigation_bar_item_large_label_view] Likes You"));
    }

    @Test
    public void backFromATabReturnsToMatchesThenAsksBeforeLeaving() throws Exception {
        Host host = new Host().start();
        host.signIn("asha@members.example", "demo1234");
        host.run("tap online");
        host.run("wait 2000");
        // The first back leaves the online tab for the matches tab instead of closing the home
        // screen.
        String matches = host.run("back");
        assertTrue(matches, matches.contains("[show_profile_name]")
                && matches.contains("[navigation_bar_item_large_label_view] Matches"));
        // A second back on the matches tab only shows the exit toast, and the screen stays.
        String again = host.run("back");
        assertTrue(again, again.contains("toast: Hit back again to EXIT") && again.contains("screen: com.talvomex.NewBaseActivity"));
    }

    @Test
    public void aReportWithATooShortReasonIsNotSentAndTheFormStays() throws Exception {
        Host host = new Host().start();
        host.signIn("asha@members.example", "demo1234");
        host.run("tap report_qmatch");
        host.run("tap report_abuse");
        host.run("type reason_detail too short");
        String after = host.run("tap reason_submit");
        // "too short" counts 9 characters, under the required length, so the counter shows 9, the
        // submit button is still there and no toast confirms a report.
        assertTrue(after, after.contains("[char_count] 9") && after.contains("[reason_submit]") && !after.contains("toast:"));
    }
}
