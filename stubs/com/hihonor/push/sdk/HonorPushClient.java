package com.hihonor.push.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.UUID;

/** Stand-in for the Honor push SDK (a device service and its server): only what the app calls. */
public class HonorPushClient {

    private static final HonorPushClient instance = new HonorPushClient();
    private Context context;

    public static HonorPushClient getInstance() {
        return instance;
    }

    public void init(Context context, boolean autoInit) {
        this.context = context.getApplicationContext();
    }

    /** Honor push runs on Honor devices. */
    public boolean checkSupportHonorPush(Context context) {
        return "HONOR".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** Hands out a token made from the app id and the device, once init was called on a Honor device. */
    public void getPushToken(HonorPushCallback<String> callback) {
        try {
            if (context == null || !checkSupportHonorPush(context)) {
                callback.onFailure(-1, "push not initialized on a Honor device");
                return;
            }
            Object appId = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.get("com.hihonor.push.app_id");
            callback.onSuccess(UUID.nameUUIDFromBytes((appId + "/" + Build.MODEL).getBytes()).toString());
        } catch (Exception e) {
            callback.onFailure(-2, e.toString());
        }
    }
}
