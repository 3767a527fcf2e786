/*
 * The server process starts once for the class. send builds the queue on its first call, adds the
 * request and then polls until a listener fills reply or error. open unwraps the encrypted
 * envelope each reply carries. One test logs in and uses the returned id and login_token to sign a
 * plans request. The other checks that decrypting a payload whose data was changed throws
 * SecurityException.
 */
package net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.callbacks2.ApiRequest4;
import cache.DiskCache;
import crypto.PayloadDecryptor;
import network.ApiResponse;
import network.NetworkRequest;
import network.RequestQueue;
import network.RetryPolicy;
import requests.BaseRequest;
import requests.NetworkClient;
import start.StubServerProcess;
import signing.RequestSigner;

/**
 * The request layer as the Application wires it (disk cache, network client, retry policy, queue) sends
 * signed requests to the app's own URLs, which the test JVM's settings point at the stand-in server, and
 * hands each reply to its listener on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RequestLayerTest {

    /**
     * Created on the first send and started once. JUnit makes a new instance for each test, so
     * each test builds its own queue.
     */
    private RequestQueue queue;

    @BeforeClass
    public static void startServer() throws Exception {
        StubServerProcess.start();
    }

    private Object send(NetworkRequest request, AtomicReference<Object> reply, AtomicReference<ApiResponse> error)
            throws Exception {
        if (queue == null) {
            // The cache goes in a fresh temporary directory, so nothing stored by an earlier run
            // can answer a request.
            queue = new RequestQueue(new DiskCache(Files.createTempDirectory("cache").toFile()), new NetworkClient(null));
            queue.start();
        }
        // The retry policy is given 15000 and 0. The poll below allows 20 s, longer than that.
        request.retryPolicy = new RetryPolicy(15000, 0);
        queue.add(request);
        // Listeners are delivered on the main looper, which only runs here when idled. Each pass
        // idles it, then sleeps 20 ms, until a reply, an error or 20 s.
        for (long end = System.currentTimeMillis() + 20000; reply.get() == null && error.get() == null
                && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Any error fails the test here. On timeout both stay null, and the null reply then fails
        // in open when "null" is parsed as a JSON object.
        assertEquals(null, error.get());
        return reply.get();
    }

    private static JSONObject open(Object reply) throws Exception {
        JSONObject env = new JSONObject(String.valueOf(reply));
        return new JSONObject(PayloadDecryptor.decrypt(env.getString("data"), env.getString("nonce"), env.getString("signature")));
    }

    @Test
    public void signedInMemberGetsUnpaidUpgradePlans() throws Exception {
        AtomicReference<Object> reply = new AtomicReference<>();
        AtomicReference<ApiResponse> error = new AtomicReference<>();
        // There is no session yet, so the login is signed with empty id and token.
        final HashMap<String, String> login = RequestSigner.sign(new JSONObject().put("user_name", "asha")
                .put("password", "demo1234").put("logintype", "cred"), System.currentTimeMillis(), "", "");
        // An anonymous BaseRequest returns the signed login map as its form parameters. Its
        // listeners fill error and reply.
        JSONObject member = open(send(new BaseRequest(1, "https://www.app.example/api/login/",
                error::set, reply::set) {
            @Override
            public Map getParams() {
                return login;
            }
        }, reply, error));
        assertEquals(1, member.getInt("success"));

        // reply is cleared so the second send waits for its own answer instead of returning the
        // login reply at once.
        reply.set(null);
        HashMap<String, String> params = RequestSigner.sign(new JSONObject().put("type", "freeupgrade"),
                System.currentTimeMillis(), member.getString("id"), member.getString("login_token"));
        // The plans request is signed with the id and login_token taken from the login answer.
        JSONObject plans = open(send(new ApiRequest4(reply::set, error::set, params, 0, 0), reply, error));
        assertEquals(0, plans.getInt("is_paid"));
        assertNotNull(plans.getJSONArray("packages").getJSONObject(0).getString("price"));
    }

    @Test
    public void replyWithAlteredDataIsRefused() throws Exception {
        // A payload is encrypted locally and first opened unchanged, so the round trip is known to
        // work before the altered case.
        JSONObject env = new JSONObject(PayloadDecryptor.encrypt("{\"is_paid\":0}"));
        assertEquals("{\"is_paid\":0}", PayloadDecryptor.decrypt(env.getString("data"), env.getString("nonce"),
                env.getString("signature")));
        // The first character of data is swapped: A becomes B and anything else becomes A, so the
        // text always differs. Opening it must then throw SecurityException.
        String altered = (env.getString("data").charAt(0) == 'A' ? "B" : "A") + env.getString("data").substring(1);
        try {
            PayloadDecryptor.decrypt(altered, env.getString("nonce"), env.getString("signature"));
            fail("an altered reply was opened");
        } catch (SecurityException expected) {
        }
    }
}
