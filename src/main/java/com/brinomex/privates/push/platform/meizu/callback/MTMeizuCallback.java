/*
 * Receives Meizu push SDK callbacks and forwards the ones it handles to the MTMeizuBusiness
 * singleton. A registration status that carries a push id becomes a token, and one without becomes
 * a failure node. Notification arrival, click and deletion are passed on with event codes 3002,
 * 3003 and 3004. The unregister, switch, tag and alias results are ignored.
 */
package com.brinomex.privates.push.platform.meizu.callback;

import android.content.Context;
import android.text.TextUtils;

import com.brinomex.privates.common.log.MTCommonLog;
import com.brinomex.privates.push.api.MTPushPrivatesApi;
import com.brinomex.privates.push.platform.meizu.business.MTMeizuBusiness;
import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

public class MTMeizuCallback extends MzPushMessageReceiver {

    private static final String TAG = "MTMeizuCallback";

    @Override
    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
        if (registerStatus == null) {
            return;
        }
        // A null or empty push id takes the failure branch, and both branches pass 2 as the from
        // value.
        if (registerStatus.getPushId() != null && !TextUtils.isEmpty(registerStatus.getPushId())) {
            MTMeizuBusiness.getInstance().onToken(context, registerStatus.getPushId(), 2);
        } else {
            MTCommonLog.d(TAG, "onTokenFailed:onRegisterStatus token is empty");
            MTMeizuBusiness.getInstance().onNode(context, 3004, 0, 3900, 2);
        }
    }

    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus) {
    }

    @Override
    public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {

    }

    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {

    }

    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus) {

    }

    @Override
    public void onNotificationArrived(Context context, MzPushMessage mzPushMessage) {
        MTMeizuBusiness.getInstance().onNotificationMessage(context, 3002, mzPushMessage);
    }

    @Override
    public void onNotificationClicked(Context context, MzPushMessage mzPushMessage) {
        // Clicks are forwarded only when MTPushPrivatesApi.SDK_VERSION_NAME starts with "3";
        // otherwise this callback does nothing.
        if (MTPushPrivatesApi.SDK_VERSION_NAME.startsWith("3")) {
            MTMeizuBusiness.getInstance().onNotificationMessage(context, 3003, mzPushMessage);
        }
    }

    @Override
    public void onNotificationDeleted(Context context, MzPushMessage mzPushMessage) {
        MTMeizuBusiness.getInstance().onNotificationMessage(context, 3004, mzPushMessage);
    }

    /**
     * Returns a new receiver on every call, since no instance is cached.
     */
    public static MzPushMessageReceiver getMzPushMessageReceiver() {
        return new MTMeizuCallback();
    }

}
