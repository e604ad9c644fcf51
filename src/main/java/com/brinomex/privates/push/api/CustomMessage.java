/*
 * Holds a custom message's fields behind chained setters and carries them across a Bundle as a
 * Parcelable. The parcel constructor reads the fields in the same order that writeToParcel writes
 * them: id, platform byte, platform message id, title, content, content type and extras.
 */
package com.brinomex.privates.push.api;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/** A custom (data) message, sent to the main process as event 3001. */
public class CustomMessage implements Parcelable {

    private String messageId;
    /**
     * A single byte that identifies the delivering vendor channel; the Meizu path elsewhere uses
     * 3.
     */
    private byte platform;
    /**
     * The vendor channel's own id for the message, kept next to the SDK's messageId.
     */
    private String platformMessageId;
    private String title;
    private String content;
    private String contentType;
    private Bundle extras;

    public CustomMessage() {
    }

    /**
     * The read order must match writeToParcel exactly; a new field has to go into both at the same
     * position, or every later field is read from the wrong bytes.
     */
    protected CustomMessage(Parcel in) {
        messageId = in.readString();
        platform = in.readByte();
        platformMessageId = in.readString();
        title = in.readString();
        content = in.readString();
        contentType = in.readString();
        // Uses this class's loader so the extras Bundle can unpack any parcelable values it holds.
        extras = in.readBundle(getClass().getClassLoader());
    }

    public String getMessageId() {
        return messageId;
    }

    /**
     * Each setter returns this, so a message can be built in one chained expression.
     */
    public CustomMessage setMessageId(String messageId) {
        this.messageId = messageId;
        return this;
    }

    public byte getPlatform() {
        return platform;
    }

    public CustomMessage setPlatform(byte platform) {
        this.platform = platform;
        return this;
    }

    public CustomMessage setPlatformMessageId(String platformMessageId) {
        this.platformMessageId = platformMessageId;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public CustomMessage setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getContent() {
        return content;
    }

    public CustomMessage setContent(String content) {
        this.content = content;
        return this;
    }

    public String getContentType() {
        return contentType;
    }

    public CustomMessage setContentType(String contentType) {
        this.contentType = contentType;
        return this;
    }

    public Bundle getExtras() {
        return extras;
    }

    public CustomMessage setExtras(Bundle extras) {
        this.extras = extras;
        return this;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(messageId);
        dest.writeByte(platform);
        dest.writeString(platformMessageId);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(contentType);
        // writeBundle accepts null and readBundle returns null for it, so absent extras survive
        // the round trip.
        dest.writeBundle(extras);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Android's Parcelable machinery looks up this static CREATOR field to rebuild instances and
     * arrays on the receiving side.
     */
    public static final Creator<CustomMessage> CREATOR = new Creator<CustomMessage>() {
        @Override
        public CustomMessage createFromParcel(Parcel in) {
            return new CustomMessage(in);
        }

        @Override
        public CustomMessage[] newArray(int size) {
            return new CustomMessage[size];
        }
    };
}
