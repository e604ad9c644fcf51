package com.xiaomi.mipush.sdk;

/** Stand-in for the Xiaomi push SDK (a device service and its server): only what the app calls. */
public class MiPushMessage {

    private final String messageId;
    private final int notifyId;
    private final String content;
    private final boolean notified;

    /**
     * In this stub, the fields are fixed at construction. Xiaomi's MiPushMessage is filled through
     * a no-argument constructor and setters instead.
     */
    public MiPushMessage(String messageId, int notifyId, String content, boolean notified) {
        this.messageId = messageId;
        this.notifyId = notifyId;
        this.content = content;
        this.notified = notified;
    }

    public String getMessageId() {
        return messageId;
    }

    public int getNotifyId() {
        return notifyId;
    }

    public String getContent() {
        return content;
    }

    public boolean isNotified() {
        return notified;
    }

    @Override
    public String toString() {
        return "MiPushMessage{messageId=" + messageId + ", notifyId=" + notifyId + ", notified=" + notified + "}";
    }
}
