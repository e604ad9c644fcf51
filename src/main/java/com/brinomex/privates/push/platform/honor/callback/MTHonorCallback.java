/*
 * Honor message service that the SDK calls. It creates an MTHonorCallbackImp in onCreate and
 * forwards new tokens and data messages to it, logging and swallowing errors.
 * getHonorMessageService gives another Service a separate implementation bound to that service's
 * application context.
 */
package com.brinomex.privates.push.platform.honor.callback;

import android.app.Service;

import com.brinomex.privates.common.log.MTCommonLog;
import com.hihonor.push.sdk.HonorMessageService;
import com.hihonor.push.sdk.HonorPushDataMsg;

public class MTHonorCallback extends HonorMessageService {
  private static final String TAG = "MTHonorCallback";
  private MTHonorCallbackImp mtHonorCallbackImp = null;

  @Override
  public void onCreate() {
    super.onCreate();
    mtHonorCallbackImp = new MTHonorCallbackImp(this);
  }

  /**
   * onNewToken : 荣耀推送通道返回新的 token
   */
  @Override
  public void onNewToken(String token) {
    try {
      // If this runs before onCreate, the null delegate throws, and the Throwable catch logs it.
      mtHonorCallbackImp.onNewToken(token);
    } catch (Throwable e) {
      MTCommonLog.w(TAG, "onNewToken failed " + e.getMessage());
    }
  }

  @Override
  public void onMessageReceived(HonorPushDataMsg honorPushDataMsg) {
    try {
      // Only Exception is caught here, so an Error from the delegate propagates, unlike in
      // onNewToken.
      mtHonorCallbackImp.onMessageReceived(honorPushDataMsg);
    } catch (Exception e) {
      MTCommonLog.w(TAG, "onMessageReceived failed " + e.getMessage());
    }
  }

  public static HonorMessageService getHonorMessageService(Service service) {
    return new MTHonorCallbackImp(service);
  }
}
