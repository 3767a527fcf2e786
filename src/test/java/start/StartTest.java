package start;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import crypto.PayloadDecryptor;
import prefs.PrefsProvider;
import signing.RequestSigner;

/** The start as the README gives it: splash, the landing screen of a first run, the log-in form's own errors. */
@RunWith(HostRunner.class)
public class StartTest {

    @Test
    public void firstRunShowsLandingThenLoginFormErrors() throws Exception {
        Host host = new Host().start();
        assertTrue(host.screen(), host.screen().contains("SplashScreenActivity"));
        String landing = host.run("wait 3000");
        assertTrue(landing, landing.contains("NewLandingActivity") && landing.contains("[login_proceed]"));
        // the start fetched the analytics instance id (Play services declared, the local measurement service bound)
        assertFalse(PrefsProvider.getPrefs(RuntimeEnvironment.getApplication()).getString("fa_inst_id", "").isEmpty());
        host.run("tap login_proceed");
        host.run("tap upgrade_btn");
        assertTrue(host.run("tap login_proceed").contains("NewLoginActivity"));
        String errors = host.run("tap login_login_btn");
        assertTrue(errors, errors.contains("Please enter a valid password."));
    }

    @Test
    public void landingNumberWithAShortCountryCodeKeepsItsDigits() throws Exception {
        Host host = new Host().start();
        host.run("wait 3000");
        host.run("type edittext_mobile +4");
        String typing = host.run("type edittext_mobile +44");
        assertTrue(typing, typing.contains("[country_code] +91") && typing.contains("[edittext_mobile] +44"));
        String whole = host.run("type edittext_mobile +447911123456");
        assertTrue(whole, whole.contains("[country_code] +44\n") && whole.contains("[edittext_mobile] 7911123456"));
    }

    @Test
    public void linksOpenTheirScreens() throws Exception {
        Host host = new Host().start();
        host.run("wait 3000");
        String meera = idOf("meera"), rahul = idOf("rahul");
        String mid = new RequestSigner(RuntimeEnvironment.getApplication(), 7).encode(meera); // the member's id as links carry it
        // a text message's short link on a new phone logs its member in and opens its screen
        String sms = open(host, "https://www.app.example/_sms/myprofile/" + mid);
        assertTrue(sms, sms.contains("screen: com.talvomex.MyDetailsActivity"));
        // a link without mid, for the member signed in: the chat with the member it names
        String chat = open(host, "https://www.app.example/?quackid=" + meera + "&type=inbox&campaign=inbox_email&from=" + rahul);
        assertTrue(chat, chat.contains("screen: com.talvomex.NewChatThreadActivity") && chat.contains("rahul"));
        String mail = open(host, "https://www.app.example/login/?data=" + mid);
        assertTrue(mail, mail.contains("screen: com.talvomex.NewBaseActivity"));
        // a forwarded profile's link opens that profile (the home screen first asks the server for it)
        open(host, "intent://app.example/?type=forward&from=" + rahul + "&vname=rahul&image=x.png");
        String forward = host.run("wait 3000");
        assertTrue(forward, forward.contains("screen: com.talvomex.NewForwardProfileActivity"));
        String noType = open(host, "https://www.app.example/?quackid=" + meera);
        assertTrue(noType, noType.contains("screen: com.talvomex.login.DeeplinkActivity"));
    }

    /** Opens a link as a browser does (the driver's open: the activity the manifest's filters give for it). */
    private static String open(Host host, String link) throws Exception {
        host.run("open " + link);
        return host.run("wait 4000");
    }

    /** A member's id, from the stand-in's log-in. */
    private static String idOf(String name) throws Exception {
        JSONObject body = new JSONObject().put("user_name", name + "@members.example").put("password", "demo1234");
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> e : RequestSigner.sign(body, System.currentTimeMillis(), "", "").entrySet()) {
            form.append(form.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("https://www.app-backend.example/api/login/").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
        JSONObject env = new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        return new JSONObject(PayloadDecryptor.decrypt(env.getString("data"), env.getString("nonce"), env.getString("signature"))).getString("id");
    }
}
