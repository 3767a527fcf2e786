/*
 * Runs the app's own-profile jobs end to end under Robolectric. Each test first opens My profile
 * through myProfile, then drives the screens with text commands on a Host whose run returns a dump
 * of the current screen. Labelled values are read from that dump with Member.shown, which gives an
 * empty string when the label is absent. Results are checked twice: on the screen, and on the
 * server by calling its API as the member after a fresh log-in. Tests that change or remove data
 * use a newly created member; read-only tests use the shared asha, and the matchmaker test also
 * relies on the shared rahul.
 */
package profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.net.URLDecoder;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import com.talvomex.R;
import com.talvomex.utils.StorageManager;

import start.Host;
import start.HostRunner;
import start.StubServerProcess;

/** The own-profile jobs from the home screen's profile button, against the stand-in server. */
@RunWith(HostRunner.class)
public class ProfileJobsTest {

    /** Logs in and opens "My profile" with the home screen's profile button. */
    static Host myProfile(String email) throws Exception {
        Host host = new Host().start();
        // A new phone: no profile or settings cached by an earlier test's member (StorageManager outlives a test
        // here); cleared once the app has set its stores up.
        for (String cache : new String[] {"myprofile_cache", "editprofile_cache", "settings_cache"}) {
            StorageManager.createForId("default").putString(cache, "");
        }
        // Every member here shares the password demo1234. signIn returns the home-screen dump,
        // which must list the profile button before it can be tapped.
        String home = host.signIn(email, "demo1234");
        assertTrue(home, home.contains("[menu_profile]"));
        host.run("tap menu_profile");
        // The wait lets the profile screen load, and its dump must name MyDetailsActivity;
        // otherwise each caller's later taps would land on the wrong screen.
        String screen = host.run("wait 2000");
        assertTrue(screen, screen.contains("screen: com.talvomex.MyDetailsActivity"));
        return host;
    }

    @Test
    public void myProfileShowsTheMembersDataFromTheServer() throws Exception {
        Host host = myProfile("asha@members.example");
        host.run("tap edit_profile");
        String screen = host.run("wait 2000");
        // The age comes from the server's log-in reply rather than being fixed, so the header is
        // expected as name, age and city, for example asha, 27, Pune for an age of 27.
        int age = Integer.parseInt(Member.login("asha").getString("age"));
        assertTrue(screen, screen.contains("screen: com.talvomex.NewMyProfileActivity"));
        assertEquals(screen, "asha, " + age + ", Pune", Member.shown(screen, "header_title"));
        assertEquals(screen, "Hi, I am asha", Member.shown(screen, "about_me_myprofile"));
    }

    @Test
    public void editedAboutMeIsSavedOnTheServerAndShown() throws Exception {
        Host host = myProfile(Member.create("nisha"));
        host.run("tap edit_profile");
        host.run("wait 2000");
        String editor = host.run("tap edit_icon_about");
        assertEquals(editor, "Hi, I am nisha", Member.shown(editor, "about_edt"));
        host.run("type about_edt Hi there");
        // Hi there is eight characters, under the 50 the editor requires, so the save is refused
        // and the error shows on the editor itself.
        assertEquals("Please enter at least 50 characters", Member.shown(host.run("tap about_save_btn"), "about_error"));
        // This text is well over 50 characters, so the save goes through and the editor closes.
        String about = "I love hiking in the hills, reading long novels and cooking for friends on weekends.";
        host.run("type about_edt " + about);
        host.run("tap about_save_btn");
        // The editor closes with its result and the profile screen reloads from the server.
        String shown = host.run("wait 4000");
        assertTrue(shown, shown.contains("screen: com.talvomex.NewMyProfileActivity"));
        assertEquals(shown, about, Member.shown(shown, "about_me_myprofile"));
        // Read back from the server as the member, so the check does not rest on what the app
        // cached; the value is URL-decoded before it is compared.
        JSONObject saved = Member.call("/api/myprofile/", new JSONObject(), Member.login("nisha"));
        assertEquals(about, URLDecoder.decode(saved.getString("myaboutme"), "UTF-8"));
    }

    @Test
    public void notificationSettingChangeIsSentToTheServer() throws Exception {
        Host host = myProfile(Member.create("kavya"));
        host.run("tap settings");
        String settings = host.run("wait 2000");
        assertTrue(settings, settings.contains("screen: com.talvomex.SettingsActivity") && settings.contains("[settings_emails_notif]"));
        host.run("tap settings_emails_notif");
        // The toggle is looked up once and read again after its tap; it is the same view object,
        // so its checked state reflects the tap.
        CompoundButton news = host.current().findViewById(R.id.news_toggle);
        // The toggle is the inverse of the stored value: it is checked for newsletter 0, so
        // turning it off must store 1.
        assertTrue("newsletter starts on (the server's 0)", news.isChecked());
        host.run("tap news_toggle");
        host.run("wait 2000");
        assertFalse(news.isChecked());
        JSONObject stored = Member.call("/api/settings/", new JSONObject(), Member.login("kavya"));
        assertEquals(stored.toString(), 1, stored.getInt("newsletter"));
    }

    @Test
    public void logOutReturnsToTheLandingScreenAndClearsTheSession() throws Exception {
        Host host = myProfile("asha@members.example");
        // The session's user id lives in the MyPref preferences. It is non-empty after sign-in,
        // which gives the later empty check its meaning.
        assertNotEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", 0).getString("userid", ""));
        host.run("tap settings");
        host.run("wait 2000");
        host.run("tap settings_account");
        String after = host.run("tap settings_logout");
        assertTrue(after, after.contains("screen: com.talvomex.login.NewLandingActivity"));
        // The id is read only after this wait; reaching the landing screen alone does not show
        // that the session was cleared.
        host.run("wait 1500");
        assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", 0).getString("userid", ""));
    }

    @Test
    public void deleteAccountRemovesTheProfileFromTheServer() throws Exception {
        Host host = myProfile(Member.create("tara"));
        // The walk taps delete_btn twice on the way, ticks the agreement and four check boxes, and
        // picks reason5 before it reaches the confirmation screen checked below.
        for (String c : new String[] {"tap settings", "wait 2000", "tap settings_account", "tap settings_manage_acc",
                "tap settings_delete_acc", "tap delete_btn", "tap check_agree", "tap da_checkbox1", "tap da_checkbox2",
                "tap da_checkbox3", "tap da_checkbox4", "tap delete_btn", "tap reason5"}) {
            host.run(c);
        }
        String confirm = host.run("show");
        assertTrue(confirm, confirm.contains("screen: com.talvomex.DeleteProfileOptionsActivity") && confirm.contains("[delete_btn] Delete my profile"));
        // This third tap on delete_btn is the one on the confirmation screen.
        host.run("tap delete_btn");
        host.run("wait 3000");
        // Only the success value is checked: a deleted member's log-in must not return 1.
        assertNotEquals(1, Member.login("tara").getInt("success"));
        assertEquals("the app's session is closed", "",
                RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", 0).getString("userid", ""));
    }

    @Test
    public void changePasswordRefusesAWrongCurrentPasswordThenChangesIt() throws Exception {
        Host host = myProfile(Member.create("ritu"));
        for (String c : new String[] {"tap settings", "wait 2000", "tap settings_account", "tap settings_change_pwd",
                "type current_pwd wrong1", "type new_pwd secret99", "type confirm_new_pwd secret99", "tap change_pwd_save"}) {
            host.run(c);
        }
        String refused = host.run("wait 2000");
        assertTrue(refused, refused.contains("screen: com.talvomex.ChangePasswordActivity"));
        assertEquals(refused, "Your current password is not correct", Member.shown(refused, "error_txt1"));
        // Only the current password is retyped; the new and confirm fields still hold secret99.
        host.run("type current_pwd demo1234");
        host.run("tap change_pwd_save");
        String done = host.run("wait 2000");
        assertTrue(done, done.contains("screen: com.talvomex.PasswordChangedActivity"));
        // Member.login always sends demo1234, so after the change it must fail, and the new
        // password is tried with a log-in call built by hand.
        assertNotEquals(1, Member.login("ritu").getInt("success"));
        JSONObject login = Member.call("/api/login/", new JSONObject().put("user_name", "ritu@members.example")
                .put("password", "secret99").put("logintype", "cred"), null);
        assertEquals(login.toString(), 1, login.getInt("success"));
    }

    @Test
    public void mobileIsVerifiedWithTheCodeTheServerSent() throws Exception {
        Host host = myProfile(Member.create("diya"));
        host.run("tap edit_profile");
        host.run("wait 2000");
        host.run("tap verification_block");
        host.run("wait 2000");
        host.run("tap mobile_verifybtn");
        // Five digits are refused with an error, and the screen stays on the number entry; the
        // ten-digit number typed next is accepted.
        host.run("type mobile_number 98765");
        String shortNumber = host.run("tap sendotp_button");
        assertTrue(shortNumber, shortNumber.contains("error: Please enter a valid mobile number"));
        host.run("type mobile_number 9876500021");
        host.run("tap sendotp_button");
        String sent = host.run("wait 2000");
        // The verification text ends with the typed number prefixed by +91.
        assertTrue(sent, Member.shown(sent, "verification_txt").endsWith("+919876500021"));
        // The code is the last one the test server issued, read from it directly.
        host.run("type enter_otp " + StubServerProcess.lastCode());
        host.run("tap button_submit");
        String verified = host.run("wait 3000");
        assertEquals(verified, "9876500021", Member.shown(verified, "verified_mobile_number"));
        assertFalse(verified, verified.contains("[enter_otp]") || verified.contains("[mobile_number]")); // only the verified number
        assertEquals("9876500021", Member.call("/api/myprofile/", new JSONObject(), Member.login("diya")).getString("mobile"));
    }

    @Test
    public void chosenInterestsAndZodiacAreKeptByTheServer() throws Exception {
        Host host = myProfile(Member.create("isha"));
        for (String c : new String[] {"tap edit_profile", "wait 2000", "tap edit_icon_interests", "taptext Travel",
                "taptext Music", "tap interest_save_button", "wait 3000", "tap edit_icon_zodiac", "pick input_list 4"}) {
            host.run(c);
        }
        String shown = host.run("wait 2000");
        // Two interests show as the first one plus a count of the rest, Travel + 1 selected, while
        // the server keeps both in the order they were tapped.
        assertEquals(shown, "Travel + 1 selected", Member.shown(shown, "myinterests_container"));
        assertEquals(shown, "Leo", Member.shown(shown, "myprofile_zodiac_sign"));
        JSONObject saved = Member.call("/api/myprofile/", new JSONObject(), Member.login("isha"));
        assertEquals("Leo", saved.getString("myzodiac"));
        assertEquals("[\"Travel\",\"Music\"]", saved.getJSONArray("myinterests").toString());
    }

    @Test
    public void inviteFriendsSharesTheServersText() throws Exception {
        Host host = myProfile("asha@members.example");
        host.run("tap settings");
        host.run("wait 2000");
        host.current().findViewById(R.id.settings_invite).performClick(); // the share sheet, read before the host goes on
        // The started activity is a chooser; the send Intent it offers sits inside it as
        // EXTRA_INTENT.
        Intent share = shadowOf(host.current()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // The shared text must end with a referral parameter holding asha's member id as the
        // server gives it.
        assertTrue(text, text.startsWith("Join me on TalvoMex") && text.endsWith("?ref=" + Member.login("asha").getString("id")));
    }

    @Test
    public void matchMakerAndAnalyzeProfileOpenWithTheServersData() throws Exception {
        // rahul likes asha before her profile opens, so her matchmaker lists one member who likes
        // her.
        Member.call("/api/like/", new JSONObject().put("vid", Member.login("asha").getString("id")), Member.login("rahul"));
        Host host = myProfile("asha@members.example");
        host.run("tap matchmaker_btn");
        String mm = host.run("wait 2000");
        assertTrue(mm, mm.contains("screen: com.talvomex.NewMatchMakerActivity") && mm.contains("[title_text] Your matchmaker"));
        assertTrue(mm, mm.contains("[li_text] Members who like you") && mm.contains("[li_count] 1"));
        host.run("taptext Members who like you"); // a free member's list: the upgrade, whose matchmaker benefit tells more
        host.run("wait 2000");
        String details = host.run("taptext A matchmaker picks members for you");
        assertTrue(details, details.contains("screen: com.talvomex.MatchMakerDetailsActivity") && details.contains("[title_text] Your matchmaker"));
        // Three backs leave the details screen, the upgrade and the matchmaker screen, returning
        // to My profile, where the cards are read.
        host.run("back");
        host.run("back");
        host.run("back");
        ViewGroup cards = host.current().findViewById(R.id.my_details_cards_layout);
        // The cards are built at run time, so the analyze card is found by its title; if no title
        // matches, nothing is clicked and the check below fails.
        for (int i = 0; i < cards.getChildCount(); i++) {
            if (((TextView) cards.getChildAt(i).findViewById(R.id.card_title)).getText().toString().equals("Analyze your profile")) {
                cards.getChildAt(i).findViewById(R.id.ps_btn).performClick();
            }
        }
        String analyze = host.run("wait 2000");
        // The figures come from the server's reply for asha: no messages sent or received and no
        // photos.
        assertTrue(analyze, analyze.contains("screen: com.talvomex.AnalyzeProfileActivity")
                && analyze.contains("You sent 0 and received 0 messages") && analyze.contains("0 photos in your profile")
                && !analyze.contains("Amplifier")); // a card the reply leaves hidden
    }

    @Test
    public void deactivateAsksForAReasonThenEndsOnTheCompletePopup() throws Exception {
        Member.create("lina"); // five members to meet: the home tab asks for more only while it holds four or fewer
        Host host = myProfile(Member.create("mira"));
        for (String c : new String[] {"tap settings", "wait 2000", "tap settings_account", "tap settings_manage_acc",
                "tap settings_deactivate"}) {
            host.run(c);
        }
        // Tapping deactivate with no reason picked shows the reason error and leaves the screen
        // open.
        String noReason = host.run("tap deactivate_btn");
        assertEquals(noReason, "Please select a reason", Member.shown(noReason, "error_deac_reason"));
        // Index 2 of the reason list is picked; any entry clears the error check.
        host.run("pick options_spinner 2");
        host.run("tap deactivate_btn");
        String done = host.run("wait 3000");
        assertTrue(done, done.contains("screen: com.talvomex.DeactivateCompletePopup"));
        assertTrue(done, Member.shown(done, "thankyou_msg").startsWith("Your profile has been deactivated"));
        // Deactivation also closes the session, so the stored user id is empty.
        assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", 0).getString("userid", ""));
    }

    @Test
    public void selfieIsTakenAndUploadedForVerificationNotAsAProfilePhoto() throws Exception {
        java.io.File jpg = java.io.File.createTempFile("selfie", ".jpg");
        java.awt.image.BufferedImage picture = new java.awt.image.BufferedImage(300, 400, java.awt.image.BufferedImage.TYPE_INT_RGB);
        // Each pixel packs red x*255/300, green y*255/400 and blue 128 (multiply and divide bind
        // before the shifts); at x=150, y=200 that is 127, 127, 128.
        for (int x = 0; x < 300; x++) for (int y = 0; y < 400; y++) picture.setRGB(x, y, x * 255 / 300 << 16 | y * 255 / 400 << 8 | 128);
        javax.imageio.ImageIO.write(picture, "jpg", jpg); // one the app's compression changes
        String email = Member.create("ira");
        // The member is given one profile photo first, so the count after the selfie shows whether
        // the selfie was added to the profile photos.
        Member.call("/api/uploadphoto/", new JSONObject().put("photo", "https://img.example/ira.jpg"), Member.login("ira"));
        Host host = myProfile(email);
        for (String c : new String[] {"tap edit_profile", "wait 2000", "tap verification_block", "wait 2000", "tap photo_verifybtn",
                "tap take_photo3", "grant"}) {
            host.run(c);
        }
        // The image command hands the JPEG to the camera step, and the preview prompt must then
        // appear with its upload button.
        String preview = host.run("image " + jpg);
        assertTrue(preview, preview.contains("screen: com.talvomex.VerifyUploadPrompt") && preview.contains("[take_photo4]"));
        host.run("tap take_photo4");
        String shown = host.run("wait 5000");
        assertEquals(shown, "Under Verification", Member.shown(shown, "photo_verify_txt"));
        org.json.JSONArray photos = Member.call("/api/myprofile/", new JSONObject(), Member.login("ira")).getJSONArray("myphotos");
        // Still one photo: the selfie went to verification, not into myphotos.
        assertEquals(photos.toString(), 1, photos.length());
    }

    @Test
    public void photosAreAddedMadeTheProfilePhotoAndDeleted() throws Exception {
        java.io.File jpg = java.io.File.createTempFile("photo", ".jpg");
        java.awt.image.BufferedImage picture = new java.awt.image.BufferedImage(600, 750, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 600; x++) for (int y = 0; y < 750; y++) picture.setRGB(x, y, x * 255 / 600 << 16 | y * 255 / 750 << 8 | 128);
        javax.imageio.ImageIO.write(picture, "jpg", jpg); // a photo the app's compression changes (one it cannot is refused)
        Host host = myProfile(Member.create("zoya"));
        host.run("tap edit_profile");
        host.run("wait 2000");
        for (String slot : new String[] {"photo_layout_0", "photo_layout_1"}) { // an empty slot offers the sources
            host.run("tap " + slot);
            host.run("wait 2000");
            host.run("tap fromgal_clickable");
            host.run("image " + jpg);
            host.run("wait 5000");
        }
        org.json.JSONArray two = Member.call("/api/myprofile/", new JSONObject(), Member.login("zoya")).getJSONArray("myphotos");
        assertEquals(two.toString(), 2, two.length());
        // The stored image URL is rebuilt on the test server's address, keeping only its path, so
        // the uploaded file can be fetched directly.
        java.net.URL stored = new java.net.URL("http://" + System.getProperty("stubserver.address", "127.0.0.1")
                + new java.net.URL(two.getJSONObject(0).getString("image")).getPath());
        byte[] file = stored.openStream().readAllBytes(); // the upload as sent: a JPEG ends in FF D9
        assertTrue(file.length + " bytes", file[file.length - 2] == (byte) 0xFF && file[file.length - 1] == (byte) 0xD9);
        // Tapping a filled slot opens the photo actions instead of the sources an empty slot
        // offers.
        String popup = host.run("tap photo_layout_1");
        assertTrue(popup, popup.contains("[set_profile_photo]") && popup.contains("[delete_photo]"));
        host.run("tap set_profile_photo");
        host.run("wait 3000");
        // The assertions below need the kept photo to be the second upload, the one made the
        // profile photo, so after that change slot 1 holds the first upload, and that is the photo
        // deleted.
        host.run("tap photo_layout_1");
        host.run("tap delete_photo");
        host.run("wait 3000");
        org.json.JSONArray left = Member.call("/api/myprofile/", new JSONObject(), Member.login("zoya")).getJSONArray("myphotos");
        assertEquals(left.toString(), 1, left.length());
        assertEquals(two.getJSONObject(1).getString("image"), left.getJSONObject(0).getString("image"));
    }

    @Test
    public void chosenCityAndLanguagesAreKeptByTheServer() throws Exception {
        Host host = myProfile(Member.create("neha"));
        // taprow taps the list_row view of the given entry in a list; by the assertions, the first
        // city is Mumbai and the first two languages are English and Hindi.
        for (String c : new String[] {"tap edit_profile", "wait 2000", "tap edit_icon_city", "taprow cities_list 0 list_row",
                "wait 3000", "tap edit_icon_languages", "taprow languages_list 0 list_row", "taprow languages_list 1 list_row",
                "tap save_btn"}) {
            host.run(c);
        }
        String shown = host.run("wait 2000");
        assertTrue(shown, Member.shown(shown, "header_title").endsWith(", Mumbai")); // the app sends the city's id
        // Languages show as the first plus a count of the rest, and the server stores them
        // comma-joined, as English, Hindi.
        assertEquals(shown, "English + 1 selected", Member.shown(shown, "myprofile_languages"));
        JSONObject saved = Member.call("/api/myprofile/", new JSONObject(), Member.login("neha"));
        assertEquals("Mumbai", saved.getString("mycity"));
        assertEquals("English, Hindi", saved.getString("mylanguage"));
    }
}
