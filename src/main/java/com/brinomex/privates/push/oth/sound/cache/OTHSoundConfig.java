/*
 * Stores the voice broadcast's on/off switch, the per-language last fetch time and cached reply,
 * and the last pack sign in a private SharedPreferences file.
 */
package com.brinomex.privates.push.oth.sound.cache;

import android.content.Context;
import android.content.SharedPreferences;

/** The voice broadcast's settings. */
public class OTHSoundConfig {

    private static final String PREFS = "brinomex_privates_oth_sound";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean getEnablePushTextToSpeech(Context context) {
        // Off until something enables it.
        return prefs(context).getBoolean("enable", false);
    }

    public static void setEnablePushTextToSpeech(Context context, boolean enable) {
        // apply writes to disk in the background, but readers in this process see the new value at
        // once.
        prefs(context).edit().putBoolean("enable", enable).apply();
    }

    /**
     * Keyed by language, so lan "en" reads last_time_en; returns 0 when nothing has been stored.
     */
    public static long getLastTime(Context context, String lan) {
        return prefs(context).getLong("last_time_" + lan, 0L);
    }

    public static void setLastTime(Context context, String lan, long time) {
        prefs(context).edit().putLong("last_time_" + lan, time).apply();
    }

    /**
     * Returns an empty string, never null, when no sign has been stored.
     */
    public static String getLastSignSound(Context context) {
        return prefs(context).getString("last_sign", "");
    }

    public static void setLastSignSound(Context context, String sign) {
        prefs(context).edit().putString("last_sign", sign).apply();
    }

    /**
     * Per-language cache of the reply text, empty when absent; lan "zh" reads response_body_zh.
     */
    public static String getResponseBody(Context context, String lan) {
        return prefs(context).getString("response_body_" + lan, "");
    }

    public static void setResponseBody(Context context, String lan, String body) {
        prefs(context).edit().putString("response_body_" + lan, body).apply();
    }
}
