/*
 * Singleton that checks whether Honor push can be used, fetches its push token and reports results
 * to the main process. init checks the app id meta-data and device support, initializes
 * HonorPushClient and requests a token asynchronously. A non-empty token goes to onToken; an empty
 * token, a failure or an unsupported device goes to onNode with a status code. onToken sends the
 * token as event 3021 and then reports success through onNode, which sends event 3022. The from
 * argument is 1 on this init path and 2 from the message service callback, marking which path
 * produced a result.
 */
package com.brinomex.privates.push.platform.honor.business;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.brinomex.privates.common.api.MTCommonPrivatesApi;
import com.brinomex.privates.common.global.MTGlobal;
import com.brinomex.privates.common.log.MTCommonLog;
import com.brinomex.privates.push.api.MTPushPrivatesApi;
import com.brinomex.privates.push.api.PlatformTokenMessage;
import com.hihonor.push.sdk.HonorPushCallback;
import com.hihonor.push.sdk.HonorPushClient;

public class MTHonorBusiness {

  private static final String TAG = "MTHonorBusiness";

  private static final String HONOR_APPID = "com.hihonor.push.app_id";
  private boolean isSupport; // 是否支持荣耀推送
  private static volatile MTHonorBusiness instance;

  /**
   * Double-checked locking; the volatile field makes the constructed instance visible to other
   * threads.
   */
  public static MTHonorBusiness getInstance() {
    if (instance == null) {
      synchronized (MTHonorBusiness.class) {
        if (instance == null) {
          instance = new MTHonorBusiness();
        }
      }
    }
    return instance;
  }

  /** 初始化荣耀通道 获取token */
  public void init(Context context) {
    try {
      // 判断手机是否支持荣耀推送
      isSupport = isSupportHonorPush(context);
      if (isSupport) {
        MTCommonLog.d(TAG, "support honor push");
        HonorPushClient.getInstance().init(context, false);
        // 获取token
        HonorPushClient.getInstance()
            .getPushToken(
                new HonorPushCallback<String>() {
                  @Override
                  public void onSuccess(String tokenRet) {
                    if (!TextUtils.isEmpty(tokenRet)) {
                      MTCommonLog.d(TAG, "onTokenSuccess:get token is " + tokenRet);
                      MTHonorBusiness.this.onToken(context, tokenRet, 1);
                    } else {
                      MTCommonLog.d(TAG, "onTokenFailed:get token is empty");
                      // An empty token is reported with the same code 3003 as a failed request.
                      MTHonorBusiness.this.onNode(context, 3003, 0, 3900, 1);
                    }
                  }

                  @Override
                  public void onFailure(int errorCode, String errorString) {
                    MTCommonLog.d(TAG, "onTokenFailed:get token fail code: " + errorCode);
                    // The SDK's errorCode is only logged; the status event always carries 0 under
                    // mCode.
                    MTHonorBusiness.this.onNode(context, 3003, 0, 3900, 1);
                  }
                });
      } else {
        MTCommonLog.e(TAG, "not support honor push");
        // Unsupported devices get code 3002, and no token is requested.
        onNode(context, 3002, 0, 3900, 1);
      }
    } catch (Throwable e) {
      // An exception during setup marks the channel unsupported and sends no status event.
      isSupport = false;
      MTCommonLog.e(TAG, "init failed " + e.getMessage());
    }
  }

  /** 判断厂商是否支持推送 */
  private boolean isSupportHonorPush(Context context) {
    try {
      // 没有appid也是不支持的
      if (TextUtils.isEmpty(MTGlobal.getMetaData(context, HONOR_APPID))) {
        MTCommonLog.e(TAG, "not support honor push, honor appId is empty");
        return false;
      }
      // 判断是否是荣耀手机
      boolean available = HonorPushClient.getInstance().checkSupportHonorPush(context.getApplicationContext());
      MTCommonLog.d(TAG, "honor available :" + available);
      return available;
    } catch (Throwable e) {
      MTCommonLog.d(TAG, "isSupportHonorPush error:" + e);
      return false;
    }
  }

  /** 校验并上报token */
  public void onToken(Context context, String token, int from) {
    // Null or empty tokens are dropped without sending any status event.
    if (TextUtils.isEmpty(token)) {
      MTCommonLog.d(TAG, "onToken:token is empty");
      return;
    }

    PlatformTokenMessage msg = new PlatformTokenMessage().setPlatform((byte) 7).setToken(token);
    Bundle bundle = new Bundle();
    bundle.putParcelable("message", msg);

    // 初始化api
    MTPushPrivatesApi.init(context);

    // 发送token到主进程
    MTCommonPrivatesApi.sendMessageToMainProcess(
        context.getApplicationContext(), 3021, bundle);

    // 打点上报
    onNode(context, 3008, 0, 3901, from);
  }

  /**
   * Sends a status event 3022 to the main process. errorCode is stored under the key "mCode".
   */
  public void onNode(Context context, int code, int errorCode, int type, int from) {
    Bundle bundle = new Bundle();
    bundle.putByte("platform", (byte) 7);
    bundle.putInt("code", code);
    bundle.putInt("mCode", errorCode);
    bundle.putInt("type", type);
    bundle.putInt("from", from);
    MTCommonPrivatesApi.sendMessageToMainProcess(context, 3022, bundle);
  }
}
