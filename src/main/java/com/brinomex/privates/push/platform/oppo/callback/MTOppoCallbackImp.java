/*
 * Turns heytap push SDK results into MTOppoBusiness calls. A registration with code 0 and a
 * non-empty token is forwarded as a token with from 2. A non-zero code, an empty token or an error
 * is reported through onNode with 3004, 3900 and 2. The unregister, status and push-time callbacks
 * do nothing.
 */
package com.brinomex.privates.push.platform.oppo.callback;

import android.content.Context;
import android.text.TextUtils;

import com.brinomex.privates.common.log.MTCommonLog;
import com.brinomex.privates.push.platform.oppo.business.MTOppoBusiness;
import com.heytap.msp.push.callback.ICallBackResultService;

public class MTOppoCallbackImp implements ICallBackResultService {

    private static final String TAG = "MTOppoCallbackImp";

    private final Context context;

    public MTOppoCallbackImp(Context context) {
        this.context = context;
    }

    @Override
    public void onRegister(int code, String token) {
        if (code != 0) {
            MTOppoBusiness.getInstance()
                    .onNode(context,
                            3004,
                            code, 3900, 2);
            return;
        }

        // Code 0 alone is not taken as success. A null or empty token is still reported as a
        // failure, with 0 as its error code because the SDK gave no failing code.
        if (TextUtils.isEmpty(token)) {
            MTCommonLog.d(TAG, "onTokenFailed:onRegister token is empty");
            MTOppoBusiness.getInstance()
                    .onNode(context,
                            3004,
                            0, 3900, 2);
            return;
        }

        MTCommonLog.d(TAG, "onTokenSuccess:onRegister token is " + token);
        MTOppoBusiness.getInstance().onToken(context, token, 2);
    }

    @Override
    public void onUnRegister(int code) {

    }

    @Override
    public void onGetPushStatus(int code, int status) {

    }

    @Override
    public void onGetNotificationStatus(int code, int status) {

    }


    @Override
    public void onError(int errorCode, String errMsg) {
        // The SDK's errorCode fills the error-code slot, which is the same slot onRegister fills
        // with a non-zero registration code.
        MTOppoBusiness.getInstance()
                .onNode(context,
                        3004,
                        errorCode, 3900, 2);
    }


    @Override
    public void onSetPushTime(int code, String s) {

    }
}
