/*
 * Turns Honor SDK callbacks into events for the main process. onNewToken passes non-empty tokens
 * to MTHonorBusiness.onToken with from 2 and reports empty ones as status 3004. onMessageReceived
 * parses the data payload as JSON and reads a nested JSON string from JMessageExtra or
 * MTMessageExtra. It builds a CustomMessage from that string and sends it as event 3001. A null
 * message, null data or a parse error ends handling without any report.
 */
package com.brinomex.privates.push.platform.honor.callback;

import android.app.Service;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.brinomex.privates.common.api.MTCommonPrivatesApi;
import com.brinomex.privates.common.log.MTCommonLog;
import com.brinomex.privates.push.api.CustomMessage;
import com.brinomex.privates.push.api.MTPushPrivatesApi;
import com.brinomex.privates.push.platform.honor.business.MTHonorBusiness;
import com.brinomex.privates.push.utils.NotificationUtil;
import com.hihonor.push.sdk.HonorMessageService;
import com.hihonor.push.sdk.HonorPushDataMsg;

import org.json.JSONObject;

public class MTHonorCallbackImp extends HonorMessageService {
  private static final String TAG = "MTHonorCallbackImp";
  private Context mContext;

  public MTHonorCallbackImp(Service context) {
    // Keeping only the application context means the instance does not hold a reference to the
    // Service.
    mContext = context.getApplicationContext();
  }

  /**
   * onNewToken : 荣耀推送通道返回新的 token
   */
  @Override
  public void onNewToken(String token) {
    if (TextUtils.isEmpty(token)) {
      MTCommonLog.d(TAG, "onTokenFailed:onNewToken token is empty");
      MTHonorBusiness.getInstance().onNode(mContext, 3004, 0, 3900, 2);
    } else {
      MTCommonLog.d(TAG, "onTokenSuccess:onNewToken token is " + token);
      MTHonorBusiness.getInstance().onToken(mContext, token, 2);
    }
  }

  @Override
  public void onMessageReceived(HonorPushDataMsg honorPushDataMsg) {
    MTCommonLog.d(TAG, "onMessageReceived:" + honorPushDataMsg);
    if (null == honorPushDataMsg) {
      MTCommonLog.d(TAG, "honorPushDataMsg was null");
      return;
    }
    try {
      // Honor's own message id becomes platformMessageId, while messageId is taken from the
      // payload JSON.
      String msgId = String.valueOf(honorPushDataMsg.getMsgId());
      String data = honorPushDataMsg.getData();
      if (null == data) {
        return;
      }
      JSONObject jsonObjectData = new JSONObject(data);
      String extraStr = null;
      // JMessageExtra is checked first, so MTMessageExtra is ignored when both are present; if
      // neither key exists, getString throws and the catch logs the failure.
      if (jsonObjectData.has("JMessageExtra")) {
        // 兼容极光推送的数据
        extraStr = jsonObjectData.getString("JMessageExtra");
      } else {
        extraStr = jsonObjectData.getString("MTMessageExtra");
      }
      if (null == extraStr) {
        return;
      }
      // 初始化api
      MTPushPrivatesApi.init(mContext);

      JSONObject json = new JSONObject(extraStr);
      MTCommonLog.d(TAG, "onMessage:" + MTCommonLog.toLogString(json));
      String messageId = NotificationUtil.getMessageId(json);
      MTCommonLog.d(TAG, "is data");
      // optString returns an empty string for missing keys: for the extra
      // {"title":"Hi","message":"Body"}, the title is "Hi", the content is "Body" and the content
      // type is "". A missing extras entry gives null from optJSONObject.
      String title = json.optString("title");
      String content = json.optString("message");
      String contentType = json.optString("content_type");
      JSONObject extrasJson = json.optJSONObject("extras");
      Bundle extras = NotificationUtil.convertJsonToBundle(extrasJson);

      CustomMessage msg = new CustomMessage()
          .setMessageId(messageId)
          .setPlatform((byte) 7)
          .setPlatformMessageId(msgId)
          .setTitle(title)
          .setContent(content)
          .setContentType(contentType)
          .setExtras(extras);

      Bundle bundle = new Bundle();
      bundle.putParcelable("message", msg);
      // Delivered to the main process as event 3001, the same route used for token events 3021 and
      // 3022.
      MTCommonPrivatesApi.sendMessageToMainProcess(
          mContext, 3001, bundle);

    } catch (Throwable e) {
      MTCommonLog.w(TAG, "onMessage failed " + e.getMessage());
    }
  }
}
