package com.hihonor.push.sdk;

/** Stand-in for the Honor push SDK (a device service and its server): only what the app calls. */
public interface HonorPushCallback<T> {

    void onSuccess(T result);

    void onFailure(int errorCode, String errorString);
}
