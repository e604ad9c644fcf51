package com.brinomex.privates.push.platform.mi;

public final class R {
    private R() {
    } // 不允许实例化

    public static final class string {
        private string() {
        }

        public static int BRINOMEX_PRIVATES_CHANNEL_high = 0x7f0e0000;
        public static int BRINOMEX_PRIVATES_CHANNEL_low = 0x7f0e0001;
        public static int BRINOMEX_PRIVATES_CHANNEL_normal = 0x7f0e0002;
        public static int BRINOMEX_PRIVATES_CHANNEL_silence = 0x7f0e0003;
    }
}
