package com.neo.neosdk;

public final class R {
  private R() {}

  public static final class anim {
    private anim() {}

    public static int progressbar = 0x7f01001f;
  }

  public static final class attr {
    private attr() {}

    public static int customImg = 0x7f0400c8;

    public static int customText = 0x7f0400ce;

    public static int layout_aspectRatio_neo = 0x7f040164;

    public static int layout_heightPercent_neo = 0x7f04019e;

    public static int layout_marginBottomPercent_neo = 0x7f0401a2;

    public static int layout_marginEndPercent_neo = 0x7f0401a3;

    public static int layout_marginLeftPercent_neo = 0x7f0401a4;

    public static int layout_marginPercent_neo = 0x7f0401a5;

    public static int layout_marginRightPercent_neo = 0x7f0401a6;

    public static int layout_marginStartPercent_neo = 0x7f0401a7;

    public static int layout_marginTopPercent_neo = 0x7f0401a8;

    public static int layout_maxHeightPercent_neo = 0x7f0401a9;

    public static int layout_maxWidthPercent_neo = 0x7f0401aa;

    public static int layout_minHeightPercent_neo = 0x7f0401ab;

    public static int layout_minWidthPercent_neo = 0x7f0401ac;

    public static int layout_paddingBottomPercent_neo = 0x7f0401ae;

    public static int layout_paddingLeftPercent_neo = 0x7f0401af;

    public static int layout_paddingPercent_neo = 0x7f0401b0;

    public static int layout_paddingRightPercent_neo = 0x7f0401b1;

    public static int layout_paddingTopPercent_neo = 0x7f0401b2;

    public static int layout_textSizePercent_neo = 0x7f0401b3;

    public static int layout_widthPercent_neo = 0x7f0401b4;

    public static int vCodeBackgroundFocus = 0x7f04031c;

    public static int vCodeBackgroundNormal = 0x7f04031d;

    public static int vCodeDataLength = 0x7f04031e;

    public static int vCodeHeight = 0x7f04031f;

    public static int vCodeMargin = 0x7f040320;

    public static int vCodeTextColor = 0x7f040321;

    public static int vCodeTextSize = 0x7f040322;

    public static int vCodeWidth = 0x7f040323;
  }

  public static final class color {
    private color() {}

    public static int black = 0x7f060038;

    public static int colorAccent = 0x7f06004b;

    public static int colorBlack = 0x7f06004c;

    public static int colorBlack1 = 0x7f06004d;

    public static int colorGreenlight = 0x7f06004e;

    public static int colorMediumSeaGreen = 0x7f06004f;

    public static int colorPrimary = 0x7f060050;

    public static int colorPrimaryDark = 0x7f060051;

    public static int color_red = 0x7f060052;

    public static int color_yellowd = 0x7f060053;

    public static int coming_color = 0x7f060061;

    public static int dot_color = 0x7f060086;

    public static int gray = 0x7f060093;

    public static int grey = 0x7f060094;

    public static int main_color = 0x7f060099;

    public static int main_text_color = 0x7f06009a;

    public static int neo_backgroud_color = 0x7f060109;

    public static int neo_dark_color = 0x7f06010a;

    public static int neo_eff3f4 = 0x7f06010b;

    public static int neo_google_color = 0x7f06010c;

    public static int neo_gray = 0x7f06010d;

    public static int neo_main_color = 0x7f06010e;

    public static int neo_notice_color = 0x7f06010f;

    public static int neo_on_text_color = 0x7f060110;

    public static int neo_payment_color = 0x7f060111;

    public static int neo_switch_enable_color = 0x7f060112;

    public static int neo_text2_color = 0x7f060113;

    public static int neo_text_color = 0x7f060114;

    public static int neo_white = 0x7f060115;

    public static int purple_200 = 0x7f060122;

    public static int purple_500 = 0x7f060123;

    public static int purple_700 = 0x7f060124;

    public static int skyblue = 0x7f06012b;

    public static int teal_200 = 0x7f060132;

    public static int teal_700 = 0x7f060133;

    public static int transparent = 0x7f060136;

    public static int white = 0x7f060149;
  }

  public static final class dimen {
    private dimen() {}

    public static int dot_height = 0x7f0700c7;

    public static int dot_margin = 0x7f0700c8;

    public static int dot_width = 0x7f0700c9;

    public static int mini_banner_height = 0x7f070105;

    public static int neo_small_login_font_size = 0x7f07019b;
  }

  public static final class drawable {
    private drawable() {}

    public static int cb = 0x7f080096;

    public static int checkbox_unselect_bg = 0x7f080097;

    public static int cmp_shape = 0x7f080098;

    public static int googlepay_logo = 0x7f080116;

    public static int login_layout_normal = 0x7f080136;

    public static int login_layout_selected = 0x7f080137;

    public static int neo_delet = 0x7f080233;

    public static int neo_item_backgroud = 0x7f080234;

    public static int neo_loading = 0x7f080235;

    public static int neo_user_icon = 0x7f080236;

    public static int neo_view_backgroud = 0x7f080237;

    public static int neo_white_dot = 0x7f080238;

    public static int neocraf_ico = 0x7f080239;

    public static int pay_layout_normal = 0x7f08024b;

    public static int pay_layout_selected = 0x7f08024c;

    public static int pay_text_normal = 0x7f08024d;

    public static int red_dot = 0x7f08024f;

    public static int shape_efe9e9_8dp = 0x7f080250;

    public static int shape_f5f9fe_10dp = 0x7f080251;

    public static int shape_f7f9f9_8dp = 0x7f080252;

    public static int shape_f7f9f9_8dp_top = 0x7f080253;

    public static int shape_loading_dot = 0x7f080254;

    public static int shape_main_16dp = 0x7f080255;

    public static int shape_main_color_8dp_top = 0x7f080256;

    public static int verification_code_et_bg_focus = 0x7f0802c3;

    public static int verification_code_et_bg_normal = 0x7f0802c4;

    public static int verification_code_et_line_bg_focus = 0x7f0802c5;

    public static int verification_code_et_line_bg_normal = 0x7f0802c6;
  }

  public static final class id {
    private id() {}

    public static int ad_view_container = 0x7f0a0049;

    public static int btn_cancel = 0x7f0a0093;

    public static int btn_next = 0x7f0a0094;

    public static int btn_ok = 0x7f0a0095;

    public static int btn_re_send = 0x7f0a0097;

    public static int cb_30day = 0x7f0a00a0;

    public static int cl = 0x7f0a00ab;

    public static int div_1 = 0x7f0a00d4;

    public static int guide_report_bottom_1 = 0x7f0a0146;

    public static int headView = 0x7f0a0147;

    public static int header_root_layout = 0x7f0a0148;

    public static int img_code_img = 0x7f0a015e;

    public static int img_code_verify = 0x7f0a015f;

    public static int input_select_list = 0x7f0a016b;

    public static int input_select_listlayout = 0x7f0a016c;

    public static int input_selectitem_account = 0x7f0a016d;

    public static int input_selectitem_delete = 0x7f0a016e;

    public static int input_selectitem_item = 0x7f0a016f;

    public static int iv_close = 0x7f0a018c;

    public static int iv_left = 0x7f0a018d;

    public static int iv_neoIcon = 0x7f0a018e;

    public static int iv_neoIconDiscount = 0x7f0a018f;

    public static int iv_send_code = 0x7f0a0190;

    public static int iv_top = 0x7f0a0191;

    public static int layout = 0x7f0a0194;

    public static int ll_dialog = 0x7f0a019f;

    public static int loading_center = 0x7f0a01a1;

    public static int loading_dot1 = 0x7f0a01a2;

    public static int loading_dot10 = 0x7f0a01a3;

    public static int loading_dot11 = 0x7f0a01a4;

    public static int loading_dot12 = 0x7f0a01a5;

    public static int loading_dot2 = 0x7f0a01a6;

    public static int loading_dot3 = 0x7f0a01a7;

    public static int loading_dot4 = 0x7f0a01a8;

    public static int loading_dot5 = 0x7f0a01a9;

    public static int loading_dot6 = 0x7f0a01aa;

    public static int loading_dot7 = 0x7f0a01ab;

    public static int loading_dot8 = 0x7f0a01ac;

    public static int loading_dot9 = 0x7f0a01ad;

    public static int neoCodeInput = 0x7f0a0282;

    public static int neo_ad_btnClose = 0x7f0a0283;

    public static int neo_ad_progressBar = 0x7f0a0284;

    public static int neo_ad_webView = 0x7f0a0285;

    public static int neo_tv_center = 0x7f0a0286;

    public static int neo_tv_end = 0x7f0a0287;

    public static int neo_tv_start = 0x7f0a0288;

    public static int neo_web = 0x7f0a0289;

    public static int pb_progress_bar = 0x7f0a02a6;

    public static int prl_cancel = 0x7f0a02af;

    public static int prl_ok = 0x7f0a02b0;

    public static int simple_text = 0x7f0a02e7;

    public static int support_progressBar = 0x7f0a030a;

    public static int support_text = 0x7f0a030b;

    public static int test_web = 0x7f0a031e;

    public static int tv_accept = 0x7f0a033d;

    public static int tv_content = 0x7f0a033e;

    public static int tv_more = 0x7f0a033f;

    public static int tv_price1 = 0x7f0a0340;

    public static int tv_price2 = 0x7f0a0341;

    public static int tv_title = 0x7f0a0342;

    public static int view_top = 0x7f0a034f;

    public static int web_layout = 0x7f0a0358;
  }

  public static final class layout {
    private layout() {}

    public static int cmp_dialog = 0x7f0d0022;

    public static int neo_ad_activity = 0x7f0d009a;

    public static int neo_ad_view_container = 0x7f0d009b;

    public static int neo_cf_dialog_layout = 0x7f0d009c;

    public static int neo_dialoglayout = 0x7f0d009d;

    public static int neo_img_code_dialog = 0x7f0d009e;

    public static int neo_login_item = 0x7f0d009f;

    public static int neo_select_list = 0x7f0d00a0;

    public static int neo_simple_array_item = 0x7f0d00a1;

    public static int neo_test_web = 0x7f0d00a2;

    public static int neo_uc_fg_content = 0x7f0d00a3;

    public static int neo_ui_dialog_web = 0x7f0d00a4;

    public static int neo_ui_view_check_mfa = 0x7f0d00a5;

    public static int neo_ui_view_neo_discount_pay2 = 0x7f0d00a6;

    public static int neo_ui_view_neobpay = 0x7f0d00a7;

    public static int ui_view_count_view = 0x7f0d00ce;

    public static int ui_view_dialog2 = 0x7f0d00cf;

    public static int ui_view_user_head_view = 0x7f0d00d0;
  }

  public static final class style {
    private style() {}

    public static int ActionSheetDialogStyle = 0x7f130000;

    public static int AppTheme = 0x7f130007;

    public static int AppThemeLogin = 0x7f130008;

    public static int DialogTheme = 0x7f1300b1;

    public static int NeoCheckBox = 0x7f1300f1;

    public static int NeoTheme = 0x7f1300f2;

    public static int WebDialogTheme = 0x7f130191;

    public static int neoDialog = 0x7f130203;

    public static int neo_btn_style = 0x7f130204;

    public static int neo_otp_bind_act = 0x7f130205;
  }

  public static final class styleable {
    private styleable() {}

    public static int[] VerificationCodeView = {
      0x7f04031c, 0x7f04031d, 0x7f04031e, 0x7f04031f,
      0x7f040320, 0x7f040321, 0x7f040322, 0x7f040323
    };

    public static int VerificationCodeView_vCodeBackgroundFocus = 0;

    public static int VerificationCodeView_vCodeBackgroundNormal = 1;

    public static int VerificationCodeView_vCodeDataLength = 2;

    public static int VerificationCodeView_vCodeHeight = 3;

    public static int VerificationCodeView_vCodeMargin = 4;

    public static int VerificationCodeView_vCodeTextColor = 5;

    public static int VerificationCodeView_vCodeTextSize = 6;

    public static int VerificationCodeView_vCodeWidth = 7;

    public static int[] neo_custom = { 0x7f0400c8, 0x7f0400ce };

    public static int neo_custom_customImg = 0;

    public static int neo_custom_customText = 1;
  }

  public static final class xml {
    private xml() {}

    public static int file_paths = 0x7f150003;
  }
}
