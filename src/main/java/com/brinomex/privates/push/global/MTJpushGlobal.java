package com.brinomex.privates.push.global;

import android.content.Context;

public class MTJpushGlobal {

    /** The device's language, such as "en" or "zh". */
    public static String getUserLanguage(Context context) {
        // getLocales needs API 24. Index 0 is the user's first-choice locale.
        return context.getResources().getConfiguration().getLocales().get(0).getLanguage();
    }
}
