package zone.bi.mobile.fingerprint.api.serialize;

import encoding.HexEncoder;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Internal class for computing HMAC-SHA256 signature over a string payload.
 */
final class HmacSigner {

    /**
     * This method calculates SHA256 HMAC with the given key for the value.
     * @param value
     * @param key
     * @return lower-case encoded signature, or an empty string on failure
     */
    static String sign(String value, String key) {
        // The empty string is the result both when signing fails and when the HMAC is null, so
        // callers cannot tell a failure from a signature by type alone.
        String ret = "";
        try {
            // getBytes() uses the platform default charset, so the same key and payload must be
            // encoded alike on every device for signatures to match.
            byte[] signature = hmacSha256(key.getBytes(), value.getBytes());
            if (signature != null)
                ret  = HexEncoder.encode(signature, signature.length).toLowerCase(Locale.ROOT);
        }
        catch(Exception ignored) { }
        return ret;
    }

    /**
     * Calculates HMAC with the given message and secret key.
     *
     * @param key Secret key for signing
     * @param message with which HMAC digest should be associated
     * @return Byte sequence of the calculated HMAC
     * @throws InvalidKeyException if key for HMAC was corrupted
     * @throws NoSuchAlgorithmException JVM can not calculate HMAC with SHA256 digest
     */
    private static byte[] hmacSha256(byte[] key, byte[] message) throws InvalidKeyException, NoSuchAlgorithmException {
        final String HMAC_SHA256 = "HmacSHA256";
        // Calculate SHA256 HMAC (keyed-hash message authentication code) of a byte array data using given secret key.
        // Return an array of bytes with resulting HMAC
        Mac hmacSha256Calculator = Mac.getInstance(HMAC_SHA256);
        // The key bytes go in as-is; an empty key array makes SecretKeySpec throw, which sign()
        // swallows into an empty result.
        hmacSha256Calculator.init(new SecretKeySpec(key, HMAC_SHA256));
        return hmacSha256Calculator.doFinal(message);
    }
}
