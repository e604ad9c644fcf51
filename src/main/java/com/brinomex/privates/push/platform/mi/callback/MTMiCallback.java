/*
 * Receives push SDK callbacks and forwards them through the MTMiBusiness singleton. For a register
 * command, onCommandResult and onReceiveRegisterResult run the same three-way check. A nonzero
 * result code or an empty first argument becomes an onNode report. Otherwise the first argument is
 * passed on as the token with source 2. Notification arrivals go on as event 3002, and clicks go
 * on as event 3003 only for some SDK version names.
 */
package com.brinomex.privates.push.platform.mi.callback;

import android.content.Context;
import android.text.TextUtils;

import com.brinomex.privates.common.log.MTCommonLog;
import com.brinomex.privates.push.api.MTPushPrivatesApi;
import com.brinomex.privates.push.platform.mi.business.MTMiBusiness;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class MTMiCallback extends PushMessageReceiver {

    private static final String TAG = "MTMiCallback";

    /**
     * 命令结果回调，register 命令时处理 token
     *
     * @param message
     */
    @Override
    public void onCommandResult(Context mContext, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // The token is the first command argument. A null or empty argument list yields null,
        // which the empty check below treats like an empty token.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        // Commands other than register fall through with no report at all.
        if ("register".equals(command)) {
            // A non-zero result code is reported as the node's error code, narrowed from long to int,
            // and no token is forwarded.
            if (message.getResultCode() != 0L) {
                MTMiBusiness.getInstance().onNode(mContext, 3004, (int) message.getResultCode(), 3900, 2);
                return;
            }
            // A zero result with no token is reported under the same code 3004, but with 2 as the
            // error code instead of the result code.
            if (TextUtils.isEmpty(cmdArg1)) {
                MTCommonLog.d(TAG, "onTokenFailed:callback token is empty");
                MTMiBusiness.getInstance().onNode(mContext, 3004, 2, 3900, 2);
                return;
            }
            MTCommonLog.d(TAG, "onTokenSuccess:onCommandResult callback token is " + cmdArg1);
            MTMiBusiness.getInstance().onToken(mContext, cmdArg1, 2);
        }
    }

    /**
     * 注册结果回调
     *
     * @param message
     */
    @Override
    public void onReceiveRegisterResult(Context mContext, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        if ("register".equals(command)) {
            // The handling here matches onCommandResult, so either callback on its own can deliver
            // the token or the failure report.
            if (message.getResultCode() != 0L) {
                MTMiBusiness.getInstance().onNode(mContext, 3004, (int) message.getResultCode(), 3900, 2);
                return;
            }
            if (TextUtils.isEmpty(cmdArg1)) {
                MTCommonLog.d(TAG, "onTokenFailed:callback token is empty");
                MTMiBusiness.getInstance().onNode(mContext, 3004, 2, 3900, 2);
                return;
            }
            MTCommonLog.d(TAG, "onTokenSuccess:onReceiveRegisterResult callback token is " + cmdArg1);
            MTMiBusiness.getInstance().onToken(mContext, cmdArg1, 2);
        }
    }

    /**
     * 通知到达
     *
     * @param message
     */
    @Override
    public void onNotificationMessageArrived(Context mContext, MiPushMessage message) {
        MTMiBusiness.getInstance().onNotificationMessage(mContext, 3002, message);
    }

    /**
     * 通知点击，仅 3.x 版本处理
     *
     * @param message
     */
    @Override
    public void onNotificationMessageClicked(Context mContext, MiPushMessage message) {
        // Only an SDK version name whose first character is 3 forwards the click; any other name
        // drops the click silently.
        if (MTPushPrivatesApi.SDK_VERSION_NAME.startsWith("3")) {
            MTMiBusiness.getInstance().onNotificationMessage(mContext, 3003, message);
        }
    }


    /**
     * get PushMessageReceiver
     *
     * @return MTMiCallback
     */
    public static PushMessageReceiver getPushMessageReceiver() {
        // Each call builds a fresh receiver; no instance is cached.
        return new MTMiCallback();
    }

}
