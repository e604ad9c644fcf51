package com.meizu.cloud.pushsdk.handler;

/** Stand-in for the Meizu push SDK (a device service and its server): only what the app calls. */
public class MzPushMessage {

    private final String taskId;
    private final int notifyId;
    private final String content;

    public MzPushMessage(String taskId, int notifyId, String content) {
        this.taskId = taskId;
        this.notifyId = notifyId;
        this.content = content;
    }

    public String getTaskId() {
        return taskId;
    }

    public int getNotifyId() {
        return notifyId;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "MzPushMessage{taskId=" + taskId + ", notifyId=" + notifyId + "}";
    }
}
