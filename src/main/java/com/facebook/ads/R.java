package com.facebook.ads;

public final class R {
    private R() {
    }
    
    public static final class attr {
        private attr() {
        }
        public static final int adSize=2130968610;
        public static final int adSizes=2130968611;
        public static final int adUnitId=2130968612;
        public static final int buttonSize=2130968671;
        public static final int circleCrop=2130968716;
        public static final int colorScheme=2130968740;
        public static final int fastScrollEnabled=2130968837;
        public static final int fastScrollHorizontalThumbDrawable=2130968838;
        public static final int fastScrollHorizontalTrackDrawable=2130968839;
        public static final int fastScrollVerticalThumbDrawable=2130968840;
        public static final int fastScrollVerticalTrackDrawable=2130968841;
        public static final int font=2130968844;
        public static final int fontProviderAuthority=2130968846;
        public static final int fontProviderCerts=2130968847;
        public static final int fontProviderFetchStrategy=2130968848;
        public static final int fontProviderFetchTimeout=2130968849;
        public static final int fontProviderPackage=2130968850;
        public static final int fontProviderQuery=2130968851;
        public static final int fontStyle=2130968852;
        public static final int fontWeight=2130968854;
        public static final int imageAspectRatio=2130968888;
        public static final int imageAspectRatioAdjust=2130968889;
        public static final int layoutManager=2130968940;
        public static final int reverseLayout=2130969139;
        public static final int scopeUris=2130969145;
        public static final int spanCount=2130969174;
        public static final int stackFromEnd=2130969180;
    }
    public static final class bool {
        private bool() {
        }
        public static final int abc_action_bar_embed_tabs=2131034112;
    }
    public static final class color {
        private color() {
        }
        public static final int common_google_signin_btn_text_dark=2131099734;
        public static final int common_google_signin_btn_text_dark_default=2131099735;
        public static final int common_google_signin_btn_text_dark_disabled=2131099736;
        public static final int common_google_signin_btn_text_dark_focused=2131099737;
        public static final int common_google_signin_btn_text_dark_pressed=2131099738;
        public static final int common_google_signin_btn_text_light=2131099739;
        public static final int common_google_signin_btn_text_light_default=2131099740;
        public static final int common_google_signin_btn_text_light_disabled=2131099741;
        public static final int common_google_signin_btn_text_light_focused=2131099742;
        public static final int common_google_signin_btn_text_light_pressed=2131099743;
        public static final int common_google_signin_btn_tint=2131099744;
        public static final int notification_action_color_filter=2131099824;
        public static final int notification_icon_bg_color=2131099825;
        public static final int notification_material_background_media_default_color=2131099826;
        public static final int primary_text_default_material_dark=2131099836;
        public static final int ripple_material_light=2131099841;
        public static final int secondary_text_default_material_dark=2131099842;
        public static final int secondary_text_default_material_light=2131099843;
    }
    public static final class dimen {
        private dimen() {
        }
        public static final int compat_button_inset_horizontal_material=2131165308;
        public static final int compat_button_inset_vertical_material=2131165309;
        public static final int compat_button_padding_horizontal_material=2131165310;
        public static final int compat_button_padding_vertical_material=2131165311;
        public static final int compat_control_corner_material=2131165312;
        public static final int fastscroll_default_thickness=2131165383;
        public static final int fastscroll_margin=2131165384;
        public static final int fastscroll_minimum_range=2131165385;
        public static final int item_touch_helper_max_drag_scroll_per_frame=2131165409;
        public static final int item_touch_helper_swipe_escape_max_velocity=2131165410;
        public static final int item_touch_helper_swipe_escape_velocity=2131165411;
        public static final int notification_action_icon_size=2131165473;
        public static final int notification_action_text_size=2131165474;
        public static final int notification_big_circle_margin=2131165475;
        public static final int notification_content_margin_start=2131165476;
        public static final int notification_large_icon_height=2131165477;
        public static final int notification_large_icon_width=2131165478;
        public static final int notification_main_column_padding_top=2131165479;
        public static final int notification_media_narrow_margin=2131165480;
        public static final int notification_right_icon_size=2131165481;
        public static final int notification_right_side_padding_top=2131165482;
        public static final int notification_small_icon_background_padding=2131165483;
        public static final int notification_small_icon_size_as_large=2131165484;
        public static final int notification_subtext_size=2131165485;
        public static final int notification_top_pad=2131165486;
        public static final int notification_top_pad_large_text=2131165487;
    }
    public static final class drawable {
        private drawable() {
        }
        public static final int common_full_open_on_phone=2131230938;
        public static final int common_google_signin_btn_icon_dark=2131230939;
        public static final int common_google_signin_btn_icon_dark_focused=2131230940;
        public static final int common_google_signin_btn_icon_dark_normal=2131230941;
        public static final int common_google_signin_btn_icon_dark_normal_background=2131230942;
        public static final int common_google_signin_btn_icon_disabled=2131230943;
        public static final int common_google_signin_btn_icon_light=2131230944;
        public static final int common_google_signin_btn_icon_light_focused=2131230945;
        public static final int common_google_signin_btn_icon_light_normal=2131230946;
        public static final int common_google_signin_btn_icon_light_normal_background=2131230947;
        public static final int common_google_signin_btn_text_dark=2131230948;
        public static final int common_google_signin_btn_text_dark_focused=2131230949;
        public static final int common_google_signin_btn_text_dark_normal=2131230950;
        public static final int common_google_signin_btn_text_dark_normal_background=2131230951;
        public static final int common_google_signin_btn_text_disabled=2131230952;
        public static final int common_google_signin_btn_text_light=2131230953;
        public static final int common_google_signin_btn_text_light_focused=2131230954;
        public static final int common_google_signin_btn_text_light_normal=2131230955;
        public static final int common_google_signin_btn_text_light_normal_background=2131230956;
        public static final int googleg_disabled_color_18=2131231024;
        public static final int googleg_standard_color_18=2131231025;
        public static final int notification_action_background=2131231211;
        public static final int notification_bg=2131231212;
        public static final int notification_bg_low=2131231213;
        public static final int notification_bg_low_normal=2131231214;
        public static final int notification_bg_low_pressed=2131231215;
        public static final int notification_bg_normal=2131231216;
        public static final int notification_bg_normal_pressed=2131231217;
        public static final int notification_icon_background=2131231218;
        public static final int notification_template_icon_bg=2131231219;
        public static final int notification_template_icon_low_bg=2131231220;
        public static final int notification_tile_bg=2131231221;
        public static final int notify_panel_notification_icon_bg=2131231222;
    }
    public static final class id {
        private id() {
        }
        public static final int action0=2131361805;
        public static final int action_container=2131361813;
        public static final int action_divider=2131361815;
        public static final int action_image=2131361816;
        public static final int action_text=2131361822;
        public static final int actions=2131361823;
        public static final int adjust_height=2131361830;
        public static final int adjust_width=2131361831;
        public static final int async=2131361842;
        public static final int auto=2131361843;
        public static final int blocking=2131361849;
        public static final int button=2131361863;
        public static final int cancel_action=2131361868;
        public static final int center=2131361877;
        public static final int chronometer=2131361884;
        public static final int dark=2131361907;
        public static final int end_padder=2131361935;
        public static final int forever=2131361948;
        public static final int icon=2131361993;
        public static final int icon_group=2131361995;
        public static final int icon_only=2131361999;
        public static final int info=2131362009;
        public static final int italic=2131362016;
        public static final int item_touch_helper_previous_elevation=2131362017;
        public static final int light=2131362043;
        public static final int line1=2131362047;
        public static final int line3=2131362048;
        public static final int media_actions=2131362069;
        public static final int none=2131362082;
        public static final int normal=2131362083;
        public static final int notification_background=2131362084;
        public static final int notification_main_column=2131362085;
        public static final int notification_main_column_container=2131362086;
        public static final int radio=2131362126;
        public static final int right_icon=2131362137;
        public static final int right_side=2131362138;
        public static final int standard=2131362185;
        public static final int status_bar_latest_event_content=2131362187;
        public static final int text=2131362227;
        public static final int text2=2131362228;
        public static final int time=2131362241;
        public static final int title=2131362242;
        public static final int toolbar=2131362246;
        public static final int wide=2131362306;
        public static final int wrap_content=2131362309;
    }
    public static final class integer {
        private integer() {
        }
        public static final int cancel_button_image_alpha=2131427332;
        public static final int google_play_services_version=2131427336;
        public static final int status_bar_notification_info_maxnum=2131427344;
    }
    public static final class layout {
        private layout() {
        }
        public static final int notification_action=2131558492;
        public static final int notification_action_tombstone=2131558493;
        public static final int notification_media_action=2131558494;
        public static final int notification_media_cancel_action=2131558495;
        public static final int notification_template_big_media=2131558496;
        public static final int notification_template_big_media_custom=2131558497;
        public static final int notification_template_big_media_narrow=2131558498;
        public static final int notification_template_big_media_narrow_custom=2131558499;
        public static final int notification_template_custom_big=2131558500;
        public static final int notification_template_icon_group=2131558501;
        public static final int notification_template_lines_media=2131558502;
        public static final int notification_template_media=2131558503;
        public static final int notification_template_media_custom=2131558504;
        public static final int notification_template_part_chronometer=2131558505;
        public static final int notification_template_part_time=2131558506;
    }
    public static final class string {
        private string() {
        }
        public static final int common_google_play_services_enable_button=2131820620;
        public static final int common_google_play_services_enable_text=2131820621;
        public static final int common_google_play_services_enable_title=2131820622;
        public static final int common_google_play_services_install_button=2131820623;
        public static final int common_google_play_services_install_text=2131820624;
        public static final int common_google_play_services_install_title=2131820625;
        public static final int common_google_play_services_notification_ticker=2131820627;
        public static final int common_google_play_services_unknown_issue=2131820628;
        public static final int common_google_play_services_unsupported_text=2131820629;
        public static final int common_google_play_services_update_button=2131820630;
        public static final int common_google_play_services_update_text=2131820631;
        public static final int common_google_play_services_update_title=2131820632;
        public static final int common_google_play_services_updating_text=2131820633;
        public static final int common_google_play_services_wear_update_text=2131820634;
        public static final int common_open_on_phone=2131820635;
        public static final int common_signin_button_text=2131820636;
        public static final int common_signin_button_text_long=2131820637;
        public static final int fcm_fallback_notification_channel_label=2131820663;
        public static final int s1=2131820719;
        public static final int s2=2131820720;
        public static final int s3=2131820721;
        public static final int s4=2131820722;
        public static final int s5=2131820723;
        public static final int s6=2131820724;
        public static final int status_bar_notification_info_overflow=2131820732;
    }
    public static final class style {
        private style() {
        }
        public static final int TextAppearance_Compat_Notification=2131886448;
        public static final int TextAppearance_Compat_Notification_Info=2131886449;
        public static final int TextAppearance_Compat_Notification_Info_Media=2131886450;
        public static final int TextAppearance_Compat_Notification_Line2=2131886451;
        public static final int TextAppearance_Compat_Notification_Line2_Media=2131886452;
        public static final int TextAppearance_Compat_Notification_Media=2131886453;
        public static final int TextAppearance_Compat_Notification_Time=2131886454;
        public static final int TextAppearance_Compat_Notification_Time_Media=2131886455;
        public static final int TextAppearance_Compat_Notification_Title=2131886456;
        public static final int TextAppearance_Compat_Notification_Title_Media=2131886457;
        public static final int Theme_IAPTheme=2131886512;
        public static final int Widget_Compat_NotificationActionContainer=2131886630;
        public static final int Widget_Compat_NotificationActionText=2131886631;
    }
    public static final class styleable {
        private styleable() {
        }
        public static final int[] AdsAttrs={2130968610, 2130968611, 2130968612};
        public static final int AdsAttrs_adSize=0;
        public static final int AdsAttrs_adSizes=1;
        public static final int AdsAttrs_adUnitId=2;
        public static final int[] FontFamily={2130968846, 2130968847, 2130968848, 2130968849, 2130968850, 2130968851};
        public static final int[] FontFamilyFont={16844082, 16844083, 16844095, 16844143, 16844144, 2130968844, 2130968852, 2130968853, 2130968854, 2130969297};
        public static final int FontFamilyFont_android_font=0;
        public static final int FontFamilyFont_android_fontStyle=2;
        public static final int FontFamilyFont_android_fontVariationSettings=4;
        public static final int FontFamilyFont_android_fontWeight=1;
        public static final int FontFamilyFont_android_ttcIndex=3;
        public static final int FontFamilyFont_font=5;
        public static final int FontFamilyFont_fontStyle=6;
        public static final int FontFamilyFont_fontVariationSettings=7;
        public static final int FontFamilyFont_fontWeight=8;
        public static final int FontFamilyFont_ttcIndex=9;
        public static final int FontFamily_fontProviderAuthority=0;
        public static final int FontFamily_fontProviderCerts=1;
        public static final int FontFamily_fontProviderFetchStrategy=2;
        public static final int FontFamily_fontProviderFetchTimeout=3;
        public static final int FontFamily_fontProviderPackage=4;
        public static final int FontFamily_fontProviderQuery=5;
        public static final int[] LoadingImageView={2130968716, 2130968888, 2130968889};
        public static final int LoadingImageView_circleCrop=0;
        public static final int LoadingImageView_imageAspectRatio=1;
        public static final int LoadingImageView_imageAspectRatioAdjust=2;
        public static final int[] RecyclerView={16842948, 16842993, 2130968837, 2130968838, 2130968839, 2130968840, 2130968841, 2130968940, 2130969139, 2130969174, 2130969180};
        public static final int RecyclerView_android_descendantFocusability=1;
        public static final int RecyclerView_android_orientation=0;
        public static final int RecyclerView_fastScrollEnabled=2;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable=3;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable=4;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable=5;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable=6;
        public static final int RecyclerView_layoutManager=7;
        public static final int RecyclerView_reverseLayout=8;
        public static final int RecyclerView_spanCount=9;
        public static final int RecyclerView_stackFromEnd=10;
        public static final int[] SignInButton={2130968671, 2130968740, 2130969145};
        public static final int SignInButton_buttonSize=0;
        public static final int SignInButton_colorScheme=1;
        public static final int SignInButton_scopeUris=2;
    }
}
