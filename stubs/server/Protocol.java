package server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import com.google.gson.JsonObject;

/**
 * The backend's side of the protocol it shares with the app (crypto.PayloadDecryptor and
 * signing.RequestSigner there): keys derived by HMAC-SHA256 from one shared secret (system
 * property talvomex.api.secret, else the project's development secret); requests carry
 * data, timestamp, userid, login_token and a hex HMAC signature; replies are
 * {"data": AES-256-CTR ciphertext, "nonce": its 16-byte IV, "signature": HMAC of nonce.data}.
 */
final class Protocol {

    static final String SECRET = System.getProperty("talvomex.api.secret", "talvomex-dev-secret-1");

    private static final SecureRandom RANDOM = new SecureRandom();

    private Protocol() {
    }

    static byte[] derive(String purpose) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(SECRET.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        return mac.doFinal(purpose.getBytes(StandardCharsets.UTF_8));
    }

    static String sign(String purpose, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(derive(purpose), "HmacSHA256"));
            StringBuilder sb = new StringBuilder(64);
            for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(Character.forDigit((b >> 4) & 15, 16)).append(Character.forDigit(b & 15, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** True when the request's signature matches its timestamp, session and data. */
    static boolean verifyRequest(String timestamp, String userid, String token, String data, String signature) {
        String expected = sign("request", timestamp + "\n" + userid + "\n" + token + "\n" + data);
        return MessageDigest.isEqual(expected.getBytes(StandardCharsets.US_ASCII),
                signature.toLowerCase().getBytes(StandardCharsets.US_ASCII));
    }

    /** What wrap wrapped, as the app's RequestSigner.encode carries it (URL-safe Base64 of the envelope); null when it was not made so. */
    static String open(String encoded) {
        try {
            JsonObject e = com.google.gson.JsonParser.parseString(new String(Base64.getUrlDecoder().decode(encoded),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            String nonce = e.get("nonce").getAsString(), data = e.get("data").getAsString();
            if (!MessageDigest.isEqual(sign("reply-mac", nonce + "." + data).getBytes(StandardCharsets.US_ASCII),
                    e.get("signature").getAsString().getBytes(StandardCharsets.US_ASCII))) return null;
            Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(derive("reply-enc"), "AES"),
                    new IvParameterSpec(Base64.getDecoder().decode(nonce)));
            return new String(cipher.doFinal(Base64.getDecoder().decode(data)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** Wraps a reply as data, nonce and signature. */
    static JsonObject wrap(String plain) {
        try {
            byte[] iv = new byte[16];
            RANDOM.nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(derive("reply-enc"), "AES"), new IvParameterSpec(iv));
            String nonce = Base64.getEncoder().encodeToString(iv);
            String data = Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
            JsonObject envelope = new JsonObject();
            envelope.addProperty("data", data);
            envelope.addProperty("nonce", nonce);
            envelope.addProperty("signature", sign("reply-mac", nonce + "." + data));
            return envelope;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
