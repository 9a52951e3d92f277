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
}
