package com.brinomex.privates;

public final class R {
  private R() {}

  public static final class drawable {
    public static int jpush_btn_blue_bg = 2131165304;

    public static int jpush_btn_grey_bg = 2131165305;

    public static int jpush_cancel_btn_bg = 2131165306;

    public static int jpush_close = 2131165307;

    public static int jpush_interstitial_bg = 2131165308;

    private drawable() {}
  }

  public static final class id {
    public static int banner = 2131230786;

    public static int banner_content = 2131230787;

    public static int bg_view = 2131230789;

    public static int btn_countdown = 2131230792;

    public static int btn_one = 2131230793;

    public static int btn_parent_view = 2131230794;

    public static int btn_two = 2131230795;

    public static int container = 2131230806;

    public static int content_view = 2131230809;

    public static int countdown_container = 2131230810;

    public static int frame = 2131230829;

    public static int image = 2131230838;

    public static int image_close = 2131230839;

    public static int image_only = 2131230840;

    public static int image_small = 2131230841;

    public static int img_bottom_close = 2131230842;

    public static int img_top_close = 2131230843;

    public static int margeview = 2131230852;

    public static int parent = 2131230864;

    public static int text_content = 2131230936;

    public static int text_title = 2131230937;

    public static int view1 = 2131230948;

    public static int view2 = 2131230949;

    private id() {}
  }

  public static final class layout {
    public static int jpush_banner = 2131427364;

    public static int jpush_full = 2131427365;

    public static int jpush_interstitial = 2131427366;

    private layout() {}
  }

  public static final class string {
    public static int BRINOMEX_PRIVATES_CHANNEL_high = 2131623936;

    public static int BRINOMEX_PRIVATES_CHANNEL_low = 2131623937;

    public static int BRINOMEX_PRIVATES_CHANNEL_normal = 2131623938;

    public static int BRINOMEX_PRIVATES_CHANNEL_silence = 2131623939;

    private string() {}
  }
}
