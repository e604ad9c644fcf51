/*
 * Turns Meizu push callbacks into SDK bus events sent to the main process. A token becomes a
 * PlatformTokenMessage sent as 3021, followed by a 3022 status event built by onNode. A
 * notification payload becomes a NotificationMessage sent under the callback's own event type. The
 * token path and the notification path both call MTPushPrivatesApi.init before sending, so the
 * observers are registered even when a callback arrives before the SDK has started.
 */
package com.brinomex.privates.push.platform.meizu.business;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.brinomex.privates.common.api.MTCommonPrivatesApi;
import com.brinomex.privates.common.log.MTCommonLog;
import com.brinomex.privates.push.api.MTPushPrivatesApi;
import com.brinomex.privates.push.api.NotificationMessage;
import com.brinomex.privates.push.api.PlatformTokenMessage;
import com.brinomex.privates.push.utils.NotificationUtil;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;

import org.json.JSONObject;

/**
 * Process-wide singleton that reports what the Meizu callbacks receive, with platform byte 3.
 */
public class MTMeizuBusiness {

    private static final String TAG = "MTMeizuBusiness";

    /**
     * volatile lets the double-checked lock below publish a fully built instance to other threads.
     */
    private static volatile MTMeizuBusiness instance;

    public static MTMeizuBusiness getInstance() {
        if (instance == null) {
            synchronized (MTMeizuBusiness.class) {
                if (instance == null) {
                    instance = new MTMeizuBusiness();
                }
            }
        }
        return instance;
    }

    public void onToken(Context context, String token, int from) {
        // Null or empty tokens are only logged; no event is sent for them.
        if (TextUtils.isEmpty(token)) {
            MTCommonLog.d(TAG, "onToken:token is empty");
            return;
        }
        PlatformTokenMessage platformTokenMessage = new PlatformTokenMessage().setPlatform((byte) 3).setToken(token);
        Bundle bundle = new Bundle();
        bundle.putParcelable("message", platformTokenMessage);
        // Must run before the send, because it registers the observers, and an event that no
        // observer supports is only logged.
        MTPushPrivatesApi.init(context);
        MTCommonPrivatesApi.sendMessageToMainProcess(context.getApplicationContext(), 3021, bundle);
        // Sends code 3008 with error code 0 and type 3901, passing from through unchanged.
        onNode(context, 3008, 0, 3901, from);
    }

    /**
     * Each value goes into the bundle under its own key, with platform fixed at 3 and errorCode
     * stored under "mCode".
     */
    public void onNode(Context context, int code, int errorCode, int type, int from) {
        Bundle bundle = new Bundle();
        bundle.putByte("platform", (byte) 3);
        bundle.putInt("code", code);
        bundle.putInt("mCode", errorCode);
        bundle.putInt("type", type);
        bundle.putInt("from", from);
        // Sends with the context as given, whereas the other sends in this class use the
        // application context.
        MTCommonPrivatesApi.sendMessageToMainProcess(context, 3022, bundle);
    }

    /**
     * The push payload (content) carries the message id and an "m_content" object; a message without
     * them is dropped.
     */
    public void onNotificationMessage(Context context, int callBackType, MzPushMessage mzPushMessage) {
        // Any failure, from a null message to malformed JSON, is logged and the message is
        // dropped.
        try {
            MTCommonLog.d(TAG, "onNotificationMessage:" + callBackType + " " + mzPushMessage);
            String content = mzPushMessage.getContent();
            if (TextUtils.isEmpty(content)) {
                return;
            }
            // content must be a JSON object; a JSON array or plain text throws here and ends in
            // the catch.
            JSONObject custom = new JSONObject(content);
            String msgId = NotificationUtil.getMessageId(custom);
            // optJSONObject returns null both when the key is missing and when its value is not an
            // object.
            JSONObject mCustom = custom.optJSONObject("m_content");
            if (TextUtils.isEmpty(msgId) || mCustom == null) {
                return;
            }
            // optString returns an empty string for a missing title or content, and the extras
            // come from the "n_extras" object inside m_content.
            NotificationMessage notificationMessage = new NotificationMessage().setMessageId(msgId).setPlatform((byte) 3)
                    .setPlatformMessageId(mzPushMessage.getTaskId()).setNotificationId(mzPushMessage.getNotifyId())
                    .setTitle(mCustom.optString("n_title")).setDisplayForeground("0").setContent(mCustom.optString("n_content"))
                    .setExtras(NotificationUtil.convertJsonToBundle(mCustom.optJSONObject("n_extras")));
            Bundle bundle = new Bundle();
            bundle.putParcelable("message", notificationMessage);
            // Starts the SDK first, so the observers exist before the notification is sent.
            MTPushPrivatesApi.init(context);
            // The caller's callBackType becomes the bus event type unchanged.
            MTCommonPrivatesApi.sendMessageToMainProcess(context.getApplicationContext(), callBackType, bundle);
        } catch (Throwable e) {
            MTCommonLog.w(TAG, "onNotificationMessage failed " + e.getMessage());
        }
    }
}
