/*
 * Builds two random lowercase hex strings from one SecureRandom at construction: a 32-digit
 * longToken and a 16-digit shortToken. Each digit comes from nextInt(16), giving 128 and 64 bits
 * of randomness.
 */
package spay.ui;

import java.security.SecureRandom;

public final class HexTokenGenerator {
    public final String shortToken;
    public final String longToken;

    public HexTokenGenerator() {
        int i = 0;
        int j = 0;
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder();
        while (j < 32) {
            j++;
            // toHexString of a value from 0 to 15 is always one character, so each pass adds
            // exactly one digit; for example, 10 becomes "a".
            sb.append(Integer.toHexString(random.nextInt(16)));
        }
        this.longToken = sb.toString();
        StringBuilder sb2 = new StringBuilder();
        // The short token is drawn separately and not taken from the long token.
        while (i < 16) {
            i++;
            sb2.append(Integer.toHexString(random.nextInt(16)));
        }
        this.shortToken = sb2.toString();
    }
}
