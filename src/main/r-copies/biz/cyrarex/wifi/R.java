package biz.cyrarex.wifi;

public final class R {
    public static final class layout {
        public static final int abc_action_bar_title_item = 0x7f030000;
        public static final int abc_action_bar_up_container = 0x7f030001;
        public static final int abc_action_bar_view_list_nav_layout = 0x7f030002;
        public static final int abc_action_menu_item_layout = 0x7f030003;
        public static final int abc_action_menu_layout = 0x7f030004;
        public static final int abc_action_mode_bar = 0x7f030005;
        public static final int abc_action_mode_close_item_material = 0x7f030006;
        public static final int abc_activity_chooser_view = 0x7f030007;
        public static final int abc_activity_chooser_view_list_item = 0x7f030008;
        public static final int abc_alert_dialog_material = 0x7f030009;
        public static final int abc_dialog_title_material = 0x7f03000a;
        public static final int abc_expanded_menu_layout = 0x7f03000b;
        public static final int abc_list_menu_item_checkbox = 0x7f03000c;
        public static final int abc_list_menu_item_icon = 0x7f03000d;
        public static final int abc_list_menu_item_layout = 0x7f03000e;
        public static final int abc_list_menu_item_radio = 0x7f03000f;
        public static final int abc_popup_menu_item_layout = 0x7f030010;
        public static final int abc_screen_content_include = 0x7f030011;
        public static final int abc_screen_simple = 0x7f030012;
        public static final int abc_screen_simple_overlay_action_mode = 0x7f030013;
        public static final int abc_screen_toolbar = 0x7f030014;
        public static final int abc_search_dropdown_item_icons_2line = 0x7f030015;
        public static final int abc_search_view = 0x7f030016;
        public static final int abc_select_dialog_material = 0x7f030017;
        public static final int abc_simple_dropdown_hint = 0x7f030018;
        public static final int actiity_wifi_manage = 0x7f030019;
        public static final int actionbar_sub_menu_layout = 0x7f03001a;
        public static final int activity_account_manager = 0x7f03001b;
        public static final int activity_account_titlebar = 0x7f03001c;
        public static final int activity_address = 0x7f03001d;
        public static final int activity_address_add = 0x7f03001e;
        public static final int activity_app_details = 0x7f03001f;
        public static final int activity_app_details_new = 0x7f030020;
        public static final int activity_app_download_manage = 0x7f030021;
        public static final int activity_app_manager = 0x7f030022;
        public static final int activity_app_uninstall = 0x7f030023;
        public static final int activity_crop = 0x7f030024;
        public static final int activity_custom_navigation = 0x7f030025;
        public static final int activity_download_manage = 0x7f030026;
        public static final int activity_forgetpassword = 0x7f030027;
        public static final int activity_giftl_details = 0x7f030028;
        public static final int activity_integral = 0x7f030029;
        public static final int activity_integral_income = 0x7f03002a;
        public static final int activity_integral_spend = 0x7f03002b;
        public static final int activity_login = 0x7f03002c;
        public static final int activity_main = 0x7f03002d;
        public static final int activity_main_nz = 0x7f03002e;
        public static final int activity_manager_app_update = 0x7f03002f;
        public static final int activity_manager_modifypassword = 0x7f030030;
        public static final int activity_package_manage = 0x7f030031;
        public static final int activity_popup = 0x7f030032;
        public static final int activity_reg = 0x7f030033;
        public static final int activity_splash = 0x7f030034;
        public static final int activity_usercomment = 0x7f030035;
        public static final int activity_webview = 0x7f030036;
        public static final int activity_wlk = 0x7f030037;
        public static final int actvitity_userdefinedetails = 0x7f030038;
        public static final int actvity_account = 0x7f030039;
        public static final int actvity_wheelcity = 0x7f03003a;
        public static final int address_item = 0x7f03003b;
        public static final int app_categroy = 0x7f03003c;
        public static final int app_categroy_gridview_item = 0x7f03003d;
        public static final int app_details_impression_gridview_item = 0x7f03003e;
        public static final int app_details_impression_pageview = 0x7f03003f;
        public static final int app_details_related_gridview_item = 0x7f030040;
        public static final int app_details_related_pageview = 0x7f030041;
        public static final int app_detaitls_comment_head = 0x7f030042;
        public static final int app_detaitls_screenshot = 0x7f030043;
        public static final int app_detaitls_screenshot_pageview = 0x7f030044;
        public static final int app_download_manage_parent = 0x7f030045;
        public static final int app_download_manage_popupwindow = 0x7f030046;
        public static final int app_downloadhistory_mange_child = 0x7f030047;
        public static final int app_downloading_manage_child = 0x7f030048;
        public static final int app_installed_manager = 0x7f030049;
        public static final int app_leaderboard_tabs = 0x7f03004a;
        public static final int app_list_item = 0x7f03004b;
        public static final int app_manager_item = 0x7f03004c;
        public static final int app_manager_update_item = 0x7f03004d;
        public static final int app_packages_manager = 0x7f03004e;
        public static final int app_uninstall_list_item = 0x7f03004f;
        public static final int banner_column_app_new_pageview = 0x7f030050;
        public static final int banner_column_gridview_item = 0x7f030051;
        public static final int banner_column_gridview_item_new = 0x7f030052;
        public static final int banner_column_pageview = 0x7f030053;
        public static final int banner_game_new_image_pageview = 0x7f030054;
        public static final int banner_image_pageview = 0x7f030055;
        public static final int boutique_discover_listview_footer = 0x7f030056;
        public static final int boutique_fragment = 0x7f030057;
        public static final int boutique_subject_details_head = 0x7f030058;
        public static final int boutique_subject_list_item = 0x7f030059;
        public static final int cancel_collect = 0x7f03005a;
        public static final int cancel_collect_window = 0x7f03005b;
        public static final int capture = 0x7f03005c;
        public static final int collect_list_item = 0x7f03005d;
        public static final int collect_listview = 0x7f03005e;
        public static final int collect_not_data_manager = 0x7f03005f;
        public static final int common_actionbar = 0x7f030060;
        public static final int common_pop = 0x7f030061;
        public static final int common_title_bar = 0x7f030062;
        public static final int confirm_dialog = 0x7f030063;
        public static final int content_list = 0x7f030064;
        public static final int crop_image_view = 0x7f030065;
        public static final int custom_view_app_details = 0x7f030066;
        public static final int custom_view_app_download = 0x7f030067;
        public static final int custom_view_back = 0x7f030068;
        public static final int custom_view_main_first_fragment = 0x7f030069;
        public static final int custom_view_main_new = 0x7f03006a;
        public static final int custom_view_mian = 0x7f03006b;
        public static final int custom_view_search = 0x7f03006c;
        public static final int custom_view_web = 0x7f03006d;
        public static final int custom_view_wifi = 0x7f03006e;
        public static final int deldialog = 0x7f03006f;
        public static final int delete_collect = 0x7f030070;
        public static final int design_navigation_item = 0x7f030071;
        public static final int design_navigation_item_header = 0x7f030072;
        public static final int design_navigation_item_separator = 0x7f030073;
        public static final int design_navigation_item_subheader = 0x7f030074;
        public static final int design_navigation_menu = 0x7f030075;
        public static final int downloadmanager_downhistory = 0x7f030076;
        public static final int downloadmanager_downloading = 0x7f030077;
        public static final int drop_gridview = 0x7f030078;
        public static final int drop_listview = 0x7f030079;
        public static final int empty_download = 0x7f03007a;
        public static final int feedback_submit = 0x7f03007b;
        public static final int fragment_keywordfixed = 0x7f03007c;
        public static final int fragment_search = 0x7f03007d;
        public static final int fragment_search_new = 0x7f03007e;
        public static final int fragment_search_result = 0x7f03007f;
        public static final int friendly_prompt_download_view = 0x7f030080;
        public static final int friendly_prompt_view = 0x7f030081;
        public static final int friendly_search_view = 0x7f030082;
        public static final int friendly_search_view2 = 0x7f030083;
        public static final int friendly_search_view3 = 0x7f030084;
        public static final int geme_new_banner = 0x7f030085;
        public static final int include_comment = 0x7f030086;
        public static final int install_update_dialog = 0x7f030087;
        public static final int integral_fragment = 0x7f030088;
        public static final int integral_headview = 0x7f030089;
        public static final int integral_income_item = 0x7f03008a;
        public static final int integral_item_exchange = 0x7f03008b;
        public static final int integral_spending_item = 0x7f03008c;
        public static final int keywords_content = 0x7f03008d;
        public static final int keywordstest20140501 = 0x7f03008e;
        public static final int keywordstest20140502 = 0x7f03008f;
        public static final int layout_snackbar = 0x7f030090;
        public static final int layout_snackbar_include = 0x7f030091;
        public static final int listitem_comment = 0x7f030092;
        public static final int listitem_search_normal = 0x7f030093;
        public static final int load_head_image = 0x7f030094;
        public static final int load_head_image_dialog = 0x7f030095;
        public static final int load_package_version = 0x7f030096;
        public static final int loading = 0x7f030097;
        public static final int loading_progressbar = 0x7f030098;
        public static final int main_custom_view = 0x7f030099;
        public static final int main_first_fragment = 0x7f03009a;
        public static final int manager_item = 0x7f03009b;
        public static final int manager_item_divide = 0x7f03009c;
        public static final int manager_layout = 0x7f03009d;
        public static final int manager_popup_item = 0x7f03009e;
        public static final int market_hotspot_receive_send_record_list_item = 0x7f03009f;
        public static final int market_hotspot_receive_send_record_time_list_item = 0x7f0300a0;
        public static final int market_hotspot_send_record = 0x7f0300a1;
        public static final int market_hotspot_share = 0x7f0300a2;
        public static final int market_hotspot_share_app = 0x7f0300a3;
        public static final int market_hotspot_share_app_grid_view_item = 0x7f0300a4;
        public static final int market_hotspot_share_audio = 0x7f0300a5;
        public static final int market_hotspot_share_audio_list_view_item = 0x7f0300a6;
        public static final int market_hotspot_share_invite_friend = 0x7f0300a7;
        public static final int market_hotspot_share_main = 0x7f0300a8;
        public static final int market_hotspot_share_name_grid_view_item = 0x7f0300a9;
        public static final int market_hotspot_share_photo = 0x7f0300aa;
        public static final int market_hotspot_share_photo_camera_grid_view_item = 0x7f0300ab;
        public static final int market_hotspot_share_photo_other_grid_view_item = 0x7f0300ac;
        public static final int market_hotspot_share_receiver = 0x7f0300ad;
        public static final int market_hotspot_share_receiver_empty_view = 0x7f0300ae;
        public static final int market_hotspot_share_receiver_scan_result_list_item = 0x7f0300af;
        public static final int market_hotspot_share_send_record_main = 0x7f0300b0;
        public static final int market_hotspot_share_sender = 0x7f0300b1;
        public static final int market_hotspot_share_sender_empty_view = 0x7f0300b2;
        public static final int market_hotspot_share_sender_list_item = 0x7f0300b3;
        public static final int market_hotspot_share_sender_tip = 0x7f0300b4;
        public static final int market_hotspot_share_video = 0x7f0300b5;
        public static final int market_hotspot_share_video_list_view_item = 0x7f0300b6;
        public static final int my_app_download_manager = 0x7f0300b7;
        public static final int not_collect = 0x7f0300b8;
        public static final int not_data_view = 0x7f0300b9;
        public static final int notification = 0x7f0300ba;
        public static final int notification_media_action = 0x7f0300bb;
        public static final int notification_media_cancel_action = 0x7f0300bc;
        public static final int notification_template_big_media = 0x7f0300bd;
        public static final int notification_template_big_media_narrow = 0x7f0300be;
        public static final int notification_template_lines = 0x7f0300bf;
        public static final int notification_template_media = 0x7f0300c0;
        public static final int notification_template_part_chronometer = 0x7f0300c1;
        public static final int notification_template_part_time = 0x7f0300c2;
        public static final int package_manage_list_item = 0x7f0300c3;
        public static final int password_show_ny = 0x7f0300c4;
        public static final int person_conter = 0x7f0300c5;
        public static final int popup_window_ignore_update = 0x7f0300c6;
        public static final int public_head = 0x7f0300c7;
        public static final int pull_to_refresh_head = 0x7f0300c8;
        public static final int pull_to_refresh_header_horizontal = 0x7f0300c9;
        public static final int pull_to_refresh_header_vertical = 0x7f0300ca;
        public static final int pull_to_refresh_load_more = 0x7f0300cb;
        public static final int recharge_fragment = 0x7f0300cc;
        public static final int recomment_topic = 0x7f0300cd;
        public static final int registerargument = 0x7f0300ce;
        public static final int screenshot_small_pageview = 0x7f0300cf;
        public static final int screndshot_big_pageview = 0x7f0300d0;
        public static final int search_activity = 0x7f0300d1;
        public static final int search_result_list_item = 0x7f0300d2;
        public static final int search_result_list_item_textview = 0x7f0300d3;
        public static final int select_dialog_item_material = 0x7f0300d4;
        public static final int select_dialog_multichoice_material = 0x7f0300d5;
        public static final int select_dialog_singlechoice_material = 0x7f0300d6;
        public static final int setfragment = 0x7f0300d7;
        public static final int setting = 0x7f0300d8;
        public static final int setting_about = 0x7f0300d9;
        public static final int setting_about_feedback = 0x7f0300da;
        public static final int setting_about_product_introduce = 0x7f0300db;
        public static final int shape_main = 0x7f0300dc;
        public static final int slide_view_merge = 0x7f0300dd;
        public static final int statusbar_height = 0x7f0300de;

        public static final int submit_feedback = 0x7f0300df;

        public static final int support_simple_spinner_dropdown_item = 0x7f0300e0;

        public static final int swipe_listview = 0x7f0300e1;

        public static final int testlayout = 0x7f0300e2;

        public static final int time_tunnel_list_item = 0x7f0300e3;

        public static final int time_tunnel_listview = 0x7f0300e4;

        public static final int update_manage_ignore = 0x7f0300e5;

        public static final int update_manage_title = 0x7f0300e6;

        public static final int update_manage_update = 0x7f0300e7;

        public static final int update_manage_update2 = 0x7f0300e8;

        public static final int update_manage_update_item = 0x7f0300e9;

        public static final int update_manage_update_log = 0x7f0300ea;

        public static final int update_progress = 0x7f0300eb;

        public static final int update_remind_dialog = 0x7f0300ec;

        public static final int update_remind_dialog_content_item = 0x7f0300ed;

        public static final int useer_log_in_out = 0x7f0300ee;

        public static final int wifi_connect_dialog = 0x7f0300ef;

        public static final int wifi_info_item = 0x7f0300f0;

        public static final int wlk_fragment = 0x7f0300f1;

        public static final int wlk_query_fragment = 0x7f0300f2;
    }

    public static final class menu {
        public static final int main = 0x7f0d0000;
    }

    /**
     * Holds the drawable resource IDs as int constants. Each value must match the entry of the same
     * name in the app's compiled resource table; a number changed here alone makes every lookup
     * through it fetch a different drawable or fail. Each value is a compile-time constant, so Java
     * copies it into every class that reads it. A class built against an older value keeps using that
     * value until it is recompiled.
     */
    public static final class drawable {
        /**
         * Every ID packs three parts as 0xPPTTEEEE: package byte 0x7f, type byte 0x02 for drawables,
         * then a 16-bit entry index. Here that gives package 0x7f, type 0x02, entry 0x0000. The 0x7f
         * package byte keeps every ID non-zero, which matters because Android treats 0 as "no
         * resource". Because all IDs in this class share the 0x7f02 prefix, code that checks the type
         * byte can tell a drawable ID from IDs of other types.
         */
        public static final int abc_ab_share_pack_mtrl_alpha=0x7f020000;
        public static final int abc_btn_borderless_material=0x7f020001;
        public static final int abc_btn_check_material=0x7f020002;
        public static final int abc_btn_check_to_on_mtrl_000=0x7f020003;
        public static final int abc_btn_check_to_on_mtrl_015=0x7f020004;
        public static final int abc_btn_default_mtrl_shape=0x7f020005;
        public static final int abc_btn_radio_material=0x7f020006;
        public static final int abc_btn_radio_to_on_mtrl_000=0x7f020007;
        public static final int abc_btn_radio_to_on_mtrl_015=0x7f020008;
        public static final int abc_btn_rating_star_off_mtrl_alpha=0x7f020009;
        public static final int abc_btn_rating_star_on_mtrl_alpha=0x7f02000a;
        public static final int abc_btn_switch_to_on_mtrl_00001=0x7f02000b;
        public static final int abc_btn_switch_to_on_mtrl_00012=0x7f02000c;
        public static final int abc_cab_background_internal_bg=0x7f02000d;
        public static final int abc_cab_background_top_material=0x7f02000e;
        public static final int abc_cab_background_top_mtrl_alpha=0x7f02000f;
        public static final int abc_dialog_material_background_dark=0x7f020010;
        public static final int abc_dialog_material_background_light=0x7f020011;
        public static final int abc_edit_text_material=0x7f020012;
        public static final int abc_ic_ab_back_mtrl_am_alpha=0x7f020013;
        public static final int abc_ic_clear_mtrl_alpha=0x7f020014;
        public static final int abc_ic_commit_search_api_mtrl_alpha=0x7f020015;
        public static final int abc_ic_go_search_api_mtrl_alpha=0x7f020016;
        public static final int abc_ic_menu_copy_mtrl_am_alpha=0x7f020017;
        public static final int abc_ic_menu_cut_mtrl_alpha=0x7f020018;
        public static final int abc_ic_menu_moreoverflow_mtrl_alpha=0x7f020019;
        public static final int abc_ic_menu_paste_mtrl_am_alpha=0x7f02001a;
        public static final int abc_ic_menu_selectall_mtrl_alpha=0x7f02001b;
        public static final int abc_ic_menu_share_mtrl_alpha=0x7f02001c;
        public static final int abc_ic_search_api_mtrl_alpha=0x7f02001d;
        public static final int abc_ic_voice_search_api_mtrl_alpha=0x7f02001e;
        /**
         * Worked example: 0x7f02001f has entry index 0x001f, which is 31, the 32nd drawable counting
         * from zero.
         */
        public static final int abc_item_background_holo_dark=0x7f02001f;
        public static final int abc_item_background_holo_light=0x7f020020;
        public static final int abc_list_divider_mtrl_alpha=0x7f020021;
        public static final int abc_list_focused_holo=0x7f020022;
        public static final int abc_list_longpressed_holo=0x7f020023;
        public static final int abc_list_pressed_holo_dark=0x7f020024;
        public static final int abc_list_pressed_holo_light=0x7f020025;
        public static final int abc_list_selector_background_transition_holo_dark=0x7f020026;
        public static final int abc_list_selector_background_transition_holo_light=0x7f020027;
        public static final int abc_list_selector_disabled_holo_dark=0x7f020028;
        public static final int abc_list_selector_disabled_holo_light=0x7f020029;
        public static final int abc_list_selector_holo_dark=0x7f02002a;
        public static final int abc_list_selector_holo_light=0x7f02002b;
        public static final int abc_menu_hardkey_panel_mtrl_mult=0x7f02002c;
        public static final int abc_popup_background_mtrl_mult=0x7f02002d;
        public static final int abc_ratingbar_full_material=0x7f02002e;
        public static final int abc_spinner_mtrl_am_alpha=0x7f02002f;
        public static final int abc_spinner_textfield_background_material=0x7f020030;
        public static final int abc_switch_thumb_material=0x7f020031;
        public static final int abc_switch_track_mtrl_alpha=0x7f020032;
        public static final int abc_tab_indicator_material=0x7f020033;
        public static final int abc_tab_indicator_mtrl_alpha=0x7f020034;
        public static final int abc_text_cursor_mtrl_alpha=0x7f020035;
        public static final int abc_textfield_activated_mtrl_alpha=0x7f020036;
        public static final int abc_textfield_default_mtrl_alpha=0x7f020037;
        public static final int abc_textfield_search_activated_mtrl_alpha=0x7f020038;
        public static final int abc_textfield_search_default_mtrl_alpha=0x7f020039;
        public static final int abc_textfield_search_material=0x7f02003a;
        /**
         * The account_ names start at entry 0x003b, which is 59. So the abc_ names above take entries
         * 0 through 58.
         */
        public static final int account_forward=0x7f02003b;
        public static final int account_map=0x7f02003c;
        public static final int account_money=0x7f02003d;
        public static final int account_register_button=0x7f02003e;
        public static final int account_return=0x7f02003f;
        public static final int actionbar_back_selector=0x7f020040;
        public static final int actionbar_download_btn=0x7f020041;
        public static final int actionbar_download_selector=0x7f020042;
        public static final int actionbar_icon=0x7f020043;
        public static final int actionbar_return_selector=0x7f020044;
        public static final int actionbar_search_btn=0x7f020045;
        public static final int actionbar_search_selector=0x7f020046;
        public static final int activity_splash_default=0x7f020047;
        public static final int app_default_icon=0x7f020048;
        public static final int app_delete=0x7f020049;
        public static final int app_detail_security_no_ad=0x7f02004a;
        public static final int app_detail_security_no_virus=0x7f02004b;
        public static final int app_detail_security_official=0x7f02004c;
        public static final int app_detail_star=0x7f02004d;
        public static final int app_details_collect_nol=0x7f02004e;
        public static final int app_details_collect_press=0x7f02004f;
        public static final int app_details_comment_empty=0x7f020050;
        public static final int app_details_empty=0x7f020051;
        public static final int app_details_empty_biggest=0x7f020052;
        public static final int app_details_grade=0x7f020053;
        public static final int app_details_graystart=0x7f020054;
        public static final int app_details_halfyellowstart=0x7f020055;
        public static final int app_details_yellowstart=0x7f020056;
        public static final int app_download_success_empty=0x7f020057;
        public static final int app_downloading_empty=0x7f020058;
        public static final int app_item_subscript=0x7f020059;
        public static final int appdetails_mark=0x7f02005a;
        public static final int appinfo_foot_item_bg=0x7f02005b;
        public static final int arrow=0x7f02005c;
        public static final int banner_four_btn_style=0x7f02005d;
        public static final int banner_one_btn_style=0x7f02005e;
        public static final int banner_three_btn_style=0x7f02005f;
        public static final int banner_two_btn_style=0x7f020060;
        public static final int barcolor=0x7f020061;
        public static final int base_boutique_subject_selector=0x7f020062;
        public static final int base_recommend=0x7f020063;
        public static final int bg_app_border_style_bottom_normal=0x7f020064;
        public static final int bg_app_border_style_bottom_pressed=0x7f020065;
        public static final int bg_app_border_style_bottom_selector=0x7f020066;
        public static final int bg_app_border_style_mid_normal=0x7f020067;
        public static final int bg_app_border_style_mid_pressed=0x7f020068;
        public static final int bg_app_border_style_mid_selector=0x7f020069;
        public static final int bg_app_border_style_normal=0x7f02006a;
        public static final int bg_app_border_style_pressed=0x7f02006b;
        public static final int bg_app_border_style_recommend_normal=0x7f02006c;
        public static final int bg_app_border_style_single_normal=0x7f02006d;
        public static final int bg_app_border_style_single_pressed=0x7f02006e;
        public static final int bg_app_border_style_single_selector=0x7f02006f;
        public static final int bg_app_border_style_top_normal=0x7f020070;
        public static final int bg_app_border_style_top_pressed=0x7f020071;
        public static final int bg_app_border_style_top_selector=0x7f020072;
        public static final int bg_app_details_desc_style=0x7f020073;
        public static final int bg_app_details_desc_style2=0x7f020074;
        public static final int bg_app_downlad_manager_clear_border_style=0x7f020075;
        public static final int bg_card_d=0x7f020076;
        public static final int bg_card_download=0x7f020077;
        public static final int bg_card_download_n=0x7f020078;
        public static final int bg_card_n=0x7f020079;
        /**
         * The entry indices run up by one per line in name order from 0x0000 to 0x007a. The next line
         * breaks that run, so two names that sit next to each other here need not hold neighbouring
         * IDs.
         */
        public static final int bg_popupwindown_selector=0x7f02007a;
        /**
         * This ID sits at entry 0x01e3, which is 483, far outside the name-ordered run around it. Do
         * not work out an ID from its neighbours or from alphabetical position. Read the value given
         * here.
         */
        public static final int black=0x7f0201e3;
        /**
         * The name-ordered run picks up again at 0x007b, right after the bg_popupwindown_selector
         * entry two lines up.
         */
        public static final int black_btn=0x7f02007b;
        public static final int bottom=0x7f02007c;
        public static final int bottom2=0x7f02007d;
        public static final int bottom_category_app_selector=0x7f02007e;
        public static final int bottom_category_game_selector=0x7f02007f;
        public static final int bottom_interval=0x7f020080;
        public static final int bottom_login_checkbox_selector=0x7f020081;
        public static final int bottom_manage_selector=0x7f020082;
        public static final int bottom_recommend_selector=0x7f020083;
        public static final int boutique_subject_browse=0x7f020084;
        public static final int boutique_subject_recommend=0x7f020085;
        public static final int btn_pressed=0x7f020086;
        public static final int btn_unpressed=0x7f020087;
        public static final int cancal_collection=0x7f020088;
        public static final int category_app_btn_cr=0x7f020089;
        public static final int category_bar_empty=0x7f02008a;
        public static final int category_card_bg=0x7f02008b;
        public static final int category_card_bg_s=0x7f02008c;
        public static final int category_game_btn_cr=0x7f02008d;
        public static final int collect_item_bottom_corner_no_top_line_style_normal=0x7f02008e;
        public static final int collect_item_bottom_corner_no_top_line_style_selector=0x7f02008f;
        public static final int common_down_arrow=0x7f020090;
        public static final int common_download_cr=0x7f020091;
        public static final int common_pop=0x7f020092;
        public static final int common_search_cr=0x7f020093;
        public static final int common_up_arrow=0x7f020094;
        public static final int custom_tab_indicator_divider=0x7f020095;
        /**
         * Out-of-sequence entry 0x01e8, which is 488, the highest index in this class. Entries 0x0000
         * through 0x01e8 make 489 IDs, one per field.
         */
        public static final int cyan=0x7f0201e8;
        /**
         * Out-of-sequence entry 0x01e2, which is 482. It belongs to the group of eight at 0x01e1
         * through 0x01e8 that comes after y_install.
         */
        public static final int darkgray=0x7f0201e2;
        public static final int default_address_seletor=0x7f020096;
        public static final int default_notick=0x7f020097;
        public static final int default_ptr_flip=0x7f020098;
        public static final int default_ptr_rotate=0x7f020099;
        public static final int default_tick=0x7f02009a;
        public static final int del_historydownload=0x7f02009b;
        public static final int del_icon_normal=0x7f02009c;
        public static final int delete_btn=0x7f02009d;
        public static final int down_count_down_up=0x7f02009e;
        public static final int download=0x7f02009f;
        public static final int download_button_pause=0x7f0200a0;
        public static final int download_button_retry=0x7f0200a1;
        public static final int download_button_run=0x7f0200a2;
        public static final int download_button_waiting=0x7f0200a3;
        public static final int download_cancel=0x7f0200a4;
        public static final int download_clear_disabled_selector=0x7f0200a5;
        public static final int download_clear_selector=0x7f0200a6;
        public static final int download_count_all=0x7f0200a7;
        public static final int download_count_up_down=0x7f0200a8;
        public static final int download_countion=0x7f0200a9;
        public static final int download_detail=0x7f0200aa;
        public static final int download_popupwindow=0x7f0200ab;
        public static final int dropdown=0x7f0200ac;
        public static final int error_tip=0x7f0200ad;
        public static final int fab_background=0x7f0200ae;
        public static final int filled_box=0x7f0200af;
        public static final int firstenter_checkbox_selector=0x7f0200b0;
        public static final int firstenter_checked=0x7f0200b1;
        public static final int firstenter_unchecked=0x7f0200b2;
        public static final int fragment_search_button_default_style=0x7f0200b3;
        public static final int frame=0x7f0200b4;
        public static final int game_new_install=0x7f0200b5;
        public static final int gift_details_money=0x7f0200b6;
        public static final int gift_details_selector=0x7f0200b7;
        public static final int gift_shadow=0x7f0200b8;
        public static final int head_forward=0x7f0200b9;
        public static final int head_integral=0x7f0200ba;
        public static final int holder_bg=0x7f0200bb;
        public static final int hotspot_audio_default=0x7f0200bc;
        public static final int hotspot_audio_mp3=0x7f0200bd;
        public static final int hotspot_audio_wma=0x7f0200be;
        public static final int hotspot_delete_icon=0x7f0200bf;
        public static final int hotspot_device_name=0x7f0200c0;
        public static final int hotspot_history_video_default=0x7f0200c1;
        public static final int hotspot_invite_friend_bg=0x7f0200c2;
        public static final int hotspot_invite_friend_code=0x7f0200c3;
        public static final int hotspot_invite_friend_code_icon=0x7f0200c4;
        public static final int hotspot_invite_friend_tip=0x7f0200c5;
        public static final int hotspot_invite_friend_url=0x7f0200c6;
        public static final int hotspot_main_list_full_fillet=0x7f0200c7;
        public static final int hotspot_open_icon=0x7f0200c8;
        public static final int hotspot_progressbar_horizontal_green=0x7f0200c9;
        public static final int hotspot_share_bottom_bg=0x7f0200ca;
        public static final int hotspot_share_delete_list_bg=0x7f0200cb;
        public static final int hotspot_share_delete_list_bg_no_bottom_line=0x7f0200cc;
        public static final int hotspot_share_guide_top_bg=0x7f0200cd;
        public static final int hotspot_share_history_recive=0x7f0200ce;
        public static final int hotspot_share_history_send=0x7f0200cf;
        public static final int hotspot_share_install_icon=0x7f0200d0;
        public static final int hotspot_share_no_selected=0x7f0200d1;
        public static final int hotspot_share_receive_connected=0x7f0200d2;
        public static final int hotspot_share_selected=0x7f0200d3;
        public static final int hotspot_share_tip=0x7f0200d4;
        public static final int hotspot_share_type_app=0x7f0200d5;
        public static final int hotspot_share_type_audio=0x7f0200d6;
        public static final int hotspot_share_type_photo=0x7f0200d7;
        public static final int hotspot_share_type_video=0x7f0200d8;
        public static final int hotspotshare_iknow_selector=0x7f0200d9;
        public static final int hotspotshare_pick_file_cancel_all_selector=0x7f0200da;
        public static final int hotspotshare_receive_send_record_selector=0x7f0200db;
        public static final int hotspotshare_receiver_selector=0x7f0200dc;
        public static final int hotspotshare_receiver_state_selector=0x7f0200dd;
        public static final int hotspotshare_record_selector=0x7f0200de;
        public static final int hotspotshare_selector=0x7f0200df;
        public static final int hotspotshare_sender_selector=0x7f0200e0;
        public static final int ic_launcher=0x7f0200e1;
        public static final int ic_main_download=0x7f0200e2;
        public static final int ic_main_search=0x7f0200e3;
        public static final int ic_main_white=0x7f0200e4;
        public static final int icon=0x7f0200e5;
        public static final int icon_game=0x7f0200e6;
        public static final int icon_game_focus=0x7f0200e7;
        public static final int icon_home=0x7f0200e8;
        public static final int icon_home2=0x7f0200e9;
        public static final int icon_home_focus=0x7f0200ea;
        public static final int icon_me=0x7f0200eb;
        public static final int icon_me_focus=0x7f0200ec;
        public static final int icon_soft=0x7f0200ed;
        public static final int icon_soft_focus=0x7f0200ee;
        public static final int indicator_arrow=0x7f0200ef;
        public static final int indicator_bg_bottom=0x7f0200f0;
        public static final int indicator_bg_top=0x7f0200f1;
        public static final int integral_head=0x7f0200f2;
        public static final int integral_integral=0x7f0200f3;
        public static final int integral_shadow=0x7f0200f4;
        public static final int integral_title_download=0x7f0200f5;
        public static final int integral_title_return=0x7f0200f6;
        public static final int integral_title_search=0x7f0200f7;
        public static final int leba_bg_bottom_selected=0x7f0200f8;
        public static final int leba_bg_bottom_selector=0x7f0200f9;
        public static final int leba_bg_bottom_unselected=0x7f0200fa;
        public static final int leba_bg_mid_selected=0x7f0200fb;
        public static final int leba_bg_mid_selector=0x7f0200fc;
        public static final int leba_bg_mid_unselected=0x7f0200fd;
        public static final int leba_bg_single_selected=0x7f0200fe;
        public static final int leba_bg_single_selector=0x7f0200ff;
        public static final int leba_bg_single_unselected=0x7f020100;
        public static final int leba_bg_top_selected=0x7f020101;
        public static final int leba_bg_top_selector=0x7f020102;
        public static final int leba_bg_top_unselected=0x7f020103;
        public static final int leba_shape_bg=0x7f020104;
        public static final int leba_shape_line=0x7f020105;
        /**
         * Out-of-sequence entry 0x01e5, which is 485. It is from the same trailing group, so it does
         * not fall between its neighbours here.
         */
        public static final int lightgray=0x7f0201e5;
        public static final int listview_item_divider=0x7f020106;
        public static final int ll_layer=0x7f020107;
        public static final int login_blue_selector=0x7f020108;
        public static final int login_button_colour=0x7f020109;
        public static final int login_code__text_color=0x7f02010a;
        public static final int login_qq=0x7f02010b;
        public static final int login_qq_1=0x7f02010c;
        public static final int login_sinaweibo=0x7f02010d;
        public static final int login_wechat=0x7f02010e;
        public static final int login_weibo=0x7f02010f;
        public static final int login_weichat=0x7f020110;
        public static final int login_white_selector=0x7f020111;
        /**
         * Out-of-sequence entry 0x01e7, which is 487.
         */
        public static final int magenta=0x7f0201e7;
        public static final int main_first_search_selector=0x7f020112;
        public static final int main_first_title_head=0x7f020113;
        public static final int main_search_selector=0x7f020114;
        public static final int main_shadow=0x7f020115;
        public static final int main_tab_msg=0x7f020116;
        public static final int main_title_head=0x7f020117;
        public static final int manage_btn_cr=0x7f020118;
        public static final int manager_about=0x7f020119;
        public static final int manager_account_bigedittxt=0x7f02011a;
        public static final int manager_app_manager=0x7f02011b;
        public static final int manager_app_uninstall=0x7f02011c;
        public static final int manager_app_upgrade=0x7f02011d;
        public static final int manager_app_upgrade1=0x7f02011e;
        public static final int manager_arrow=0x7f02011f;
        public static final int manager_delete_btn=0x7f020120;
        public static final int manager_download=0x7f020121;
        public static final int manager_fast_freight=0x7f020122;
        public static final int manager_headimg=0x7f020123;
        public static final int manager_headme=0x7f020124;
        public static final int manager_integral=0x7f020125;
        public static final int manager_layout_style=0x7f020126;
        public static final int manager_main_head=0x7f020127;
        public static final int manager_my_download=0x7f020128;
        public static final int manager_package_manage=0x7f020129;
        public static final int manager_package_state_install=0x7f02012a;
        public static final int manager_package_state_run=0x7f02012b;
        public static final int manager_popwindow_install=0x7f02012c;
        public static final int manager_popwindow_open=0x7f02012d;
        public static final int manager_set_switch_close=0x7f02012e;
        public static final int manager_set_switch_open=0x7f02012f;
        public static final int manager_setting=0x7f020130;
        public static final int manager_time_tunnel_image=0x7f020131;
        public static final int manager_top_selected=0x7f020132;
        public static final int manager_top_unselected=0x7f020133;
        public static final int manager_upedata=0x7f020134;
        public static final int mask=0x7f020135;
        public static final int morefunction_installicon=0x7f020136;
        /**
         * Out-of-sequence entry 0x01e1, which is 481. It is the first index after the name-ordered run
         * ends at y_install.
         */
        public static final int notification_template_icon_bg=0x7f0201e1;
        public static final int pass_show_no=0x7f020137;
        public static final int pass_show_yes=0x7f020138;
        public static final int person_center_edit=0x7f020139;
        public static final int person_center_my_collect_image=0x7f02013a;
        public static final int person_center_submit=0x7f02013b;
        public static final int person_center_update_password_image=0x7f02013c;
        public static final int person_update_dialog=0x7f02013d;
        public static final int person_update_dialog_image=0x7f02013e;
        public static final int price_tick=0x7f02013f;
        public static final int product=0x7f020140;
        public static final int prograss_button_comment_style=0x7f020141;
        public static final int progress_account_button=0x7f020142;
        public static final int progress_bar_green_bg=0x7f020143;
        public static final int progress_bar_star_five_bg=0x7f020144;
        public static final int progress_bar_star_four_bg=0x7f020145;
        public static final int progress_bar_star_one_bg=0x7f020146;
        public static final int progress_bar_star_three_bg=0x7f020147;
        public static final int progress_bar_star_two_bg=0x7f020148;
        public static final int progress_button_blue_style=0x7f020149;
        public static final int progress_button_change_second_style=0x7f02014a;
        public static final int progress_button_change_style=0x7f02014b;
        public static final int progress_button_continue_style=0x7f02014c;
        public static final int progress_button_default_style=0x7f02014d;
        public static final int progress_button_default_textview_style=0x7f02014e;
        public static final int progress_button_download_style=0x7f02014f;
        public static final int progress_button_downloading_style=0x7f020150;
        public static final int progress_button_install_style=0x7f020151;
        public static final int progress_button_installdown_style=0x7f020152;
        public static final int progress_button_recontinue_style=0x7f020153;
        public static final int progress_button_retry_style=0x7f020154;
        public static final int progress_button_secondcontinue_style=0x7f020155;
        public static final int progress_mainpagepush=0x7f020156;
        public static final int progress_updateapp_selector=0x7f020157;
        public static final int progressbar_bg=0x7f020158;
        public static final int prompt_dialog_select=0x7f020159;
        public static final int prompt_network_error=0x7f02015a;
        public static final int prompt_not_data=0x7f02015b;
        public static final int prompt_service_error=0x7f02015c;
        public static final int public_account_checkbox=0x7f02015d;
        public static final int public_account_checkboxgray=0x7f02015e;
        public static final int public_account_edttext=0x7f02015f;
        public static final int public_account_other=0x7f020160;
        public static final int public_comment_graystart=0x7f020161;
        public static final int public_comment_halfyellowstart=0x7f020162;
        public static final int public_comment_yellowstart=0x7f020163;
        public static final int public_empty=0x7f020164;
        public static final int radiobtn_shape_left_select=0x7f020165;
        public static final int radiobtn_shape_left_selector=0x7f020166;
        public static final int radiobtn_shape_left_unselect=0x7f020167;
        public static final int radiobtn_shape_middle_select=0x7f020168;
        public static final int radiobtn_shape_middle_selector=0x7f020169;
        public static final int radiobtn_shape_middle_unselect=0x7f02016a;
        public static final int radiobtn_shape_right_select=0x7f02016b;
        public static final int radiobtn_shape_right_selector=0x7f02016c;
        public static final int radiobtn_shape_right_unselect=0x7f02016d;
        public static final int rbottom_category_app_selector=0x7f02016e;
        public static final int rbottom_category_game_selector=0x7f02016f;
        public static final int rbottom_manage_selector=0x7f020170;
        public static final int rbottom_recommend_selector=0x7f020171;
        public static final int recharge_notick=0x7f020172;
        public static final int recharge_reg_seletor=0x7f020173;
        public static final int recharge_tick=0x7f020174;
        public static final int recommend_btn_cr=0x7f020175;
        /**
         * Out-of-sequence entry 0x01e4, which is 484.
         */
        public static final int red=0x7f0201e4;
        public static final int reg_bg=0x7f020176;
        public static final int reg_bg_shape=0x7f020177;
        public static final int reg_tx_selector=0x7f020178;
        public static final int return_back=0x7f020179;
        public static final int return_btn=0x7f02017a;
        public static final int return_btn_cr=0x7f02017b;
        public static final int return_button_selector=0x7f02017c;
        public static final int search_activity_delete=0x7f02017d;
        public static final int search_allsearch_item_background=0x7f02017e;
        public static final int search_allsou_content_default_style=0x7f02017f;
        public static final int search_allsou_item_background=0x7f020180;
        public static final int search_bg_card_selector=0x7f020181;
        public static final int search_btn_gray_press_bg=0x7f020182;
        public static final int search_btn_gray_selector=0x7f020183;
        public static final int search_button_gray_common=0x7f020184;
        public static final int search_download_pressed=0x7f020185;
        public static final int search_download_selector=0x7f020186;
        public static final int search_icon_default=0x7f020187;
        public static final int search_icon_erweima=0x7f020188;
        public static final int search_icon_selector=0x7f020189;
        public static final int search_input_shape=0x7f02018a;
        public static final int search_keywords_bg_card_d=0x7f02018b;
        public static final int search_keywords_bg_card_n=0x7f02018c;
        public static final int search_network_applist_stateimg_selector=0x7f02018d;
        public static final int search_network_bg_icon_h=0x7f02018e;
        public static final int search_network_bg_icon_n=0x7f02018f;
        public static final int search_network_btn_green_press_bg=0x7f020190;
        public static final int search_next_arrow=0x7f020191;
        public static final int search_pressed=0x7f020192;
        public static final int search_previous_arrow=0x7f020193;
        public static final int search_radio_background_tab_selector=0x7f020194;
        public static final int search_result_item_all_corner_line_style_selector=0x7f020195;
        public static final int search_result_item_jingzhun_bottom_style_normal=0x7f020196;
        public static final int search_result_item_jingzhun_bottom_style_pressed=0x7f020197;
        public static final int search_result_item_jingzhun_bottom_style_selector=0x7f020198;
        public static final int search_result_item_jingzhun_top_style_normal=0x7f020199;
        public static final int search_result_item_jingzhun_top_style_pressed=0x7f02019a;
        public static final int search_result_item_jingzhun_top_style_selector=0x7f02019b;
        public static final int search_result_item_shape_all_corner_style=0x7f02019c;
        public static final int search_result_item_shape_bottom_corner_no_top_line_style_normal=0x7f02019d;
        public static final int search_result_item_shape_bottom_corner_no_top_line_style_pressed=0x7f02019e;
        public static final int search_result_item_shape_bottom_corner_no_top_line_style_selector=0x7f02019f;
        public static final int search_result_item_shape_no_corner_without_bottom_style_normal=0x7f0201a0;
        public static final int search_result_item_shape_no_corner_without_bottom_style_pressed=0x7f0201a1;
        public static final int search_result_item_shape_no_corner_without_bottom_style_selector=0x7f0201a2;
        public static final int search_result_item_shape_top_corner_no_bottom_line_style_normal=0x7f0201a3;
        public static final int search_result_item_shape_top_corner_no_bottom_line_style_pressed=0x7f0201a4;
        public static final int search_result_item_shape_top_corner_no_bottom_line_style_selector=0x7f0201a5;
        public static final int search_result_item_shape_top_line_corner_bottom_line_coner_style_normal=0x7f0201a6;
        public static final int search_result_item_shape_top_line_corner_bottom_line_coner_style_pressed=0x7f0201a7;
        public static final int search_searchbox=0x7f0201a8;
        public static final int search_tab_selected=0x7f0201a9;
        public static final int search_tab_unselected=0x7f0201aa;
        public static final int search_title_back_selector=0x7f0201ab;
        public static final int search_titlebg_right=0x7f0201ac;
        public static final int see_details=0x7f0201ad;
        public static final int selector_update_manage_ignore=0x7f0201ae;
        public static final int selector_update_manage_item=0x7f0201af;
        public static final int selector_update_manage_log=0x7f0201b0;
        public static final int selector_update_manage_pause_all=0x7f0201b1;
        public static final int selector_update_manage_refresh=0x7f0201b2;
        public static final int selector_update_remind_left=0x7f0201b3;
        public static final int selector_update_remind_right=0x7f0201b4;
        public static final int set_upedata=0x7f0201b5;
        public static final int shape_update_remind_bg=0x7f0201b6;
        public static final int shop_detail_starclick=0x7f0201b7;
        public static final int sl_bg_btn_actionbar_right=0x7f0201b8;
        public static final int snackbar_background=0x7f0201b9;
        public static final int subject_item_selector=0x7f0201ba;
        public static final int tab_app_layer=0x7f0201bb;
        public static final int tab_default_btn=0x7f0201bc;
        public static final int tab_game_layer=0x7f0201bd;
        public static final int tab_manager_layer=0x7f0201be;
        public static final int tab_press_default=0x7f0201bf;
        public static final int tab_recomment_layer=0x7f0201c0;
        public static final int title_shadow=0x7f0201c1;
        public static final int top_interval=0x7f0201c2;
        public static final int topbar_bg=0x7f0201c3;
        public static final int topbar_tab_bg=0x7f0201c4;
        public static final int update_manage_ignore=0x7f0201c5;
        public static final int update_manage_ignore_count_bg=0x7f0201c6;
        public static final int update_manage_ignore_tick=0x7f0201c7;
        public static final int update_manage_log=0x7f0201c8;
        public static final int update_manage_refresh=0x7f0201c9;
        public static final int update_manage_tick=0x7f0201ca;
        public static final int update_manage_to_ignore_bg=0x7f0201cb;
        public static final int update_progress_style=0x7f0201cc;
        public static final int viewpage_indicator_bg=0x7f0201cd;
        /**
         * The field name must equal the resource name character for character, double underscore
         * included. Name-based lookups such as Resources.getIdentifier(name, "drawable", packageName)
         * use this exact string, so renaming only the field breaks them.
         */
        public static final int vpi__tab_indicator=0x7f0201ce;
        public static final int vpi__tab_selected_focused_holo=0x7f0201cf;
        public static final int vpi__tab_selected_holo=0x7f0201d0;
        public static final int vpi__tab_selected_pressed_holo=0x7f0201d1;
        public static final int vpi__tab_unselected_focused_holo=0x7f0201d2;
        public static final int vpi__tab_unselected_holo=0x7f0201d3;
        public static final int vpi__tab_unselected_pressed_holo=0x7f0201d4;
        public static final int wheel_bg=0x7f0201d5;
        public static final int wheel_val=0x7f0201d6;
        public static final int wifi_connect_button=0x7f0201d7;
        public static final int wifi_connect_edit=0x7f0201d8;
        public static final int wifi_info_eye=0x7f0201d9;
        public static final int wifi_item_icon=0x7f0201da;
        public static final int wifi_item_solector=0x7f0201db;
        public static final int wifi_lock_item=0x7f0201dc;
        public static final int wifi_signal_item=0x7f0201dd;
        public static final int wlk_price_seletor=0x7f0201de;
        public static final int wlk_recharge_seletor=0x7f0201df;
        /**
         * Last entry of the name-ordered run: 0x01e0, which is 480. The eight IDs at 0x01e1 through
         * 0x01e8 belong to names spread through the list, not to names after this one.
         */
        public static final int y_install=0x7f0201e0;
        /**
         * Out-of-sequence entry 0x01e6, which is 486. It is the last line, but its ID is not the
         * largest; cyan holds 0x01e8. Do not use the last field as the upper bound of the ID range.
         */
        public static final int yellow=0x7f0201e6;
    }
}
