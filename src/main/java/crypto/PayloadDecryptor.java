package crypto;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

/**
 * The app's side of the wrapping its backend puts on every reply: "data" is the reply JSON
 * encrypted with AES-256-CTR under a 16-byte random "nonce", and "signature" is the hex
 * HMAC-SHA256 of nonce + "." + data (encrypt-then-MAC). Both keys, and the key RequestSigner
 * signs requests with, are derived from one secret that the app and the backend share
 * (system property talvomex.api.secret, else the project's development secret). The same
 * envelope protects the local caches.
 */
public final class PayloadDecryptor {

    static final String SECRET = System.getProperty("talvomex.api.secret", "talvomex-dev-secret-1");

    private static final SecureRandom RANDOM = new SecureRandom();

    private PayloadDecryptor() {
    }

    /** HMAC-SHA256 of text under the key derived for purpose ("reply-enc", "reply-mac", "request"). */
    private static byte[] hmac(String purpose, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(derive(purpose), "HmacSHA256"));
            return mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Hex HMAC-SHA256 of text under the key derived for purpose. */
    public static String sign(String purpose, String text) {
        StringBuilder sb = new StringBuilder(64);
        for (byte b : hmac(purpose, text)) {
            sb.append(Character.forDigit((b >> 4) & 15, 16)).append(Character.forDigit(b & 15, 16));
        }
        return sb.toString();
    }

    private static byte[] derive(String purpose) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(SECRET.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        return mac.doFinal(purpose.getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] ctr(int mode, byte[] iv, byte[] in) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
        cipher.init(mode, new SecretKeySpec(derive("reply-enc"), "AES"), new IvParameterSpec(iv));
        return cipher.doFinal(in);
    }

    /**
     * Opens a reply: checks the signature over nonce and data, then decrypts data.
     * Throws SecurityException when the signature does not match.
     */
    public static String decrypt(String data, String nonce, String signature) {
        if (data == null || nonce == null || signature == null) {
            throw new SecurityException("incomplete envelope");
        }
        byte[] expected = sign("reply-mac", nonce + "." + data).getBytes(StandardCharsets.US_ASCII);
        if (!MessageDigest.isEqual(expected, signature.toLowerCase().getBytes(StandardCharsets.US_ASCII))) {
            throw new SecurityException("signature does not match");
        }
        try {
            byte[] plain = ctr(Cipher.DECRYPT_MODE, Base64.getDecoder().decode(nonce), Base64.getDecoder().decode(data));
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new SecurityException(e);
        }
    }

    /** Wraps plain text as a {"data","nonce","signature"} envelope that decrypt opens. */
    public static String encrypt(String plain) {
        try {
            byte[] iv = new byte[16];
            RANDOM.nextBytes(iv);
            String nonce = Base64.getEncoder().encodeToString(iv);
            String data = Base64.getEncoder().encodeToString(ctr(Cipher.ENCRYPT_MODE, iv, plain.getBytes(StandardCharsets.UTF_8)));
            JSONObject envelope = new JSONObject();
            envelope.put("data", data);
            envelope.put("nonce", nonce);
            envelope.put("signature", sign("reply-mac", nonce + "." + data));
            return envelope.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
