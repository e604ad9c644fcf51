package com.xiaomi.mipush.sdk;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import java.util.UUID;

/** Stand-in for the Xiaomi push SDK (a device service and its server): only what the app calls. */
public class MiPushClient {

    private static String regId;
    private static boolean pushOn = true;

    /** Xiaomi push runs on Xiaomi devices. */
    public static boolean shouldUseMIUIPush(Context context) {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** Registers the app and keeps a reg id made from its id, key and the device. */
    public static void registerPush(Context context, String appId, String appKey) {
        if (shouldUseMIUIPush(context)) {
            regId = UUID.nameUUIDFromBytes((appId + ":" + appKey + "/" + Build.MODEL).getBytes()).toString();
        }
    }

    public static String getRegId(Context context) {
        return regId;
    }

    public static void resumePush(Context context, String category) {
        pushOn = true;
    }

    public static void pausePush(Context context, String category) {
        pushOn = false;
    }

    public static void clearNotification(Context context, int notifyId) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(notifyId);
    }
}
