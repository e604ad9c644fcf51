package com.brinomex.privates.common.utils;

import java.util.UUID;

public class AESUtil {

    private static final int KEY_LENGTH = 16;

    /** A fresh random seed. */
    public static String generateSeed() {
        // A UUID's text is 36 characters long.
        return UUID.randomUUID().toString();
    }

    /** A 16-character key (128 bits): the first half of the seed's MD5. */
    public static String getMd5AesKey(String seed) throws Exception {
        // MD5 hex is 32 characters, so the cut never fails. The key is the 16 ASCII bytes of the
        // first half.
        return StringUtil.getMD5Utf8(seed).substring(0, KEY_LENGTH);
    }

    /** A 16-character IV: the text cut to 16 characters, or padded with pad up to 16. */
    public static String getIv(String text, char pad) {
        // For example, getIv("abc", '0') gives "abc0000000000000", and a 20-character text keeps
        // its first 16.
        StringBuilder iv = new StringBuilder(text.length() > KEY_LENGTH ? text.substring(0, KEY_LENGTH) : text);
        while (iv.length() < KEY_LENGTH) {
            iv.append(pad);
        }
        return iv.toString();
    }
}
