/*
 * Drives the vivo push SDK through one process-wide instance. init checks the manifest app id and
 * key and device support, starts the SDK and asks for a registration id. A non-empty id goes to
 * onToken, and any failure goes to onNode. turnOnPush, turnOffPush and onForegroundMessageArrived
 * depend on the isSupport flag that init sets, so they do nothing before a successful init. Every
 * result reaches the main process as a Bundle through
 * MTCommonPrivatesApi.sendMessageToMainProcess.
 */
package com.brinomex.privates.push.platform.vivo.business;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.brinomex.privates.common.api.MTCommonPrivatesApi;
import com.brinomex.privates.common.global.MTGlobal;
import com.brinomex.privates.common.log.MTCommonLog;
import com.brinomex.privates.push.api.MTPushPrivatesApi;
import com.brinomex.privates.push.api.NotificationMessage;
import com.brinomex.privates.push.api.PlatformTokenMessage;
import com.brinomex.privates.push.utils.NotificationUtil;
import com.vivo.push.PushClient;
import com.vivo.push.PushConfig;
import com.vivo.push.listener.IPushQueryActionListener;
import com.vivo.push.model.UPSNotificationMessage;

import java.lang.reflect.Field;

import org.json.JSONObject;

public class MTVivoBusiness {

    private static final String TAG = "MTVivoBusiness";
    private static final String VIVO_APPID = "com.vivo.push.app_id";
    private static final String VIVO_APPKEY = "com.vivo.push.api_key";

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * object. The second check inside the lock stops two threads that both saw null from creating
     * two instances.
     */
    public static MTVivoBusiness getInstance() {
        if (instance == null) {
            synchronized (MTVivoBusiness.class) {
                if (instance == null) {
                    instance = new MTVivoBusiness();
                }
            }
        }
        return instance;
    }

    /**
     * This is false until init succeeds. It is set back to false when the app id or key is
     * missing, the device lacks support, or init throws.
     */
    private boolean isSupport;
    private static volatile MTVivoBusiness instance = null;

    public void init(Context context) {
        try {
            // A missing app id or key stops init before the SDK is touched, and unlike the device
            // check below it sends no onNode report.
            String appId = MTGlobal.getMetaData(context,VIVO_APPID);
            if (TextUtils.isEmpty(appId)) {
                isSupport = false;
                MTCommonLog.e(TAG, "not support vivo push, vivo appId is empty");
                return;
            }

            String appKey = MTGlobal.getMetaData(context,VIVO_APPKEY);
            if (TextUtils.isEmpty(appKey)) {
                isSupport = false;
                MTCommonLog.e(TAG, "not support vivo push, vivo appKey is empty");
                return;
            }

            isSupport = PushClient.getInstance(context).isSupport();
            if (!isSupport) {
                MTCommonLog.e(TAG, "not support vivo push");
                onNode(context, 3002, 0, 3900, 1);
                return;
            }

            MTCommonLog.d(TAG, "support vivo push");

            PushConfig pushConfig = new PushConfig.Builder()
                    .agreePrivacyStatement(true)
                    .build();

            PushClient.getInstance(context).initialize(pushConfig);
            // The id arrives through a listener. An empty token is reported as 3003 with error
            // code 0, and a failure as 3003 with the SDK's code. Both reports use from 1, the same
            // value onToken receives on success.
            PushClient.getInstance(context).getRegId(new IPushQueryActionListener() {
                @Override
                public void onSuccess(String token) {
                    if (TextUtils.isEmpty(token)) {
                        MTCommonLog.d(TAG, "getRegId onTokenFailed:get token is empty");
                        onNode(context, 3003, 0, 3900, 1);
                        return;
                    }
                    MTCommonLog.d(TAG, "getRegId onTokenSuccess:get token is " + token);
                    onToken(context, token, 1);

                }

                @Override
                public void onFail(Integer errorCode) {
                    MTCommonLog.d(TAG, "getRegId onTokenFailed code:" + errorCode);
                    onNode(context, 3003, errorCode, 3900, 1);
                }
            });
        } catch (Throwable e) {
            // Catching Throwable means linkage errors as well as exceptions leave the later calls
            // disabled instead of propagating.
            isSupport = false;
            MTCommonLog.e(TAG, "init failed " + e.getMessage());
        }
    }

    /**
     * Empty tokens are dropped here too, so a caller that skipped its own check sends nothing. A
     * valid token travels as a PlatformTokenMessage under "message" with action 3021, followed by
     * a 3008/3901 report carrying the caller's from value.
     */
    public void onToken(Context context, String token, int from) {
        if (TextUtils.isEmpty(token)) {
            MTCommonLog.d(TAG, "onToken:token is empty");
            return;
        }

        PlatformTokenMessage message = new PlatformTokenMessage()
                .setPlatform((byte) 5)
                .setToken(token);

        Bundle data = new Bundle();
        data.putParcelable("message", message);

        MTPushPrivatesApi.init(context);

        MTCommonPrivatesApi.sendMessageToMainProcess(context.getApplicationContext(), 3021, data);

        onNode(context,
                3008,
                0, 3901, from);
    }

    /**
     * Every status report goes to the main process as action 3022. The code is stored under
     * "code" and errorCode under "mCode".
     */
    public void onNode(Context context, int code, int errorCode, int type, int from) {
        // Example: a registration failure with SDK code 10 yields platform 5, code 3003, mCode 10,
        // type 3900, from 1.
        Bundle dataBundle = new Bundle();
        dataBundle.putByte("platform", (byte) 5);
        dataBundle.putInt("code", code);
        dataBundle.putInt("mCode", errorCode);
        dataBundle.putInt("type", type);
        dataBundle.putInt("from", from);
        MTCommonPrivatesApi.sendMessageToMainProcess(context, 3022, dataBundle);
    }

    public void turnOnPush(Context context) {
        try {
            if (!isSupport) return;

            // The listener is null, so the 3101/3902 report is sent as soon as this call returns,
            // without waiting for any SDK confirmation.
            PushClient.getInstance(context).turnOnPush(null);
            onNode(context, 3101, 0, 3902, 0);
        } catch (Throwable e) {
            MTCommonLog.d(TAG, "turnOnPush failed " + e.getMessage());
        }
    }

    public void turnOffPush(Context context) {
        try {
            if (!isSupport) return;

            // Same pattern as turnOnPush, reporting 3102/3903 instead.
            PushClient.getInstance(context).turnOffPush(null);
            onNode(context, 3102, 0, 3903, 0);
        } catch (Throwable e) {
            MTCommonLog.d(TAG, "turnOffPush failed " + e.getMessage());
        }
    }

    public void onForegroundMessageArrived(UPSNotificationMessage message) {
        try {
            if (!isSupport) return;

            MTCommonLog.d(TAG, "onForegroundMessageArrived:" + message.toString());
            // The skip content is parsed as an intent URI, and its MTMessageExtra extra must be
            // JSON that yields a message id; any missing piece returns silently.
            String skipContent = message.getSkipContent();
            if (TextUtils.isEmpty(skipContent)) return;
            Intent intent = NotificationUtil.parseUri(skipContent);
            if (intent == null) return;
            Bundle bundle = intent.getExtras();
            if (bundle.size() <= 0) return;
            String extraJson = bundle.getString("MTMessageExtra");
            if (TextUtils.isEmpty(extraJson)) return;
            JSONObject extraObj = new JSONObject(extraJson);
            String messageId = NotificationUtil.getMessageId(extraObj);
            if (TextUtils.isEmpty(messageId)) return;
            // No Context is passed in, so the Application found by reflection supplies one.
            Context context = getApplicationByReflect().getApplicationContext();
            // optJSONObject gives null when n_extras is absent or is not an object.
            Bundle extras = NotificationUtil.convertJsonToBundle(extraObj.optJSONObject("n_extras"));
            NotificationMessage notificationMessage = new NotificationMessage()
                    .setMessageId(messageId)
                    .setPlatform((byte) 5)
                    .setPlatformMessageId(String.valueOf(message.getMsgId()))
                    .setTitle(message.getTitle())
                    .setContent(message.getContent())
                    .setDisplayForeground("0")
                    .setExtras(extras);
            Bundle data = new Bundle();
            data.putParcelable("message", notificationMessage);

            MTCommonPrivatesApi.sendMessageToMainProcess(context, 3303, data);

        } catch (Throwable e) {
            MTCommonLog.d(TAG, "onForegroundMessageArrived failed " + e.getMessage());
        }
    }

    /**
     * Caches the Application for getApplicationByReflect. Only a non-null result is stored, so a
     * failed lookup is retried on the next call.
     */
    private static Application mApplication;

    public static Application getApplicationByReflect() {
        try {
            if (mApplication != null) return mApplication;
            @SuppressLint("PrivateApi")
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Object thread = getActivityThread();
            Object app = activityThread.getMethod("getApplication").invoke(thread);
            if (app == null) {
                return null;
            }
            mApplication = (Application) app;
            return mApplication;
        } catch (Throwable ignored) {

        }
        return null;
    }

    /**
     * @return ActivityThread
     */
    public static Object getActivityThread() {
        // The static sCurrentActivityThread field is tried first, and the static
        // currentActivityThread() method is used when the field read gives null or fails.
        Object activityThread = getActivityThreadInActivityThreadStaticField();
        if (activityThread != null) {
            return activityThread;
        }
        return getActivityThreadInActivityThreadStaticMethod();
    }

    private static Object getActivityThreadInActivityThreadStaticField() {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Field sCurrentActivityThread = activityThread
                    .getDeclaredField("sCurrentActivityThread");
            // getDeclaredField can return a non-public field, so setAccessible comes before the
            // read; get(null) works because the field is static.
            sCurrentActivityThread.setAccessible(true);
            return sCurrentActivityThread.get(null);
        } catch (Throwable e) {
            return null;
        }
    }

    private static Object getActivityThreadInActivityThreadStaticMethod() {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            // invoke(null) works because the method is static; any failure yields null instead of
            // an exception.
            return activityThread
                    .getMethod("currentActivityThread")
                    .invoke(null);
        } catch (Throwable e) {
            return null;
        }
    }
}
