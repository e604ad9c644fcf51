/*
 * Holds a notification's fields behind chained setters and carries them across a Bundle as a
 * Parcelable. The parcel constructor mirrors writeToParcel field by field, with notificationId as
 * the only int among strings, a platform byte and a trailing extras Bundle. Builders such as the
 * Meizu callback fill every field in one chain before putting the message under the "message" key.
 */
package com.brinomex.privates.push.api;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/** A notification, sent to the main process as arrived (3002), clicked (3003), deleted (3004) or foreground (3303). */
public class NotificationMessage implements Parcelable {

    private String messageId;
    /**
     * A single byte that identifies the delivering vendor channel; the Meizu path uses 3.
     */
    private byte platform;
    private String platformMessageId;
    /**
     * The system notification id that the vendor reported, for example the Meizu notify id.
     */
    private int notificationId;
    private String title;
    private String content;
    /**
     * Kept as text rather than a boolean; the Meizu path always sets "0".
     */
    private String displayForeground;
    private Bundle extras;

    public NotificationMessage() {
    }

    /**
     * Must read in the exact order that writeToParcel writes. For example, moving readInt before
     * platformMessageId would shift every later field and corrupt title and content.
     */
    protected NotificationMessage(Parcel in) {
        messageId = in.readString();
        platform = in.readByte();
        platformMessageId = in.readString();
        // Written with writeInt, so it must be read with readInt at this position and not as a
        // string.
        notificationId = in.readInt();
        title = in.readString();
        content = in.readString();
        displayForeground = in.readString();
        // Uses this class's loader so the extras can unpack parcelable values; a null Bundle
        // written earlier comes back as null.
        extras = in.readBundle(getClass().getClassLoader());
    }

    public String getMessageId() {
        return messageId;
    }

    public NotificationMessage setMessageId(String messageId) {
        this.messageId = messageId;
        return this;
    }

    public byte getPlatform() {
        return platform;
    }

    public NotificationMessage setPlatform(byte platform) {
        this.platform = platform;
        return this;
    }

    public String getPlatformMessageId() {
        return platformMessageId;
    }

    public NotificationMessage setPlatformMessageId(String platformMessageId) {
        this.platformMessageId = platformMessageId;
        return this;
    }

    public int getNotificationId() {
        return notificationId;
    }

    /**
     * Chained like every other setter, so a whole message can be built in one expression.
     */
    public NotificationMessage setNotificationId(int notificationId) {
        this.notificationId = notificationId;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public NotificationMessage setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getContent() {
        return content;
    }

    public NotificationMessage setContent(String content) {
        this.content = content;
        return this;
    }

    /**
     * Stored as given and written to the parcel as a string.
     */
    public NotificationMessage setDisplayForeground(String displayForeground) {
        this.displayForeground = displayForeground;
        return this;
    }

    public Bundle getExtras() {
        return extras;
    }

    public NotificationMessage setExtras(Bundle extras) {
        this.extras = extras;
        return this;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(messageId);
        dest.writeByte(platform);
        dest.writeString(platformMessageId);
        dest.writeInt(notificationId);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(displayForeground);
        // Extras go last, so new primitive or string fields should be added before this line in
        // both the writer and the reader.
        dest.writeBundle(extras);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Android's Parcelable machinery uses this static CREATOR to rebuild a message from the parcel
     * on the receiving side.
     */
    public static final Creator<NotificationMessage> CREATOR = new Creator<NotificationMessage>() {
        @Override
        public NotificationMessage createFromParcel(Parcel in) {
            return new NotificationMessage(in);
        }

        @Override
        public NotificationMessage[] newArray(int size) {
            return new NotificationMessage[size];
        }
    };
}
