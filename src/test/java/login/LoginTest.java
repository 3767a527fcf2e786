/*
 * Signs members in through Host.signIn and checks which screen each server answer leads to: home,
 * the log-in form with the server's error, or the banned or maintenance screen. Two more tests
 * open a screen directly by Intent. The banned and maintenance cases set a system property before
 * starting the host and clear it in finally, so the setting cannot reach later tests in the same
 * JVM.
 */
package login;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;

import com.talvomex.login.ChangeDOBActivity;
import com.talvomex.login.NewLoginActivity;

import start.Host;
import start.HostRunner;

/** Log-in with e-mail and password against the stand-in server. */
@RunWith(HostRunner.class)
public class LoginTest {

    @Test
    public void memberLogsInToHome() throws Exception {
        String home = new Host().start().signIn("asha@members.example", "demo1234");
        assertTrue(home, home.contains("screen: com.talvomex.NewBaseActivity"));
    }

    @Test
    public void wrongPasswordStaysOnLoginWithServerMessage() throws Exception {
        String after = new Host().start().signIn("asha@members.example", "wrong-pass");
        assertTrue(after, after.contains("screen: com.talvomex.login.NewLoginActivity")
                && after.contains("[error_msg3] Invalid username or password"));
    }

    @Test
    public void bannedMemberGetsTheBannedScreen() throws Exception {
        // The property names the member to be refused as banned. It is set before start so the
        // whole run sees it.
        System.setProperty("stubserver.banned", "vikram");
        try {
            String after = new Host().start().signIn("vikram@members.example", "demo1234");
            assertTrue(after, after.contains("screen: com.talvomex.UserBannedActivity"));
        } finally {
            System.clearProperty("stubserver.banned");
        }
    }

    @Test
    public void logInWhileTheServerIsDownForMaintenanceShowsTheMaintenanceScreen() throws Exception {
        System.setProperty("stubserver.maintenance", "down");
        try {
            String after = new Host().start().signIn("asha@members.example", "demo1234");
            assertTrue(after, after.contains("screen: com.talvomex.MaintenancePopupActivity"));
        } finally {
            System.clearProperty("stubserver.maintenance");
        }
    }

    @Test
    public void loginOpenedWithOnlyTheIdToFillShowsIt() throws Exception {
        Host host = new Host().start();
        host.run("wait 3000");
        // The intent opens the log-in screen directly with fill_field set, skipping the taps that
        // normally reach it. The dump must then contain the id that was passed.
        host.current().startActivity(new Intent(host.current(), NewLoginActivity.class).putExtra("fill_field", "asha@members.example"));
        String login = host.run("wait 500"); // as the older sign-up form's log-in link opens it
        assertTrue(login, login.contains("screen: com.talvomex.login.NewLoginActivity") && login.contains("asha@members.example"));
    }

    @Test
    public void birthDatePickedOnTheChangeDobScreenFillsItsField() throws Exception {
        Host host = new Host().start();
        host.run("wait 3000");
        host.current().startActivity(new Intent(host.current(), ChangeDOBActivity.class)); // as the log-in opens it
        host.run("wait 500");
        ((ChangeDOBActivity) host.current()).edtDob.getEditText().performClick(); // the field, which has no id of its own
        host.run("wait 300");
        // DONE closes the picker with whatever date it shows. The regex checks only the field's
        // shape: a capitalised month name, a two-digit day and a four-digit year, as in June 05,
        // 1998. The test therefore does not depend on which date is picked.
        String picked = host.run("taptext DONE");
        assertTrue(picked, picked.matches("(?s).*\\[input_layout_dob] [A-Z][a-z]+ \\d\\d, \\d{4}\n.*"));
    }

    @Test
    public void memberLogsInWithMobileNumber() throws Exception {
        // A ten-digit mobile number in the id field signs in the same way an e-mail does.
        String home = new Host().start().signIn("9800000013", "demo1234");
        assertTrue(home, home.contains("screen: com.talvomex.NewBaseActivity"));
    }
}
