/*
 * Carries a vendor channel's push token, tagged with its platform byte and an optional region, as
 * a Parcelable inside a Bundle. The reader and the writer both follow the order platform, token,
 * region.
 */
package com.brinomex.privates.push.api;

import android.os.Parcel;
import android.os.Parcelable;

/** A vendor channel's token, sent to the main process as event 3021. */
public class PlatformTokenMessage implements Parcelable {

    private byte platform;
    private String token;
    /**
     * The Meizu path never sets this, so it stays null; writeString and readString carry that null
     * through.
     */
    private String region;

    public PlatformTokenMessage() {
    }

    /**
     * The order must match writeToParcel: the byte first, then the two strings.
     */
    protected PlatformTokenMessage(Parcel in) {
        platform = in.readByte();
        token = in.readString();
        region = in.readString();
    }

    public byte getPlatform() {
        return platform;
    }

    /**
     * Returns this so the token message can be built in one chain.
     */
    public PlatformTokenMessage setPlatform(byte platform) {
        this.platform = platform;
        return this;
    }

    public String getToken() {
        return token;
    }

    public PlatformTokenMessage setToken(String token) {
        this.token = token;
        return this;
    }

    public String getRegion() {
        return region;
    }

    public PlatformTokenMessage setRegion(String region) {
        this.region = region;
        return this;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(platform);
        dest.writeString(token);
        dest.writeString(region);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android's Parcelable machinery uses this static CREATOR to recreate the message on the
     * receiving side.
     */
    public static final Creator<PlatformTokenMessage> CREATOR = new Creator<PlatformTokenMessage>() {
        @Override
        public PlatformTokenMessage createFromParcel(Parcel in) {
            return new PlatformTokenMessage(in);
        }

        @Override
        public PlatformTokenMessage[] newArray(int size) {
            return new PlatformTokenMessage[size];
        }
    };
}
