/*
 * Thin wrappers over android.util.Log that put the SDK's common prefix before every tag, plus a
 * formatter that turns JSON into log text.
 */
package com.brinomex.privates.common.log;

import android.util.Log;

import com.brinomex.privates.common.constants.MTCommonConstants;

import org.json.JSONException;
import org.json.JSONObject;

public class MTCommonLog {

    public static void d(String tag, String msg) {
        Log.d(MTCommonConstants.getLogTag() + tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(MTCommonConstants.getLogTag() + tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(MTCommonConstants.getLogTag() + tag, msg);
    }

    /**
     * Pretty-prints with a two-space indent, falls back to the one-line form if that throws, and
     * prints a null object as the text null.
     */
    public static String toLogString(JSONObject json) {
        if (json == null) {
            return "null";
        }
        try {
            return json.toString(2);
        } catch (JSONException e) {
            return json.toString();
        }
    }
}
