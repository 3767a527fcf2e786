package login;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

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
    public void memberLogsInWithMobileNumber() throws Exception {
        String home = new Host().start().signIn("9800000013", "demo1234");
        assertTrue(home, home.contains("screen: com.talvomex.NewBaseActivity"));
    }
}
