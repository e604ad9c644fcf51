/*
 * Stores the text-to-speech enable flag taken from a bundle; start has no body.
 */
package com.brinomex.privates.push.oth.sound.business;

import android.content.Context;
import android.os.Bundle;

import com.brinomex.privates.common.log.MTCommonLog;
import com.brinomex.privates.push.oth.sound.cache.OTHSoundConfig;

public class OTHSoundBusiness {
    private static final String TAG = "OTHSoundBusiness";

    public static void start(Context context) {
    }

    public static void setEnablePushTextToSpeech(Context context, Bundle bundle) {

        if (bundle == null) {
            return;
        }

        // The stored flag changes only when the key is present, so a bundle without it leaves the
        // current setting unchanged.
        if (bundle.containsKey("oth_sound_enable_set")) {
            boolean soundEnable = bundle.getBoolean("oth_sound_enable_set");
            MTCommonLog.d(TAG, "soundEnable:" + soundEnable);
            OTHSoundConfig.setEnablePushTextToSpeech(context, soundEnable);
        }

    }

}
