package com.heytap.msp.push.callback;

/** Stand-in for the OPPO (HeyTap) push SDK (a device service and its server): only what the app calls. */
public interface ICallBackResultService {

    void onRegister(int code, String token);

    void onUnRegister(int code);

    void onGetPushStatus(int code, int status);

    void onGetNotificationStatus(int code, int status);

    void onError(int errorCode, String errMsg);

    void onSetPushTime(int code, String s);
}
