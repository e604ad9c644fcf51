package com.brinomex.privates.push.platform.vivo;

public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        public static int BRINOMEX_PRIVATES_CHANNEL_high = 2131623936;
        public static int BRINOMEX_PRIVATES_CHANNEL_low = 2131623937;
        public static int BRINOMEX_PRIVATES_CHANNEL_normal = 2131623938;
        public static int BRINOMEX_PRIVATES_CHANNEL_silence = 2131623939;
    }
}
