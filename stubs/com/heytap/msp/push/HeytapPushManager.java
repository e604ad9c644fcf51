package com.heytap.msp.push;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.heytap.msp.push.callback.ICallBackResultService;

import java.util.UUID;

/** Stand-in for the OPPO (HeyTap) push SDK (a device service and its server): only what the app calls. */
public class HeytapPushManager {

    private static Context context;
    private static String registerId;
    private static boolean pushOn = true;

    public static void init(Context context, boolean debug) {
        HeytapPushManager.context = context.getApplicationContext();
    }

    /** OPPO push runs on OPPO devices. */
    public static boolean isSupportPush(Context context) {
        return "OPPO".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * Registers the app: its register id is made from the app key and the device, with "CN_" in front
     * on a device set to China and "GL_" elsewhere, and is handed to the callback.
     */
    public static void register(Context context, String appKey, String appSecret, ICallBackResultService callback) {
        String country = context.getResources().getConfiguration().getLocales().get(0).getCountry();
        registerId = ("CN".equals(country) ? "CN_" : "GL_")
                + UUID.nameUUIDFromBytes((appKey + ":" + appSecret + "/" + Build.MODEL).getBytes());
        if (callback != null) {
            callback.onRegister(0, registerId);
        }
    }

    public static String getRegisterID() {
        return registerId;
    }

    public static void resumePush() {
        pushOn = true;
    }

    public static void pausePush() {
        pushOn = false;
    }

    /** Opens the device's notification settings of the app, where the user allows notifications. */
    public static void requestNotificationPermission() {
        context.startActivity(new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
