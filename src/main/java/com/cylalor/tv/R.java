package com.cylalor.tv;

public final class R {
    public static final class anim {
        public static final int cricle = 2130968576;
        public static final int dialog_in = 2130968577;
        public static final int dialog_out = 2130968578;
        public static final int tip = 2130968579;
    }

    public static final class attr {
        public static final int cricle_size = 2130771968;
        public static final int logo_image_drawable = 2130771969;
    }

    public static final class color {
        public static final int blue_text = 2131165188;
        public static final int dark_blue_text = 2131165190;
        public static final int dark_text = 2131165186;
        public static final int deep_text = 2131165187;
        public static final int focus1 = 2131165191;
        public static final int gray_white = 2131165192;
        public static final int light_blue_text = 2131165189;
        public static final int light_white = 2131165185;
        public static final int white = 2131165184;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131230720;
        public static final int activity_vertical_margin = 2131230721;
    }

    public static final class drawable {
        public static final int ad_exit_selector = 2130837504;
        public static final int ad_image_exit = 2130837505;
        public static final int ad_image_listview = 2130837506;
        public static final int ad_image_text = 2130837507;
        public static final int ad_image_time = 2130837508;
        public static final int ad_selected_image = 2130837509;
        public static final int auto_start_button_off_dark = 2130837510;
        public static final int auto_start_button_off_light = 2130837511;
        public static final int auto_start_button_on_dark = 2130837512;
        public static final int auto_start_button_on_light = 2130837513;
        public static final int bg_detect = 2130837514;
        public static final int bg_detect_item = 2130837515;
        public static final int cs_back_background = 2130837516;
        public static final int cs_back_bottom = 2130837517;
        public static final int cs_back_focus = 2130837518;
        public static final int cs_back_pause = 2130837519;
        public static final int cs_back_seeked = 2130837520;
        public static final int cs_back_seeking = 2130837521;
        public static final int cs_back_tip = 2130837522;
        public static final int cs_back_top = 2130837523;
        public static final int cs_back_unfocus = 2130837524;
        public static final int cs_base_button_unfocused = 2130837525;
        public static final int cs_bg_focus1 = 2130837526;
        public static final int cs_bg_focus2 = 2130837527;
        public static final int cs_bg_focus3 = 2130837528;
        public static final int cs_bg_focus4 = 2130837529;
        public static final int cs_bg_unfocus1 = 2130837530;
        public static final int cs_bg_unfocus2 = 2130837531;
        public static final int cs_bg_unfocus3 = 2130837532;
        public static final int cs_bg_unfocus4 = 2130837533;
        public static final int cs_channel_focus = 2130837534;
        public static final int cs_channel_focus_off = 2130837535;
        public static final int cs_channel_left_bg = 2130837536;
        public static final int cs_common_status_bg = 2130837537;
        public static final int cs_exit_dialog_divide = 2130837538;
        public static final int cs_guide_one = 2130837539;
        public static final int cs_guide_three = 2130837540;
        public static final int cs_guide_two = 2130837541;
        public static final int cs_hd_focus = 2130837542;
        public static final int cs_hd_unfocus = 2130837543;
        public static final int cs_left_arrow = 2130837544;
        public static final int cs_left_divide = 2130837545;
        public static final int cs_menu_focus = 2130837546;
        public static final int cs_menu_focus_off = 2130837547;
        public static final int cs_menu_focus_textview_text_selector = 2130837548;
        public static final int cs_menu_nofocus_textview_text_selector = 2130837549;
        public static final int cs_menu_noselected = 2130837550;
        public static final int cs_menu_parent_title_bg_dark = 2130837551;
        public static final int cs_menu_parent_title_bg_light = 2130837552;
        public static final int cs_menu_selected_dark = 2130837553;
        public static final int cs_menu_selected_light = 2130837554;
        public static final int cs_menu_sub_title_bg_dark = 2130837555;
        public static final int cs_menu_sub_title_bg_light = 2130837556;
        public static final int cs_menu_textview_bg_selector = 2130837557;
        public static final int cs_play_focus = 2130837558;
        public static final int cs_play_unfocus = 2130837559;
        public static final int cs_programmenu_bg = 2130837560;
        public static final int cs_progress_loading = 2130837561;
        public static final int cs_right_arrow = 2130837562;
        public static final int cs_right_divide = 2130837563;
        public static final int cs_tv_circle = 2130837564;
        public static final int cs_tv_loadingpage = 2130837565;
        public static final int cs_tv_logo = 2130837566;
        public static final int dashiye = 2130837567;
        public static final int dashiye_selector = 2130837568;
        public static final int detect = 2130837569;
        public static final int detect_dialog = 2130837570;
        public static final int detect_error = 2130837571;
        public static final int detect_success = 2130837572;
        public static final int detecting = 2130837573;
        public static final int dialog_button_background = 2130837574;
        public static final int dialog_button_background_on = 2130837575;
        public static final int dialog_button_background_selector = 2130837576;
        public static final int dialog_button_background_selector_tvd = 2130837577;
        public static final int dialog_button_focus_textview_text_selector = 2130837578;
        public static final int focus = 2130837579;
        public static final int ic_launcher = 2130837580;
        public static final int line = 2130837581;
        public static final int menu_inof_line = 2130837582;
        public static final int progress_wait = 2130837583;
        public static final int seek_bg = 2130837584;
        public static final int seekbar_style = 2130837585;
        public static final int seekbar_thumb_style = 2130837586;
        public static final int thumd = 2130837587;
    }

    public static final class id {
        public static final int action_settings = 2131361840;
        public static final int boot_time_num = 2131361839;
        public static final int btn_detection = 2131361812;
        public static final int btn_repair = 2131361825;
        public static final int btn_sure = 2131361826;
        public static final int content_tv = 2131361838;
        public static final int dialog_center_view = 2131361820;
        public static final int dialog_exit_layout_ad_ll = 2131361834;
        public static final int dialog_exit_layout_autostart_bt = 2131361832;
        public static final int dialog_exit_layout_cancel_bt = 2131361833;
        public static final int dialog_exit_layout_sure_bt = 2131361831;
        public static final int downloaddialog_center_view = 2131361827;
        public static final int downloaddialog_progressView = 2131361829;
        public static final int downloaddialog_progress_title = 2131361828;
        public static final int exit_dialog_center_view = 2131361830;
        public static final int fasong = 2131361792;
        public static final int imageView1 = 2131361836;
        public static final int iv_connecttest = 2131361805;
        public static final int iv_logintest = 2131361797;
        public static final int iv_movietest = 2131361801;
        public static final int iv_speedtest = 2131361809;
        public static final int layout = 2131361835;
        public static final int ll_buffer = 2131361813;
        public static final int ll_connecttest = 2131361804;
        public static final int ll_devInfo = 2131361815;
        public static final int ll_logintest = 2131361796;
        public static final int ll_middle = 2131361795;
        public static final int ll_movietest = 2131361800;
        public static final int ll_speedtest = 2131361808;
        public static final int negativeButton = 2131361821;
        public static final int pb_detect = 2131361814;
        public static final int play_fragment = 2131361793;
        public static final int positiveButton = 2131361822;
        public static final int title = 2131361819;
        public static final int tv_check = 2131361794;
        public static final int tv_connecttest = 2131361807;
        public static final int tv_error_code = 2131361824;
        public static final int tv_error_msg = 2131361823;
        public static final int tv_logintest = 2131361799;
        public static final int tv_middle_connect = 2131361806;
        public static final int tv_middle_login = 2131361798;
        public static final int tv_middle_movie = 2131361802;
        public static final int tv_middle_speed = 2131361810;
        public static final int tv_movietest = 2131361803;
        public static final int tv_oemid = 2131361817;
        public static final int tv_speedtest = 2131361811;
        public static final int tv_uid = 2131361818;
        public static final int tv_version = 2131361816;
        public static final int tvd_downloaddialog_progressView = 2131361837;
    }

    public static final class layout {
        public static final int activity_main = 2130903040;
        public static final int cs_vooleplayer_sohu = 2130903041;
        public static final int detect_main = 2130903042;
        public static final int dialog = 2130903043;
        public static final int dialog_detect = 2130903044;
        public static final int downloaddialog = 2130903045;
        public static final int exit_layout = 2130903046;
        public static final int main = 2130903047;
        public static final int myseekbar = 2130903048;
        public static final int tvd_downloaddialog = 2130903049;
        public static final int upgradedialog = 2130903050;
        public static final int view_boot_time = 2130903051;
    }

    public static final class menu {
        public static final int main = 2131296256;
    }

    public static final class string {
        public static final int action_settings = 2131034176;
        public static final int aboutInfo = 2131034141;
        public static final int app_name = 2131034112;
        public static final int back_stay = 2131034160;
        public static final int back_tip = 2131034172;
        public static final int back_to_live = 2131034158;
        public static final int btn_cancel = 2131034166;
        public static final int btn_sure = 2131034165;
        public static final int buffer_tip1 = 2131034168;
        public static final int buffer_tip2 = 2131034169;
        public static final int buffer_tip3 = 2131034170;
        public static final int buffer_tip4 = 2131034171;
        public static final int cancel = 2131034117;
        public static final int channel_list = 2131034153;
        public static final int checkstr = 2131034157;
        public static final int date = 2131034155;
        public static final int download_over = 2131034118;
        public static final int download_update = 2131034119;
        public static final int download_voole_epg = 2131034120;
        public static final int downloaddialog_button_background = 2131034174;
        public static final int downloaddialog_button_cancel = 2131034175;
        public static final int error_back = 2131034162;
        public static final int error_live = 2131034161;
        public static final int error_movie = 2131034164;
        public static final int error_resource = 2131034163;
        public static final int fasong = 2131034177;
        public static final int feedBacdInfoText = 2131034144;
        public static final int file_not_found = 2131034124;
        public static final int force_upgrade_str = 2131034127;
        public static final int getFeedBackTypeBtn = 2131034139;
        public static final int getfeedBacdText = 2131034143;
        public static final int gotoAbout = 2131034137;
        public static final int gotoDownload = 2131034138;
        public static final int gotoGetFeedBack = 2131034136;
        public static final int gotoHelp = 2131034132;
        public static final int gotoReportException = 2131034135;
        public static final int gotoReportLocalInfo = 2131034134;
        public static final int gotoReportUp = 2131034133;
        public static final int hello_world = 2131034147;
        public static final int helpInfo = 2131034128;
        public static final int hintInfo = 2131034113;
        public static final int install_alert_str = 2131034122;
        public static final int install_update = 2131034121;
        public static final int loaded_data = 2131034173;
        public static final int menu_settings = 2131034129;
        public static final int none_program = 2131034156;
        public static final int num_tip = 2131034151;
        public static final int ok = 2131034116;
        public static final int program_list = 2131034154;
        public static final int saveFeedBackInfo = 2131034145;
        public static final int saveFeedBackInfoBtn = 2131034140;
        public static final int server_conn_error = 2131034123;
        public static final int server_error = 2131034167;
        public static final int server_stop_str = 2131034125;
        public static final int sort_type = 2131034152;
        public static final int title_activity_feed_back = 2131034148;
        public static final int title_activity_feed_back_info = 2131034149;
        public static final int title_activity_report_exception = 2131034150;
        public static final int title_activity_report_upgrade_info = 2131034146;
        public static final int title_activity_show_about = 2131034130;
        public static final int title_activity_show_help = 2131034131;
        public static final int updateResult = 2131034142;
        public static final int update_message = 2131034115;
        public static final int update_str = 2131034114;
        public static final int user_cancelled_str = 2131034126;
        public static final int watch_movie = 2131034159;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131099648;
        public static final int AppTheme = 2131099649;
        public static final int ProgramDetailDialog = 2131099651;
        public static final int Widget_SeekBar = 2131099653;
        public static final int alertDialog = 2131099650;
        public static final int progressDialog = 2131099652;
    }

    public static final class styleable {
        public static final int[] MyProgressBar = { 2130771968, 2130771969 };
        public static final int MyProgressBar_cricle_size = 0;
        public static final int MyProgressBar_logo_image_drawable = 1;
    }
}
