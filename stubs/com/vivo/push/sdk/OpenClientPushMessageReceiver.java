package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.model.UPSNotificationMessage;

/** Stand-in for the vivo push SDK (a device service and its server): only what the app calls. */
public abstract class OpenClientPushMessageReceiver extends BroadcastReceiver {

    /**
     * This stub ignores every broadcast, unlike the vivo SDK, which passes them on to the
     * callbacks.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public void onReceiveRegId(Context context, String regId) {
    }

    public void onForegroundMessageArrived(UPSNotificationMessage msg) {
    }
}
