/*
 * Supplies the callback object handed to the heytap push SDK. Other code may install a factory
 * through the static hook. When no factory is installed, a new MTOppoCallbackImp bound to the
 * given context is returned; getICallBackResultService skips the hook altogether.
 */
package com.brinomex.privates.push.platform.oppo.callback;

import android.content.Context;

import com.brinomex.privates.common.log.MTCommonLog;
import com.heytap.msp.push.callback.ICallBackResultService;

/**
 * Oppo sdk的注册回调
 *
 */
public class MTOppoCallback {

    private static final String TAG = "MTOppoCallback";

    private static ICallBackResultServiceRegister callBackResultServiceRegister;

    public static void setICallBackResultServiceRegister(ICallBackResultServiceRegister register) {
        MTCommonLog.d(TAG, "setICallBackResultServiceRegister:" + register);
        callBackResultServiceRegister = register;
    }

    public static ICallBackResultService getICallBackResultServiceRegister(Context context) {
        // The static field is read once into a local, so a concurrent set to null between the
        // check and the call cannot cause a null dereference.
        ICallBackResultServiceRegister register = callBackResultServiceRegister;
        if (register == null) {
            return new MTOppoCallbackImp(context);
        }
        return register.getICallBackResultService(context);
    }

    public static ICallBackResultService getICallBackResultService(Context context) {
        return new MTOppoCallbackImp(context);
    }

    public interface ICallBackResultServiceRegister {
        ICallBackResultService getICallBackResultService(Context context);
    }
}
