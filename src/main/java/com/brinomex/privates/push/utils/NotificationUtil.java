package com.brinomex.privates.push.utils;

import android.content.Intent;
import android.os.Bundle;

import com.brinomex.privates.common.log.MTCommonLog;

import org.json.JSONObject;

import java.util.Iterator;

public class NotificationUtil {

    private static final String TAG = "NotificationUtil";

    /** The SDK's own message id in a push payload, or "" when it has none. */
    public static String getMessageId(JSONObject json) {
        // A non-string msg_id comes back as its text, so a numeric 12 gives "12".
        return json.optString("msg_id");
    }

    /** Each key of the JSON object as a text value; null gives an empty Bundle. */
    public static Bundle convertJsonToBundle(JSONObject json) {
        Bundle bundle = new Bundle();
        if (json == null) {
            return bundle;
        }
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Nested objects and arrays are stored as their JSON text, so every value in the
            // Bundle is a String.
            bundle.putString(key, json.optString(key));
        }
        return bundle;
    }

    /** The intent an "intent:" URI describes, or null when the text does not parse. */
    public static Intent parseUri(String uri) {
        try {
            return Intent.parseUri(uri, Intent.URI_INTENT_SCHEME);
        } catch (Throwable e) {
            MTCommonLog.w(TAG, "parseUri failed " + e.getMessage());
            return null;
        }
    }
}
