package com.meizu.cloud.pushsdk.platform.message;

/** Stand-in for the Meizu push SDK (a device service and its server): only what the app calls. */
public class SubTagsStatus {
}
