package com.brinomex.privates.push.platform.honor;

public final class R {
  private R() {}

  public static final class string {
    public static int  BRINOMEX_PRIVATES_CHANNEL_high=0x7f0e0000;
    public static int  BRINOMEX_PRIVATES_CHANNEL_low=0x7f0e0001;
    public static int  BRINOMEX_PRIVATES_CHANNEL_normal=0x7f0e0002;
    public static int  BRINOMEX_PRIVATES_CHANNEL_silence=0x7f0e0003;

    private string() {}
  }
}
