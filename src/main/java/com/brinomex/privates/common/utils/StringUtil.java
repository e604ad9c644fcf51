/*
 * Hashes text or bytes with MD5 or SHA-1 and returns the digest as lower-case hex; text is encoded
 * as UTF-8 before hashing.
 */
package com.brinomex.privates.common.utils;

import com.brinomex.privates.common.constants.MTCommonConstants;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public class StringUtil {

    public static String getMD5Utf8(String text) throws Exception {
        return digest("MD5", text.getBytes(Charset.forName(MTCommonConstants.UTF_8)));
    }

    /**
     * Throws if the runtime has no provider for the algorithm.
     */
    public static String getBytesSHA1(byte[] bytes) throws Exception {
        return digest("SHA-1", bytes);
    }

    public static String getBytesSHA1(String text) throws Exception {
        return getBytesSHA1(text.getBytes(Charset.forName(MTCommonConstants.UTF_8)));
    }

    /** Lower-case hex of the digest. */
    private static String digest(String algorithm, byte[] bytes) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance(algorithm).digest(bytes)) {
            // %02x keeps leading zeros, so byte 0x0a becomes "0a" and the text is twice the digest
            // length: 32 characters for MD5, 40 for SHA-1.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
