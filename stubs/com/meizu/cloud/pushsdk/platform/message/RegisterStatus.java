package com.meizu.cloud.pushsdk.platform.message;

/** Stand-in for the Meizu push SDK (a device service and its server): only what the app calls. */
public class RegisterStatus {

    private final String pushId;

    public RegisterStatus(String pushId) {
        this.pushId = pushId;
    }

    public String getPushId() {
        return pushId;
    }
}
