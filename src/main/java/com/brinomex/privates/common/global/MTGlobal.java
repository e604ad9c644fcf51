/*
 * Reads the app's manifest meta-data, chiefly the app key, through the package manager; any
 * failure during the lookup is logged and returned as null rather than thrown.
 */
package com.brinomex.privates.common.global;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.brinomex.privates.common.log.MTCommonLog;

public class MTGlobal {

    private static final String TAG = "MTGlobal";
    private static final String APP_KEY = "BRINOMEX_PRIVATES_APPKEY";

    /** The application's meta-data value as text (numbers included), or null when it is absent. */
    public static String getMetaData(Context context, String key) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // metaData is itself null when the manifest declares no meta-data at all, so that case
            // is checked before looking up the key.
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (Throwable e) {
            MTCommonLog.w(TAG, "getMetaData failed " + e.getMessage());
            return null;
        }
    }

    /**
     * Null when the manifest has no BRINOMEX_PRIVATES_APPKEY entry or the lookup fails.
     */
    public static String getAppKey(Context context) {
        return getMetaData(context, APP_KEY);
    }
}
