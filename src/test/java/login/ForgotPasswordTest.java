/*
 * Drives the forgot-password flow through Host, whose run commands each return a text dump of the
 * screen that follows. The assertions search that dump for a "screen:" line and for "[view id]
 * text" labels. toResetForm brings each test to the reset form. One test goes from a mobile number
 * through code entry to a new password. The other walks the form's own field checks, then the
 * server's answers for an unknown e-mail and a known one. The correct code is read back from
 * StubServerProcess.lastCode rather than typed as a fixed value.
 */
package login;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

import start.Host;
import start.HostRunner;
import start.StubServerProcess;

/** Forgot password from the log-in screen: the reset form, the code sent by SMS, the code-entry step. */
@RunWith(HostRunner.class)
public class ForgotPasswordTest {

    static Host toResetForm() throws Exception {
        Host host = new Host().start();
        // The first wait lets the start screen settle. The final wait gives the reset form time to
        // appear, so callers can type into it at once.
        for (String c : new String[] {"wait 3000", "tap login_proceed", "tap upgrade_btn", "tap login_proceed",
                "tap login_forgot_pass_tv", "wait 1500"}) {
            host.run(c);
        }
        return host;
    }

    @Test
    public void mobileResetAsksForTheCodeRejectsAWrongOneAndTakesAFifteenCharacterPassword() throws Exception {
        Host host = toResetForm();
        // Typing the number already returns a dump, so the captcha image is checked before
        // anything is submitted.
        String form = host.run("type reset_email_edt 9800000011");
        assertTrue(form, form.contains("[captcha_img] (LocalPreferredDraweeView) image ")); // the code to type is seen
        host.run("type captcha_edt x7k2");
        host.run("tap reset_submit_btn");
        String code = host.run("wait 2000");
        assertTrue(code, code.contains("screen: com.talvomex.login.EnterOtpActivity")
                && code.contains("[reset_otp_txt] We have sent a code to reset your password"));
        // The message is in the tap's own dump with no wait after it, so the empty pin is refused
        // before any request.
        assertTrue(host.run("tap otp_submit_btn").contains("[valid_otp] Please enter valid OTP"));
        // 000000 is expected not to match the server's code. The screen must stay on code entry
        // and show the server's Wrong code message.
        host.run("type pin_edt 000000");
        host.run("tap otp_submit_btn");
        String wrong = host.run("wait 1500");
        assertTrue(wrong, wrong.contains("screen: com.talvomex.login.EnterOtpActivity") && wrong.contains("[valid_otp] Wrong code"));
        // lastCode is read only after the wrong attempt, so it is the code the server holds for
        // this reset.
        host.run("type pin_edt " + StubServerProcess.lastCode());
        host.run("tap otp_submit_btn");
        String update = host.run("wait 1500");
        assertTrue(update, update.contains("screen: com.talvomex.login.UpdatePasswordActivity"));
        host.run("type new_pwd fifteenletters1"); // the most that "max 15 characters" allows
        host.run("type confirm_new_pwd fifteenletters1");
        host.run("tap otp_submit_btn");
        String done = host.run("wait 1500");
        assertTrue(done, done.contains("screen: com.talvomex.login.SuccesfullyResetActivity"));
    }

    @Test
    public void formChecksItsFieldsThenShowsTheServersAnswer() throws Exception {
        Host host = toResetForm();
        // An empty submit shows both field errors at once, in the tap's own dump.
        String empty = host.run("tap reset_submit_btn");
        assertTrue(empty, empty.contains("[email_mob_error] Please enter your email or mobile number")
                && empty.contains("[error_captcha] Please enter captcha code"));
        // 12ab is neither an e-mail nor a mobile number, so the form refuses it. The captcha is
        // filled, so only the id error is in play.
        host.run("type reset_email_edt 12ab");
        host.run("type captcha_edt x7k2");
        assertTrue(host.run("tap reset_submit_btn").contains("[email_mob_error] Please enter a valid email or mobile number"));
        // nobody@ has no account, so the answer keeps the form open with the server's message
        // under the id field. asha@ has an account and moves on to the link-sent screen.
        host.run("type reset_email_edt nobody@members.example");
        host.run("type captcha_edt x7k2");
        host.run("tap reset_submit_btn");
        String unknown = host.run("wait 1500");
        assertTrue(unknown, unknown.contains("screen: com.talvomex.login.ForgotPasswordActivity")
                && unknown.contains("[email_mob_error] No account with these details"));
        host.run("type reset_email_edt asha@members.example");
        host.run("type captcha_edt x7k2");
        host.run("tap reset_submit_btn");
        String sent = host.run("wait 1500");
        assertTrue(sent, sent.contains("screen: com.talvomex.login.ResetLinkSentActivity"));
    }
}
