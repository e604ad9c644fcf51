/*
 * Sets up the HeytapPushManager client from three credentials and reports the outcome to the main
 * process. init reads the app id, key and secret in that order and stops at the first empty one.
 * It then checks device support, registers and reads the registration id; a non-empty id goes
 * through onToken, which sends a PlatformTokenMessage as message 3021. Status reports go out
 * through onNode as message 3022 with platform byte 4. The isSupport flag that init sets gates
 * turnOnPush, turnOffPush and requestNotificationPermission, so these do nothing until init has
 * found the device supported.
 */
package com.brinomex.privates.push.platform.oppo.business;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.brinomex.privates.common.api.MTCommonPrivatesApi;
import com.brinomex.privates.common.global.MTGlobal;
import com.brinomex.privates.common.log.MTCommonLog;
import com.brinomex.privates.push.api.MTPushPrivatesApi;
import com.brinomex.privates.push.api.PlatformTokenMessage;
import com.brinomex.privates.push.platform.oppo.callback.MTOppoCallback;
import com.heytap.msp.push.HeytapPushManager;

public class MTOppoBusiness {

    private static final String TAG = "MTOppoBusiness";

    /**
     * Stays false until init sees device support, and is reset to false if init throws.
     */
    private boolean isSupport;

    private static final String OPPO_APPID = "OPPO_APPID";
    private static final String OPPO_APPKEY = "OPPO_APPKEY";
    private static final String OPPO_APPSECRET = "OPPO_APPSECRET";

    private static volatile MTOppoBusiness instance = null;

    /**
     * Double-checked lazy singleton; the volatile field keeps other threads from seeing a partly
     * built instance.
     */
    public static MTOppoBusiness getInstance() {
        if (instance == null) {
            synchronized (MTOppoBusiness.class) {
                if (instance == null) {
                    instance = new MTOppoBusiness();
                }
            }
        }
        return instance;
    }

    public void init(Context mContext, Bundle bundle) {
        try {
            String appId = getAppId(mContext, bundle);
            // A missing credential ends init with only an error log: no onNode report is sent, and
            // isSupport keeps whatever value it already had.
            if (TextUtils.isEmpty(appId)) {
                MTCommonLog.e(TAG, "not support oppo push, oppo appId is empty");
                return;
            }
            String appKey = getAppKey(mContext, bundle);
            if (TextUtils.isEmpty(appKey)) {
                MTCommonLog.e(TAG, "not support oppo push, oppo appKey is empty");
                return;
            }
            String appSecret = getAppSecret(mContext, bundle);
            if (TextUtils.isEmpty(appSecret)) {
                MTCommonLog.e(TAG, "not support oppo push, oppo appSecret is empty");
                return;
            }
            // The manager is initialised before isSupportPush is asked, and the answer is stored
            // for the later toggle calls.
            HeytapPushManager.init(mContext, true);
            isSupport = HeytapPushManager.isSupportPush(mContext);
            if (!isSupport) {
                MTCommonLog.d(TAG, "not support oppo push");
                onNode(mContext, 3002, 0, 3900, 1);
                return;
            }
            MTCommonLog.d(TAG, "support oppo push");
            HeytapPushManager.register(mContext, appKey, appSecret, MTOppoCallback.getICallBackResultServiceRegister(mContext));
            // The id is read right after register returns; if it is empty, 3003 is reported and no
            // token is sent from here.
            String registrationID = HeytapPushManager.getRegisterID();
            if (TextUtils.isEmpty(registrationID)) {
                MTCommonLog.d(TAG, "onTokenFailed:get token is empty");
                onNode(mContext, 3003, 0, 3900, 1);
                return;
            }
            MTCommonLog.d(TAG, "onTokenSuccess:get token is " + registrationID);
            onToken(mContext, registrationID, 1);
        } catch (Throwable e) {
            // Any throw from the manager calls here clears isSupport, so the toggles stay inert
            // afterwards.
            isSupport = false;
            MTCommonLog.e(TAG, "init failed " + e.getMessage());
        }
    }

    private String getAppId(Context mContext, Bundle bundle) {
        String appId = null;
        try {
            // A bundle value wins when it is present and non-empty, with its first three
            // characters dropped, so "abc123456" yields "123456".
            if (bundle != null && bundle.containsKey(OPPO_APPID)) {
                appId = bundle.getString(OPPO_APPID);
                if (TextUtils.isEmpty(appId)) {
                    MTCommonLog.w(TAG, "api config : OPPO_APPID - not empty !");
                } else {
                    appId = appId.substring(3);
                }
            }
            // An absent or empty bundle value falls back to the manifest meta-data under the same
            // key, with the same three-character strip.
            if (TextUtils.isEmpty(appId)) {
                appId = MTGlobal.getMetaData(mContext, OPPO_APPID);
                if (!TextUtils.isEmpty(appId)) {
                    appId = appId.substring(3);
                }
            }
        } catch (Throwable e) {
            MTCommonLog.e(TAG, " config info error: OPPO_APPID - " + e);
        }
        return appId;
    }

    /**
     * Same lookup order, fallback and three-character strip as getAppId, under OPPO_APPKEY.
     */
    private String getAppKey(Context mContext, Bundle bundle) {
        String appKey = null;
        try {
            if (bundle != null && bundle.containsKey(OPPO_APPKEY)) {
                appKey = bundle.getString(OPPO_APPKEY);
                if (TextUtils.isEmpty(appKey)) {
                    MTCommonLog.w(TAG, "api config : OPPO_APPKEY - not empty !");
                } else {
                    appKey = appKey.substring(3);
                }
            }
            if (TextUtils.isEmpty(appKey)) {
                appKey = MTGlobal.getMetaData(mContext, OPPO_APPKEY);
                if (!TextUtils.isEmpty(appKey)) {
                    appKey = appKey.substring(3);
                }
            }
        } catch (Throwable e) {
            MTCommonLog.e(TAG, " config info error: OPPO_APPKEY - " + e);
        }
        return appKey;
    }

    /**
     * Same lookup order, fallback and three-character strip as getAppId, under OPPO_APPSECRET.
     */
    private String getAppSecret(Context mContext, Bundle bundle) {
        String appSecret = null;
        try {
            if (bundle != null && bundle.containsKey(OPPO_APPSECRET)) {
                appSecret = bundle.getString(OPPO_APPSECRET);
                if (TextUtils.isEmpty(appSecret)) {
                    MTCommonLog.w(TAG, "api config : OPPO_APPSECRET - not empty !");
                } else {
                    appSecret = appSecret.substring(3);
                }
            }
            if (TextUtils.isEmpty(appSecret)) {
                appSecret = MTGlobal.getMetaData(mContext, OPPO_APPSECRET);
                if (!TextUtils.isEmpty(appSecret)) {
                    appSecret = appSecret.substring(3);
                }
            }
        } catch (Throwable e) {
            MTCommonLog.e(TAG, " config info error: OPPO_APPSECRET - " + e);
        }
        return appSecret;
    }

    public void onToken(Context mContext, String token, int from) {
        if (TextUtils.isEmpty(token)) {
            MTCommonLog.d(TAG, "onToken:token is empty");
            return;
        }
        String region = getRegion(token);
        PlatformTokenMessage message = new PlatformTokenMessage().setPlatform((byte) 4).setRegion(region).setToken(token);
        Bundle bundle = new Bundle();
        bundle.putParcelable("message", message);
        // MTPushPrivatesApi.init runs before the token is sent. The 3008/3901 report follows the
        // send and carries the caller's from value, which is 1 when the call comes from init.
        MTPushPrivatesApi.init(mContext);
        MTCommonPrivatesApi.sendMessageToMainProcess(mContext.getApplicationContext(), 3021, bundle);
        this.onNode(mContext, 3008, 0, 3901, from);
    }

    private String getRegion(String token) {
        String region = null;
        try {
            if (!TextUtils.isEmpty(token)) {
                // Any occurrence of "CN_" marks the token as CN: "CN_ab12" gives CN and "ab12"
                // gives GLOBAL. An empty token yields null, but onToken returns before calling
                // this in that case.
                if (token.contains("CN_")) {
                    region = "CN";
                } else {
                    region = "GLOBAL";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return region;
    }

    /**
     * Sends one status report to the main process as message 3022; code goes under "code" and
     * errorCode under "mCode".
     */
    public void onNode(Context mContext, int code, int errorCode, int type, int from) {
        Bundle bundle = new Bundle();
        bundle.putByte("platform", (byte) 4);
        bundle.putInt("code", code);
        bundle.putInt("mCode", errorCode);
        bundle.putInt("type", type);
        bundle.putInt("from", from);
        MTCommonPrivatesApi.sendMessageToMainProcess(mContext, 3022, bundle);
    }

    public void turnOnPush(Context mContext) {
        try {
            if (!isSupport) {
                return;
            }
            HeytapPushManager.resumePush();
            // The report is sent only after resumePush returns; a throw skips the report and is
            // logged as a warning.
            this.onNode(mContext, 3101, 0, 3902, 0);
        } catch (Throwable e) {
            MTCommonLog.w(TAG, "turnOnPush failed " + e.getMessage());
        }
    }

    public void turnOffPush(Context mContext) {
        try {
            if (!isSupport) {
                return;
            }
            HeytapPushManager.pausePush();
            // The report is sent only after pausePush returns; a throw skips it.
            this.onNode(mContext, 3102, 0, 3903, 0);
        } catch (Throwable e) {
            MTCommonLog.w(TAG, "turnOffPush failed " + e.getMessage());
        }
    }

    public void requestNotificationPermission(Context mContext) {
        // Like the two toggles, this does nothing until init has found the device supported.
        if (!isSupport) {
            return;
        }
        HeytapPushManager.requestNotificationPermission();
    }

}
