package com.brinomex.privates.common.constants;

public class MTCommonConstants {

    public static final String UTF_8 = "UTF-8";

    /** Prefix of the SDK's log tags and of its thread names. */
    public static String getLogTag() {
        // Changing this renames every log tag and OTHSound's thread name together.
        return "MTPrivates_";
    }
}
