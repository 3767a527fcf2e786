package start;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The start as the README gives it: splash, the landing screen of a first run, the log-in form's own errors. */
@RunWith(HostRunner.class)
public class StartTest {

    @Test
    public void firstRunShowsLandingThenLoginFormErrors() throws Exception {
        Host host = new Host().start();
        assertTrue(host.screen(), host.screen().contains("SplashScreenActivity"));
        String landing = host.run("wait 3000");
        assertTrue(landing, landing.contains("NewLandingActivity") && landing.contains("[login_proceed]"));
        host.run("tap login_proceed");
        host.run("tap upgrade_btn");
        assertTrue(host.run("tap login_proceed").contains("NewLoginActivity"));
        String errors = host.run("tap login_login_btn");
        assertTrue(errors, errors.contains("Please enter a valid password."));
    }
}
