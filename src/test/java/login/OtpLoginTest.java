/*
 * Covers log-in by a code sent to a mobile number. toOtpForm reaches the form. From there the
 * tests check the code screen, a wrong code and then the right one, and the form's own validation.
 * They also cover a new number from the code screen signing up through gender and name, and an
 * unknown number going on to sign-up. The sent code is read from StubServerProcess.lastCode. The
 * sign-up steps instead use the host's code command on pin_edt.
 */
package login;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

import start.Host;
import start.HostRunner;
import start.StubServerProcess;

/** Log-in with a code sent to the member's mobile (login_otp_btn). */
@RunWith(HostRunner.class)
public class OtpLoginTest {

    static Host toOtpForm() throws Exception {
        Host host = new Host().start();
        for (String c : new String[] {"wait 3000", "tap login_proceed", "tap upgrade_btn", "tap login_proceed",
                "tap login_otp_btn", "wait 1500"}) {
            host.run(c);
        }
        return host;
    }

    @Test
    public void memberGetsTheCodeStepAndAWrongCodeIsRejected() throws Exception {
        Host host = toOtpForm();
        host.run("type login_email_edt 9800000011");
        host.run("tap registration1_edit_verify_mob_button_layout");
        String code = host.run("wait 1000");
        assertTrue(code, code.contains("screen: com.talvomex.login.NewFlowOTPActivity")
                && code.contains("[success_send] Please enter the verification code sent to +91 9800000011"));
        String sent = StubServerProcess.lastCode();
        // The wrong code is built so it can never equal the sent one: 2222 when the server sent
        // 1111, otherwise 1111.
        host.run("type pin_edt " + (sent.equals("1111") ? "2222" : "1111"));
        // The toast appears in the tap's dump, and the screen check needs the wait, so the two
        // dumps are joined before searching.
        String wrong = host.run("tap registration1_verify_mob_button_layout") + host.run("wait 1500");
        assertTrue(wrong, wrong.contains("toast: Wrong OTP") && wrong.contains("screen: com.talvomex.login.NewFlowOTPActivity"));
        host.run("type pin_edt " + sent);
        host.run("tap registration1_verify_mob_button_layout");
        String home = host.run("wait 4000");
        assertTrue(home, home.contains("screen: com.talvomex.NewBaseActivity"));
    }

    @Test
    public void formAsksForAValidNumberWithoutCaptcha() throws Exception {
        Host host = toOtpForm();
        String form = host.screen();
        // Unlike the reset form, this form has no captcha field at all.
        assertTrue(form, form.contains("screen: com.talvomex.login.LoginWithOtpActivity") && !form.contains("[captcha_edt]"));
        String empty = host.run("tap registration1_edit_verify_mob_button_layout");
        assertTrue(empty, empty.contains("[valid_mobile] Please enter a valid mobile number or email"));
    }

    @Test
    public void newNumberFromTheCodeScreenSignsUpThroughGenderAndNameToHome() throws Exception {
        Host host = toOtpForm();
        host.run("type login_email_edt 9800000011");
        host.run("tap registration1_edit_verify_mob_button_layout");
        host.run("wait 12000"); // the code screen comes with the reply, then its 10 s timer lets the number be edited
        String edit = host.run("tap edit_mobile_btn");
        assertTrue(edit, edit.contains("screen: com.talvomex.login.SignupWithMobileActivity") && edit.contains("[mobile_91] +91"));
        // No tap follows the typing. The next wait's dump must already show the code sent to the
        // new number.
        host.run("type input_layout_mobile 9811100044");
        String code = host.run("wait 1500");
        assertTrue(code, code.contains("the verification code sent to +91 9811100044"));
        host.run("code pin_edt");
        host.run("tap registration1_verify_mob_button_layout");
        String next = host.run("wait 3000");
        assertTrue(next, next.contains("screen: com.talvomex.login.AddGenderActivity"));
        host.run("tap gender_male_layout");
        host.run("tap submit_button");
        String name = host.run("wait 4000"); // the member has no name yet: the log-in asks for one
        assertTrue(name, name.contains("screen: com.talvomex.login.ChangeUsernameActivity"));
        host.run("type change_username Kiran");
        host.run("tap submit_btn");
        String home = host.run("wait 4000");
        assertTrue(home, home.contains("screen: com.talvomex.NewBaseActivity"));
        // relaunch starts the app again. Landing on home a second time shows the session created
        // by the sign-up was kept.
        host.run("relaunch");
        String again = host.run("wait 5000");
        assertTrue(again, again.contains("screen: com.talvomex.NewBaseActivity"));
    }

    @Test
    public void unknownNumberGoesOnToSignUpWithIt() throws Exception {
        Host host = toOtpForm();
        // A number with no account goes to the sign-up forms instead of the code screen.
        host.run("type login_email_edt 9811122233");
        host.run("tap registration1_edit_verify_mob_button_layout");
        String next = host.run("wait 1000");
        assertTrue(next, next.contains("screen: com.talvomex.login.NewStep1TypeFormsActivity"));
    }
}
