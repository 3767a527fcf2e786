/*
 * Walks the sign-up type-form from the landing screen's continue button. The helpers stack:
 * toMobileStep enters a first name, and toPasswordStep adds mobile, city, gender and birth date.
 * signingUp types the password and submits, and toNumberEditor goes on to the code screen's number
 * editor. Because each helper builds on the one before, changing an earlier step's commands shifts
 * every later test. The tests check step two, the saved preferences, the profile after
 * verification, and number changes on both code screens. They also check each field's error
 * messages.
 */
package login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import start.Host;
import start.HostRunner;

/** Sign-up from the landing screen's SIGN UP NOW through the type-form steps to the account on the stand-in server. */
@RunWith(HostRunner.class)
public class SignupTest {

    /** A picker screen closes with a result, which the host hands to the screen that asked for it. */
    static String pick(Host host, String command) throws Exception {
        // The picker's command is sent, then a 600 ms wait lets its result reach the screen that
        // asked. Callers check the wait's dump, not the command's.
        host.run(command);
        return host.run("wait 600");
    }

    static Host toMobileStep(String name) throws Exception {
        Host host = new Host().start();
        // The first wait lets the landing screen settle and continue_btn opens the name step.
        // next_btn then moves to the mobile step only when the name passes the form's checks.
        for (String c : new String[] {"wait 3000", "tap continue_btn", "wait 1000", "type input_layout_username " + name,
                "tap next_btn", "wait 1000"}) {
            host.run(c);
        }
        return host;
    }

    /** Name, mobile, city, gender, birth date and password as a person fills them; returns the screen after the submit. */
    static String signUp(String name, String mobile) throws Exception {
        // Returns only the dump, for tests that send no further commands.
        return signingUp(name, mobile).screen();
    }

    static Host signingUp(String name, String mobile) throws Exception {
        Host host = toPasswordStep(name, mobile);
        // The password is typed on the step toPasswordStep reached. continue_text submits the
        // whole form, and the 3 s wait covers the server's reply.
        host.run("type input_layout_pd secret99");
        host.run("tap continue_text");
        host.run("wait 3000");
        return host;
    }

    static Host toPasswordStep(String name, String mobile) throws Exception {
        Host host = toMobileStep(name);
        host.run("type input_layout_mobile " + mobile);
        host.run("tap next_btn_mobile");
        host.run("wait 1500");
        // Tapping list_row in the city list picks Mumbai. The next dump must show it, together
        // with the gender choices that appear after it.
        host.run("tap city_spinner");
        String gender = pick(host, "tap list_row");
        assertTrue(gender, gender.contains("[city_spinner] Mumbai") && gender.contains("[gender_female_layout]"));
        host.run("tap gender_female_layout");
        host.run("wait 600");
        // Day, month and year are each chosen by position in list_view. Year position 10 must give
        // 1998, and the same dump must show the password field.
        host.run("tap date_spinner");
        pick(host, "pick list_view 4");
        host.run("tap month_spinner");
        pick(host, "pick list_view 5");
        host.run("tap year_spinner");
        String password = pick(host, "pick list_view 10");
        assertTrue(password, password.contains("[year_spinner] 1998") && password.contains("[input_layout_pd]"));
        return host;
    }

    @Test
    public void passwordStepShowsItsShowPasswordControlBeforeATap() throws Exception {
        Host host = toPasswordStep("Anya", "9876500099");
        String step = host.screen();
        // Before any tap, the field uses a PasswordTransformationMethod and view_icon shows one
        // glyph.
        assertTrue(step, step.contains("[view_icon] \uD83D\uDE48") && ((com.talvomex.login.NewStep1TypeFormsActivity) host.current())
                .passwordInput.getTransformationMethod() instanceof android.text.method.PasswordTransformationMethod);
        host.run("type input_layout_pd secret99");
        // One tap sets the transformation to null and switches the glyph. A second tap restores
        // both, as the next assertion checks.
        String shown = host.run("tap view_icon");
        assertTrue(shown, shown.contains("[view_icon] \uD83D\uDC41\uFE0F")
                && ((com.talvomex.login.NewStep1TypeFormsActivity) host.current()).passwordInput.getTransformationMethod() == null);
        String hidden = host.run("tap view_icon");
        assertTrue(hidden, hidden.contains("[view_icon] \uD83D\uDE48") && ((com.talvomex.login.NewStep1TypeFormsActivity) host.current())
                .passwordInput.getTransformationMethod() instanceof android.text.method.PasswordTransformationMethod);
    }

    @Test
    public void newMemberSignsUpToStepTwo() throws Exception {
        String next = signUp("Priya", "9876500011");
        assertTrue(next, next.contains("screen: com.talvomex.login.NewStep2TypeFormIamActivity") && next.contains("Single"));
        // MyPref is read after the submit. A non-empty userid shows the new account's id was
        // saved, and mobile_num holds the number typed at the mobile step.
        String userId = RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", 0).getString("userid", "");
        assertFalse("the server's new account id", userId.isEmpty());
        assertEquals("9876500011", RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", 0).getString("mobile_num", ""));
    }

    @Test
    public void aPhoneInGermanStillTakesTheBirthDate() throws Exception {
        java.util.Locale before = java.util.Locale.getDefault();
        java.util.Locale.setDefault(java.util.Locale.GERMANY); // the form's month names stay English
        try {
            toPasswordStep("Greta", "9876500044"); // the password step follows the birth date
        } finally {
            // The previous default is restored in finally, so later tests keep the locale they
            // started with.
            java.util.Locale.setDefault(before);
        }
    }

    @Test
    public void newMemberVerifiesTheNumberAndSeesTheChoicesOnTheProfile() throws Exception {
        Host host = signingUp("Riya", "9876500033");
        // Step two's status and looking-for lists are each picked at position 1. The profile later
        // shows these choices as Divorced and Dating.
        host.run("pick status_list_view 1");
        host.run("wait 1000");
        host.run("pick looking_list_view 1");
        host.run("wait 3000");
        // skip_btn is tapped on two screens in turn. The second tap leads to the mobile
        // verification screen.
        host.run("tap skip_btn");
        host.run("wait 1000");
        String verify = host.run("tap skip_btn");
        assertTrue(verify, verify.contains("screen: com.talvomex.login.VerifyMobileActivity"));
        host.run("code pin_edt");
        host.run("tap registration1_verify_mob_button_layout");
        host.run("wait 4000");
        host.run("tap upgrade_btn");
        host.run("tap menu_profile");
        host.run("wait 2000");
        host.run("tap edit_profile");
        String profile = host.run("wait 2000");
        // The name is matched with its trailing comma and the city with its line end, so each must
        // be in its own place on the profile.
        assertTrue(profile, profile.contains("screen: com.talvomex.NewMyProfileActivity") && profile.contains("Riya, ")
                && profile.contains(", Mumbai\n") && profile.contains("Divorced") && profile.contains("Dating"));
    }

    /** Sign-up through step two to the code screen, then its edit number once the countdown has ended. */
    static Host toNumberEditor(String name, String mobile) throws Exception {
        Host host = signingUp(name, mobile);
        // The same step-two picks and two skips as the verification test. A 12 s wait then lets
        // the code screen's countdown end before edit_mobile_btn opens the number editor.
        for (String c : new String[] {"pick status_list_view 1", "wait 1000", "pick looking_list_view 1", "wait 3000", "tap skip_btn",
                "wait 1000", "tap skip_btn", "wait 12000", "tap edit_mobile_btn", "wait 1000"}) {
            host.run(c);
        }
        return host;
    }

    @Test
    public void newMemberChangesTheNumberOnTheCodeScreen() throws Exception {
        Host host = toNumberEditor("Tara", "9876500055");
        // 9800000012 already belongs to a member, so the editor stays open with the server's
        // message. The free number that follows gets the code screen, shown as +91 directly
        // followed by the number.
        host.run("type edit_country_code_edt 9800000012");
        host.run("tap registration1_edit_verify_mob_button_layout");
        String taken = host.run("wait 1500");
        assertTrue(taken, taken.contains("[valid_mobile] This mobile number is already registered"));
        host.run("type edit_country_code_edt 9876500066");
        host.run("tap registration1_edit_verify_mob_button_layout");
        String verify = host.run("wait 1500");
        assertTrue(verify, verify.contains("screen: com.talvomex.login.VerifyMobileActivity") && verify.contains("sent to +919876500066"));
        host.run("code pin_edt");
        host.run("tap registration1_verify_mob_button_layout");
        String verified = host.run("wait 3000");
        // Only leaving the verification screen is checked, not which screen comes next.
        assertFalse(verified, verified.contains("screen: com.talvomex.login.VerifyMobileActivity"));
    }

    @Test
    public void newMemberChangesTheNumberOnTheFirebaseCodeScreen() throws Exception {
        // The stubserver.verify property switches the server to the other verification mode, which
        // leads to the EditMobileWith and VerifyMobileWith screen pair in the assertions. It is
        // cleared in finally.
        System.setProperty("stubserver.verify", "firebase");
        try {
            Host host = toNumberEditor("Nila", "9876500077");
            // Both an empty number and the five-digit 12345 get the same message, and the editor
            // stays open.
            assertTrue(host.run("tap registration1_edit_verify_mob_button_layout").contains("[valid_mobile] Please enter a valid mobile number"));
            host.run("type edit_country_code_edt 12345");
            String invalid = host.run("tap registration1_edit_verify_mob_button_layout");
            assertTrue(invalid, invalid.contains("screen: com.talvomex.login.EditMobileWithFirebaseActivity")
                    && invalid.contains("[valid_mobile] Please enter a valid mobile number"));
            host.run("type edit_country_code_edt 9876500088");
            host.run("tap registration1_edit_verify_mob_button_layout");
            String code = host.run("wait 1500");
            assertTrue(code, code.contains("screen: com.talvomex.login.VerifyMobileWithFirebaseActivity") && code.contains("sent to +919876500088"));
            // A 12 s wait lets the code screen's countdown end before resend_code_btn is tapped.
            // The resend then ends in the message shown under success_resend.
            host.run("wait 12000");
            host.run("tap resend_code_btn");
            String refused = host.run("wait 1000");
            assertTrue(refused, refused.contains("[success_resend] Can't verify mobile at the moment. Please try again later"));
        } finally {
            System.clearProperty("stubserver.verify");
        }
    }

    @Test
    public void takenNameGetsTheServersMessageOnTheForm() throws Exception {
        // The server reports Meera as taken, so the submit stays on step one with the server's
        // message under the name field.
        String after = signUp("Meera", "9876500022");
        assertTrue(after, after.contains("screen: com.talvomex.login.NewStep1TypeFormsActivity")
                && after.contains("[error_uname] This user name is taken"));
    }

    @Test
    public void nameStepShowsTheFormRules() throws Exception {
        Host host = new Host().start();
        host.run("wait 3000");
        host.run("tap continue_btn");
        // The rules are checked in turn with the same field: empty, one letter, digits, then 26
        // letters, one more than the message's maximum of 25. For the last two, the mobile field
        // must be absent, showing the step did not advance.
        assertTrue(host.run("tap next_btn").contains("[error_uname] First Name is mandatory"));
        host.run("type input_layout_username P");
        assertTrue(host.run("tap next_btn").contains("[error_uname] First Name is too short"));
        host.run("type input_layout_username newbie77");
        String digits = host.run("tap next_btn");
        assertTrue(digits, digits.contains("[error_uname] First Name cannot contain digits") && !digits.contains("[input_layout_mobile]"));
        host.run("type input_layout_username Abcdefghijklmnopqrstuvwxyz");
        String tooLong = host.run("tap next_btn");
        assertTrue(tooLong, tooLong.contains("[error_uname] Aww! Your First Name can contain maximum 25 characters")
                && !tooLong.contains("[input_layout_mobile]"));
    }

    @Test
    public void mobileStepRejectsBadAndRegisteredNumbers() throws Exception {
        Host host = toMobileStep("Kavya");
        // Empty and five-digit numbers are refused in the tap's own dump. The registered number
        // needs a wait for the server's answer, which offers a log-in link, and the city step must
        // not appear.
        assertTrue(host.run("tap next_btn_mobile").contains("[error_mobile] Please enter your mobile number."));
        host.run("type input_layout_mobile 98765");
        assertTrue(host.run("tap next_btn_mobile").contains("[error_mobile] Please enter a valid mobile number."));
        host.run("type input_layout_mobile 9800000012");
        host.run("tap next_btn_mobile");
        String taken = host.run("wait 1500");
        assertTrue(taken, taken.contains("[error_mobile] Already registered") && taken.contains("[mobile_goto_login]")
                && !taken.contains("[city_spinner]"));
        // The log-in link opens the log-in form.
        assertTrue(host.run("tap mobile_goto_login").contains("screen: com.talvomex.login.NewLoginActivity"));
    }
}
