/*
 * Turns an app id, a secret and a timestamp into the text that goes in the signature header of
 * ApiClient's requests; equal inputs give equal output.
 */
package api;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** Signature of the PPT service: Base64(HmacSHA1(key = secret, data = md5hex(appId + ts))). */
public class SignUtil {

    public String sign(String appId, String secret, long ts) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest((appId + ts).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            // Each digest byte becomes two lowercase hex digits with a leading zero kept, so the
            // 16-byte MD5 turns into a 32-character string.
            for (byte b : md5) hex.append(String.format("%02x", b));
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            byte[] raw = mac.doFinal(hex.toString().getBytes(StandardCharsets.UTF_8));
            // NO_WRAP keeps the result on one line, which a header value needs.
            return Base64.encodeToString(raw, Base64.NO_WRAP);
        } catch (Exception e) {
            // Any failure, such as a null secret, becomes one unchecked exception.
            throw new IllegalStateException(e);
        }
    }
}
