/*
 * Plays a sequence of downloaded sound files when a push message asks for speech. onMessage parses
 * the message and looks up the response body stored for the message's language by the download
 * code. It resolves each requested file name inside that package's unzipped folder. SoundPlayUtil
 * receives the list only if every file exists; any other outcome is logged and nothing plays.
 */
package com.brinomex.privates.push.oth.sound.business;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.brinomex.privates.common.log.MTCommonLog;
import com.brinomex.privates.push.oth.sound.cache.OTHSoundConfig;
import com.brinomex.privates.push.oth.sound.util.SoundPlayUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class OTHPlayBusiness {

    private static final String TAG = "OTHPlayBusiness";

    /**
     * The bundle's "message" string holds the push JSON. The stored enable flag is checked first,
     * so disabled speech skips parsing entirely.
     */
    public static void onMessage(Context context, Bundle bundle) {
        try {
            boolean enableSound = OTHSoundConfig.getEnablePushTextToSpeech(context);
            if (!enableSound) {
                MTCommonLog.d(TAG, "enableSound:" + enableSound);
                return;
            }
            String message = bundle.getString("message");

            if (TextUtils.isEmpty(message)) {
                return;
            }

            MTCommonLog.d(TAG, "onMessage message:" + message);

            try {
                SoundMessageJson soundMessageJson = SoundMessageJson.fromJson(message);
                // fromJson returns null when the message has no m_content object.
                if (soundMessageJson == null) {
                    MTCommonLog.d(TAG, "onMessage failed, message:" + message);
                    return;
                }
                MTCommonLog.d(TAG, "onMessage soundMessageJson:" + soundMessageJson);

                if (soundMessageJson.valid()) {
                    List<String> paths = new ArrayList<>();
                    String nLan = soundMessageJson.getnLan();

                    List<String> nSpeechOrder = soundMessageJson.getnSpeechOrder();

                    // If no body was stored for this language, or it was cleared, fromJson turns
                    // the empty string into "{}". That content is invalid, and the method ends
                    // silently.
                    String responseBody = OTHSoundConfig.getResponseBody(context, nLan);

                    try {
                        SoundJson soundJson = SoundJson.fromJson(responseBody);
                        if (soundJson.valid()) {
                            SoundJson.Content content = soundJson.getContent();
                            String pathUnZip = content.getPathUnZip(context);

                            // every sound file must be present, otherwise nothing is played
                            for (int i = 0; i < nSpeechOrder.size(); i++) {
                                String name = nSpeechOrder.get(i);
                                // Each name becomes a child of the unzipped folder; for example,
                                // order ["a", "b"] yields two absolute paths in that order.
                                File file = new File(pathUnZip, name);
                                if (file.exists() && file.isFile()) {
                                    paths.add(file.getAbsolutePath());
                                } else {
                                    MTCommonLog.d(TAG, "soundFile no has:" + file.getAbsolutePath());
                                    return;
                                }
                            }
                            // Files are handed over in the order the message listed them.
                            SoundPlayUtil.startPlay(paths);
                        }
                    } catch (JSONException e) {
                        MTCommonLog.d(TAG, "responseBody:" + responseBody + "" + e);
                    }

                }
            } catch (JSONException e) {
                MTCommonLog.d(TAG, "message:" + message + "" + e);
            }

        } catch (Exception e) {
            MTCommonLog.d(TAG, "onMessage: fail:," + "e:" + e);
        }

    }

}
