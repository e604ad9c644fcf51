/*
 * Runs the Mi push integration as a lazily created singleton. init reads an app id and key,
 * registers with MiPushClient when the device supports it, and reports the token. Each outcome
 * becomes a Bundle that is sent to the main process, either as a "message" parcel (a token or a
 * notification) or as a status node built by onNode. The isSupport flag set by init gates
 * turnOnPush, turnOffPush and clearNotification, so those calls do nothing until init has
 * succeeded.
 */
package com.brinomex.privates.push.platform.mi.business;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.brinomex.privates.common.api.MTCommonPrivatesApi;
import com.brinomex.privates.common.global.MTGlobal;
import com.brinomex.privates.common.log.MTCommonLog;
import com.brinomex.privates.push.api.MTPushPrivatesApi;
import com.brinomex.privates.push.api.NotificationMessage;
import com.brinomex.privates.push.api.PlatformTokenMessage;
import com.brinomex.privates.push.utils.NotificationUtil;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.json.JSONObject;

public class MTMiBusiness {

    private static final String TAG = "MTMiBusiness";

    private static final String XIAOMI_APPID = "XIAOMI_APPID";
    private static final String XIAOMI_APPKEY = "XIAOMI_APPKEY";

    /**
     * Double-checked locking in getInstance relies on volatile, so other threads never see a
     * partly built instance.
     */
    private static volatile MTMiBusiness instance;
    /**
     * Starts false and is set true only by init when shouldUseMIUIPush returns true. A thrown init
     * sets it false, but an early return on empty credentials leaves the previous value in place.
     */
    private boolean isSupport;

    public static MTMiBusiness getInstance() {
        if (instance == null) {
            synchronized (MTMiBusiness.class) {
                if (instance == null) {
                    instance = new MTMiBusiness();
                }
            }
        }
        return instance;
    }

    /**
     * Credentials are checked before the device support test, and registerPush runs before
     * getRegId is read. Any Throwable is caught and logged rather than propagated.
     */
    public void init(Context context, Bundle bundle) {
        try {
            String xiaomiAppId = getAppId(context, bundle);
            if (TextUtils.isEmpty(xiaomiAppId)) {
                MTCommonLog.e(TAG, "not support xiaomi push, xiaomi appId is empty");
                return;
            }
            String xiaomiAppKey = getAppKey(context, bundle);
            if (TextUtils.isEmpty(xiaomiAppKey)) {
                MTCommonLog.e(TAG, "not support xiaomi push, xiaomi appKey is empty");
                return;
            }

            // When this returns false, a node (3002, 0, 3900, from 1) is reported and registration
            // is skipped.
            isSupport = MiPushClient.shouldUseMIUIPush(context);
            if (!isSupport) {
                MTCommonLog.e(TAG, "not support xiaomi push");
                getInstance().onNode(context, 3002, 0, 3900, 1);
                return;
            }
            MTCommonLog.d(TAG, "support xiaomi push");
            MiPushClient.registerPush(context, xiaomiAppId, xiaomiAppKey);

            // The id read right after registerPush can still be empty. In that case node 3003 is
            // reported with error code 1, and the method returns without calling onToken.
            String token = MiPushClient.getRegId(context);
            if (TextUtils.isEmpty(token)) {
                MTCommonLog.d(TAG, "onTokenFailed:get token is empty");
                getInstance().onNode(context, 3003, 1, 3900, 1);
                return;
            }
            MTCommonLog.d(TAG, "onTokenSuccess:get token is " + token);
            getInstance().onToken(context, token, 1);
        } catch (Throwable e) {
            // Resetting the flag here keeps the push switches and clearNotification disabled after
            // any failure, including one thrown by registerPush.
            isSupport = false;
            MTCommonLog.e(TAG, "init failed " + e.getMessage());
        }
    }

    /**
     * Prefers the Bundle value and falls back to manifest meta-data when the key is missing or its
     * value is empty. Both sources have their first three characters dropped, and getAppKey below
     * follows the same steps for the key.
     */
    private String getAppId(Context context, Bundle bundle) {
        String appId = null;
        try {
            if (bundle != null && bundle.containsKey(XIAOMI_APPID)) {
                appId = bundle.getString(XIAOMI_APPID);
                if (TextUtils.isEmpty(appId)) {
                    MTCommonLog.w(TAG, "api config : XIAOMI_APPID - not empty !");
                } else {
                    // Example: a Bundle value of "abc" becomes "", which is empty, so the
                    // meta-data lookup below still runs.
                    appId = appId.substring(3);
                }
            }
            if (TextUtils.isEmpty(appId)) {
                appId = MTGlobal.getMetaData(context, XIAOMI_APPID);
                if (!TextUtils.isEmpty(appId)) {
                    appId = appId.substring(3);
                }
            }
        } catch (Throwable t) {
            MTCommonLog.e(TAG, " config info error: " + XIAOMI_APPID + " - " + t);
        }
        return appId;
    }

    private String getAppKey(Context context, Bundle bundle) {
        String appKey = null;
        try {
            if (bundle != null && bundle.containsKey(XIAOMI_APPKEY)) {
                appKey = bundle.getString(XIAOMI_APPKEY);
                if (TextUtils.isEmpty(appKey)) {
                    MTCommonLog.w(TAG, "api config : XIAOMI_APPKEY - not empty !");
                } else {
                    appKey = appKey.substring(3);
                }
            }
            if (TextUtils.isEmpty(appKey)) {
                appKey = MTGlobal.getMetaData(context, XIAOMI_APPKEY);
                if (!TextUtils.isEmpty(appKey)) {
                    appKey = appKey.substring(3);
                }
            }
        } catch (Throwable t) {
            MTCommonLog.e(TAG, " config info error: " + XIAOMI_APPKEY + " - " + t);
        }
        return appKey;
    }

    /**
     * An empty token is dropped apart from a debug log. Otherwise the token goes to the main
     * process as event 3021, and a success node follows that carries the caller's from value (init
     * passes 1).
     */
    public void onToken(Context context, String token, int from) {
        if (TextUtils.isEmpty(token)) {
            MTCommonLog.d(TAG, "onToken:token is empty");
            return;
        }
        PlatformTokenMessage platformTokenMessage = new PlatformTokenMessage().setPlatform((byte) 1).setToken(token);
        Bundle bundle = new Bundle();
        bundle.putParcelable("message", platformTokenMessage);
        MTPushPrivatesApi.init(context);
        MTCommonPrivatesApi.sendMessageToMainProcess(context.getApplicationContext(), 3021, bundle);
        getInstance().onNode(context, 3008, 0, 3901, from);
    }

    /**
     * The arguments go to bundle keys in this order: code to "code", errorCode to "mCode", type to
     * "type", and from to "from".
     */
    public void onNode(Context context, int code, int errorCode, int type, int from) {
        Bundle bundle = new Bundle();
        bundle.putByte("platform", (byte) 1);
        bundle.putInt("code", code);
        bundle.putInt("mCode", errorCode);
        bundle.putInt("type", type);
        bundle.putInt("from", from);
        MTCommonPrivatesApi.sendMessageToMainProcess(context, 3022, bundle);
    }

    /**
     * Parses the message content as JSON and forwards it only if it has a message id and an
     * "m_content" object; if either is missing, the method returns silently. A null message or
     * malformed JSON is caught and logged as a warning.
     */
    public void onNotificationMessage(Context context, int callBackType, MiPushMessage miPushMessage) {
        try {
            String content = miPushMessage.getContent();
            boolean notified = miPushMessage.isNotified();
            MTCommonLog.d(TAG, "onNotificationMessage:" + miPushMessage.toString());
            if (TextUtils.isEmpty(content)) {
                return;
            }
            JSONObject custom = new JSONObject(content);
            // callBackType changes only the log line here, and it is reused below as the event
            // code sent to the main process.
            switch (callBackType) {
                case 3002:
                    MTCommonLog.d(TAG, "onNotificationMessageArrived:" + MTCommonLog.toLogString(custom));
                    break;
                case 3003:
                    MTCommonLog.d(TAG, "onNotificationMessageClicked:" + MTCommonLog.toLogString(custom));
                    break;
                default:
                    MTCommonLog.d(TAG, "onNotificationMessage:" + MTCommonLog.toLogString(custom));
                    break;
            }
            String msgId = NotificationUtil.getMessageId(custom);
            if (TextUtils.isEmpty(msgId)) {
                return;
            }
            JSONObject mCustom = custom.optJSONObject("m_content");
            if (mCustom == null) {
                return;
            }
            // optString returns "" when n_title or n_content is absent, so the message can carry
            // empty text. A missing n_extras is passed to convertJsonToBundle as null.
            String mTitle = mCustom.optString("n_title");
            String mContent = mCustom.optString("n_content");
            JSONObject mExtras = mCustom.optJSONObject("n_extras");
            Bundle extras = NotificationUtil.convertJsonToBundle(mExtras);

            // The SDK's own message id and notify id are kept alongside the parsed id, and the
            // display-foreground value is fixed to "0".
            NotificationMessage notificationMessage = new NotificationMessage().setMessageId(msgId).setPlatform((byte) 1)
                    .setPlatformMessageId(miPushMessage.getMessageId()).setNotificationId(miPushMessage.getNotifyId()).setTitle(mTitle)
                    .setDisplayForeground("0").setContent(mContent).setExtras(extras);
            Bundle bundle = new Bundle();
            bundle.putParcelable("message", notificationMessage);
            MTPushPrivatesApi.init(context);
            MTCommonPrivatesApi.sendMessageToMainProcess(context.getApplicationContext(), callBackType, bundle);
            // When isNotified() is false, the same bundle is sent a second time under event 3303.
            if (!notified) {
                MTCommonPrivatesApi.sendMessageToMainProcess(context.getApplicationContext(), 3303, bundle);
            }
        } catch (Throwable e) {
            MTCommonLog.w(TAG, "onNotificationMessage failed " + e.getMessage());
        }
    }

    /**
     * Does nothing until init has set isSupport. A success node (3101, type 3902) is reported only
     * after resumePush returns without throwing, and turnOffPush mirrors this with 3102 and 3903.
     */
    public void turnOnPush(Context context) {
        try {
            if (!isSupport) {
                return;
            }
            MiPushClient.resumePush(context, null);
            getInstance().onNode(context, 3101, 0, 3902, 0);
        } catch (Throwable e) {
            MTCommonLog.w(TAG, "turnOnPush failed " + e.getMessage());
        }
    }

    public void turnOffPush(Context context) {
        try {
            if (!isSupport) {
                return;
            }
            MiPushClient.pausePush(context, null);
            getInstance().onNode(context, 3102, 0, 3903, 0);
        } catch (Throwable e) {
            MTCommonLog.w(TAG, "turnOffPush failed " + e.getMessage());
        }
    }

    public void clearNotification(Context context, Bundle args) {
        try {
            if (!isSupport) {
                return;
            }
            // A missing key yields 0 from getInt. A null args throws, and the error is logged as a
            // warning.
            int id = args.getInt("notification_id");
            MiPushClient.clearNotification(context, id);
        } catch (Throwable e) {
            MTCommonLog.w(TAG, "clearNotification failed " + e.getMessage());
        }
    }

}
