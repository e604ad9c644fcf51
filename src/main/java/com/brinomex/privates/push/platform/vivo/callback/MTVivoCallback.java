/*
 * Receives vivo push SDK callbacks and hands each one to the shared MTVivoBusiness instance:
 * registration IDs go to onToken, and foreground notifications go to its
 * onForegroundMessageArrived. The receiver keeps no state of its own and only logs before
 * delegating.
 */
package com.brinomex.privates.push.platform.vivo.callback;

import android.content.Context;
import android.text.TextUtils;

import com.brinomex.privates.common.log.MTCommonLog;
import com.brinomex.privates.push.platform.vivo.business.MTVivoBusiness;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

public class MTVivoCallback extends OpenClientPushMessageReceiver {
  private static final String TAG = "MTVivoCallback";

  @Override
  public void onReceiveRegId(Context context, String regId)
  {
    // A null or empty ID counts as a failed registration and is reported through onNode. The
    // return keeps onToken from ever seeing an empty token.
    if(TextUtils.isEmpty(regId)) {
      MTCommonLog.d(TAG,"onTokenFailed:onReceiveRegId token is empty");
      MTVivoBusiness.getInstance().onNode(context, 3004,0, 3900, 2);
      return;
    }
    MTCommonLog.d(TAG,"onTokenSuccess:onReceiveRegId token is " + regId);
    MTVivoBusiness.getInstance().onToken(context,regId,2);
  }

  /**
   * Each call builds a new receiver instance.
   */
  public static OpenClientPushMessageReceiver getOpenClientPushMessageReceiver() {
    return new MTVivoCallback();
  }

  @Override
  public void onForegroundMessageArrived(UPSNotificationMessage msg) {
    MTCommonLog.d(TAG,"onForegroundMessageArrived:" + msg.toString());
    MTVivoBusiness.getInstance().onForegroundMessageArrived(msg);
  }
}
