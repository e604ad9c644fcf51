package com.vivo.push;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.vivo.push.listener.IPushActionListener;
import com.vivo.push.listener.IPushQueryActionListener;

import java.util.UUID;

/** Stand-in for the vivo push SDK (a device service and its server): only what the app calls. */
public class PushClient {

    private static PushClient instance;
    private Context context;
    private boolean initialized;
    private boolean pushOn;

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) {
            instance = new PushClient();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    /** vivo push runs on vivo devices. */
    public boolean isSupport() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** The SDK works only once the user has agreed to the privacy statement. */
    public void initialize(PushConfig config) {
        initialized = config.agreePrivacyStatement;
    }

    /** Hands out a reg id made from the app id and the device, once initialized on a vivo device. */
    public void getRegId(IPushQueryActionListener listener) {
        try {
            if (!initialized || !isSupport()) {
                listener.onFail(-1);
                return;
            }
            Object appId = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.get("com.vivo.push.app_id");
            listener.onSuccess(UUID.nameUUIDFromBytes((appId + "/" + Build.MODEL).getBytes()).toString());
        } catch (Exception e) {
            listener.onFail(-2);
        }
    }

    public void turnOnPush(IPushActionListener listener) {
        setPush(true, listener);
    }

    public void turnOffPush(IPushActionListener listener) {
        setPush(false, listener);
    }

    private void setPush(boolean on, IPushActionListener listener) {
        pushOn = on;
        if (listener != null) {
            listener.onStateChanged(initialized ? 0 : -1);
        }
    }
}
