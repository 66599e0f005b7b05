package com.xg.yszsh.vivo;

public final class R {

    public static final class anim {
        public static final int actionsheet_dialog_in = 2130771968;
        public static final int actionsheet_dialog_out = 2130771969;
        public static final int slyx_find_in_left_to_right = 2130771970;
        public static final int slyx_find_in_right_to_left = 2130771971;
        public static final int slyx_find_out_left_to_right = 2130771972;
        public static final int slyx_find_out_right_to_left = 2130771973;
        public static final int slyx_waiting_anim = 2130771974;
    }

    public static final class attr {
        public static final int lebian_color = 2131296256;
    }

    public static final class color {
        public static final int cmge_color_grey = 2130837504;
        public static final int cmge_color_white = 2130837505;
        public static final int cmge_company_sele_no = 2130837506;
        public static final int cmge_company_sele_yes = 2130837507;
        public static final int cmge_login_panel_color = 2130837508;
        public static final int cmge_translant = 2130837509;
        public static final int slyx_background_couponnotice = 2130837510;
        public static final int slyx_background_translant_color = 2130837511;
        public static final int slyx_block_sele_no = 2130837512;
        public static final int slyx_block_sele_yes = 2130837513;
        public static final int slyx_color_bacgrount = 2130837514;
        public static final int slyx_color_login = 2130837515;
        public static final int slyx_color_login_popuwin_bt = 2130837516;
        public static final int slyx_color_login_popuwin_bt_s = 2130837517;
        public static final int slyx_color_login_s = 2130837518;
        public static final int slyx_color_start = 2130837519;
        public static final int slyx_color_start_s = 2130837520;
        public static final int slyx_color_steps_s = 2130837521;
        public static final int ly_background_gray = 2130837522;
        public static final int ly_btn = 2130837523;
        public static final int ly_btn_blue = 2130837524;
        public static final int ly_btn_blue_pressed = 2130837525;
        public static final int ly_btn_gray = 2130837526;
        public static final int ly_btn_lianyun = 2130837527;
        public static final int ly_btn_lianyun_pressed = 2130837528;
        public static final int ly_btn_pressed = 2130837529;
        public static final int ly_btn_toufan = 2130837530;
        public static final int ly_btn_toufan_pressed = 2130837531;
        public static final int ly_color_login = 2130837532;
        public static final int ly_color_login_s = 2130837533;
        public static final int ly_dark = 2130837534;
        public static final int ly_title_blue = 2130837535;
    }

    public static final class dimen {
        public static final int ly_autologin_textsize = 2131361792;
        public static final int ly_common_textsize_l = 2131361793;
        public static final int ly_common_textsize_m = 2131361794;
        public static final int ly_common_textsize_s = 2131361795;
        public static final int ly_common_title_height = 2131361796;
    }

    public static final class drawable {
        public static final int abc_dragon_deal = 2130903040;
        public static final int abc_dragon_img = 2130903041;
        public static final int abc_dragon_img_hide_left = 2130903042;
        public static final int abc_dragon_img_hide_right = 2130903043;
        public static final int abc_dragon_left = 2130903044;
        public static final int abc_dragon_redpackage_img = 2130903045;
        public static final int abc_dragon_redpackage_img_hide_left = 2130903046;
        public static final int abc_dragon_redpackage_img_hide_right = 2130903047;
        public static final int background = 2130903048;
        public static final int background_dialog = 2130903049;
        public static final int ic_launcher = 2130903050;
        public static final int slyx_login_bt_l = 2130903051;
        public static final int slyx_login_bt_shape = 2130903052;
        public static final int slyx_login_bt_shape_s = 2130903053;
        public static final int yeyou_waiting = 2130903054;
        public static final int lebian_download_cancel = 2130903055;
        public static final int lebian_download_pause = 2130903056;
        public static final int lebian_download_resume = 2130903057;
        public static final int ly_corner_button = 2130903058;
        public static final int ly_corner_button_focused = 2130903059;
        public static final int ly_corner_button_normal = 2130903060;
        public static final int ly_corner_button_pressed = 2130903061;
        public static final int ly_corner_gray = 2130903062;
        public static final int ly_corner_title = 2130903063;
        public static final int ly_dialog_corner_bg = 2130903064;
        public static final int ly_login_bt_l = 2130903065;
        public static final int ly_login_bt_shape = 2130903066;
        public static final int ly_login_bt_shape_s = 2130903067;
        public static final int ly_pay_dailog_shape = 2130903068;
        public static final int ly_pbar_draw = 2130903069;
        public static final int ly_title_back = 2130903070;
        public static final int ly_title_left_bg = 2130903071;
    }

    public static final class id {
        public static final int abc_dragon_icon = 2130968576;
        public static final int abc_dragon_icon_acc = 2130968577;
        public static final int abc_dragon_icon_framelayout = 2130968578;
        public static final int abc_dragon_icon_hide = 2130968579;
        public static final int abc_dragon_icon_layout = 2130968580;
        public static final int abc_dragon_icon_msg_right = 2130968581;
        public static final int abc_dragon_icon_red = 2130968582;
        public static final int btn_choosePhoto = 2130968583;
        public static final int btn_takePhoto = 2130968584;
        public static final int buttom_view = 2130968585;
        public static final int fram = 2130968586;
        public static final int slyx_start_confirm_btn = 2130968587;
        public static final int slyx_start_display_tv = 2130968588;
        public static final int slyx_start_img_rotate = 2130968589;
        public static final int slyx_start_layout = 2130968590;
        public static final int webview = 2130968591;
        public static final int lebian_note_down_stop = 2130968592;
        public static final int lebian_note_down_tv = 2130968593;
        public static final int lebian_note_down_type = 2130968594;
        public static final int lebian_note_download_pb = 2130968595;
        public static final int lebian_note_image = 2130968596;
        public static final int lebian_note_progress_layout = 2130968597;
        public static final int lebian_note_progress_text = 2130968598;
        public static final int lebian_vm_cata_id_account_row_icon = 2130968599;
        public static final int lebian_vm_cata_id_account_row_text = 2130968600;
        public static final int lebian_vm_noti_id_button_0 = 2130968601;
        public static final int lebian_vm_noti_id_button_1 = 2130968602;
        public static final int lebian_vm_noti_id_button_2 = 2130968603;
        public static final int lebian_vm_noti_id_button_3 = 2130968604;
        public static final int lebian_vm_noti_id_button_4 = 2130968605;
        public static final int lebian_vm_noti_id_button_5 = 2130968606;
        public static final int lebian_vm_noti_id_button_6 = 2130968607;
        public static final int lebian_vm_noti_id_button_7 = 2130968608;
        public static final int lebian_vm_noti_id_button_8 = 2130968609;
        public static final int lebian_vm_noti_id_button_9 = 2130968610;
        public static final int lebian_vm_noti_id_button_content_0 = 2130968611;
        public static final int lebian_vm_noti_id_button_content_1 = 2130968612;
        public static final int lebian_vm_noti_id_button_content_2 = 2130968613;
        public static final int lebian_vm_noti_id_button_content_3 = 2130968614;
        public static final int lebian_vm_noti_id_button_content_4 = 2130968615;
        public static final int lebian_vm_noti_id_button_content_5 = 2130968616;
        public static final int lebian_vm_noti_id_button_content_6 = 2130968617;
        public static final int lebian_vm_noti_id_button_content_7 = 2130968618;
        public static final int lebian_vm_noti_id_button_content_8 = 2130968619;
        public static final int lebian_vm_noti_id_button_content_9 = 2130968620;
        public static final int lebian_vm_noti_id_button_leftpadding_0 = 2130968621;
        public static final int lebian_vm_noti_id_button_leftpadding_1 = 2130968622;
        public static final int lebian_vm_noti_id_button_leftpadding_2 = 2130968623;
        public static final int lebian_vm_noti_id_button_leftpadding_3 = 2130968624;
        public static final int lebian_vm_noti_id_button_leftpadding_4 = 2130968625;
        public static final int lebian_vm_noti_id_button_leftpadding_5 = 2130968626;
        public static final int lebian_vm_noti_id_button_leftpadding_6 = 2130968627;
        public static final int lebian_vm_noti_id_button_leftpadding_7 = 2130968628;
        public static final int lebian_vm_noti_id_button_leftpadding_8 = 2130968629;
        public static final int lebian_vm_noti_id_button_leftpadding_9 = 2130968630;
        public static final int lebian_vm_noti_id_button_toppading_0 = 2130968631;
        public static final int lebian_vm_noti_id_button_toppading_1 = 2130968632;
        public static final int lebian_vm_noti_id_button_toppading_2 = 2130968633;
        public static final int lebian_vm_noti_id_button_toppading_3 = 2130968634;
        public static final int lebian_vm_noti_id_button_toppading_4 = 2130968635;
        public static final int lebian_vm_noti_id_button_toppading_5 = 2130968636;
        public static final int lebian_vm_noti_id_button_toppading_6 = 2130968637;
        public static final int lebian_vm_noti_id_button_toppading_7 = 2130968638;
        public static final int lebian_vm_noti_id_button_toppading_8 = 2130968639;
        public static final int lebian_vm_noti_id_button_toppading_9 = 2130968640;
        public static final int lebian_vm_noti_id_fullcontent = 2130968641;
        public static final int lebian_vm_noti_id_origcontent = 2130968642;
        public static final int ly_agree = 2130968643;
        public static final int ly_agreement_and_title = 2130968644;
        public static final int ly_bbs_pbar = 2130968645;
        public static final int ly_bbs_webview = 2130968646;
        public static final int ly_child_rule = 2130968647;
        public static final int ly_close = 2130968648;
        public static final int ly_logingame_bt = 2130968649;
        public static final int ly_logingame_to_realname = 2130968650;
        public static final int ly_no_agree = 2130968651;
        public static final int ly_p_back = 2130968652;
        public static final int ly_p_title = 2130968653;
        public static final int ly_p_titlebar = 2130968654;
        public static final int ly_p_webprotocol = 2130968655;
        public static final int ly_pay_dialog_tv = 2130968656;
        public static final int ly_private_agreement_protocal = 2130968657;
        public static final int ly_protocol_cancel = 2130968658;
        public static final int ly_protocol_ok = 2130968659;
        public static final int ly_reg_txt = 2130968660;
        public static final int ly_tip = 2130968661;
        public static final int ly_warn_dialog_view_cancel = 2130968662;
        public static final int ly_warn_dialog_view_content = 2130968663;
        public static final int ly_warn_dialog_view_ok = 2130968664;
        public static final int ly_warn_dialog_view_title = 2130968665;
        public static final int ly_webview_protocol = 2130968666;
        public static final int u8_protocol_webview = 2130968667;
    }

    public static final class layout {
        public static final int abc_dragon_controller = 2131034112;
        public static final int abc_dragon_controller2 = 2131034113;
        public static final int activity_main = 2131034114;
        public static final int activity_web = 2131034115;
        public static final int activityfram = 2131034116;
        public static final int photo_dialog_layout = 2131034117;
        public static final int yeyou_start_view = 2131034118;
        public static final int lebian_dl_notification = 2131034119;
        public static final int lebian_vm_cata_choose_account_row = 2131034120;
        public static final int lebian_vm_cata_choose_account_type = 2131034121;
        public static final int lebian_vm_noti_layout_contentview = 2131034122;
        public static final int ly_bbs_view = 2131034123;
        public static final int ly_pay_dialog_realname = 2131034124;
        public static final int ly_pay_dialog_tips = 2131034125;
        public static final int ly_protocol_confirm_layout = 2131034126;
        public static final int ly_protocol_dialog_layout = 2131034127;
        public static final int ly_protocol_webview = 2131034128;
        public static final int ly_protocol_webview_content = 2131034129;
        public static final int ly_warning_dialog_view = 2131034130;
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131427328;
    }

    public static final class raw {
        public static final int lebian_keep = 2131492864;
        public static final int lebian_releaseid = 2131492865;
    }

    public static final class string {
        public static final int PAY_WECHAT_NO_FIND = 2131099648;
        public static final int YEYOU_SDK_INIT = 2131099649;
        public static final int YEYOU_WATTING = 2131099650;
        public static final int abc_dragon_message_tip = 2131099651;
        public static final int abc_img_des = 2131099652;
        public static final int app_name = 2131099653;
        public static final int hello_world = 2131099654;
        public static final int yeyou_sdk_init_failed = 2131099655;
        public static final int yeyou_sdk_init_local_network_error = 2131099656;
        public static final int yeyou_sdk_init_network_server_error = 2131099657;
        public static final int yeyou_sdk_init_retry = 2131099658;
        public static final int ly_and = 2131099659;
        public static final int ly_childrule = 2131099660;
        public static final int ly_close = 2131099661;
        public static final int ly_contiue_game = 2131099662;
        public static final int ly_login_limit = 2131099663;
        public static final int ly_logingame = 2131099664;
        public static final int ly_pay_dialog_tips_title = 2131099665;
        public static final int ly_permission_confirm_cancel = 2131099666;
        public static final int ly_permission_confirm_ok = 2131099667;
        public static final int ly_permission_confirm_title = 2131099668;
        public static final int ly_permission_confirm_txt1 = 2131099669;
        public static final int ly_permission_confirm_txt2 = 2131099670;
        public static final int ly_permission_exit_tip = 2131099671;
        public static final int ly_point = 2131099672;
        public static final int ly_privacy_agreement = 2131099673;
        public static final int ly_privacy_guide = 2131099674;
        public static final int ly_warn_btn_text = 2131099675;
        public static final int ly_warn_btn_text_logingame = 2131099676;
        public static final int ly_warn_btn_text_logoutgame = 2131099677;
        public static final int ly_warn_content = 2131099678;
        public static final int ly_warn_content_nonage = 2131099679;
        public static final int ly_warn_content_nonage_timelimit = 2131099680;
        public static final int ly_warn_exit_game_channel = 2131099681;
        public static final int ly_warn_exit_game_realname_page = 2131099682;
        public static final int ly_warn_exittip_game_channel = 2131099683;
        public static final int ly_warn_exittip_game_realname_page = 2131099684;
        public static final int ly_warn_title = 2131099685;
        public static final int rating_contiue_game = 2131099686;
        public static final int rating_login_limit = 2131099687;
        public static final int rating_logingame = 2131099688;
        public static final int rating_warn_btn_text = 2131099689;
        public static final int rating_warn_btn_text_logingame = 2131099690;
        public static final int rating_warn_btn_text_logoutgame = 2131099691;
        public static final int rating_warn_title = 2131099692;
    }

    public static final class style {
        public static final int ActionSheetDialogAnimation = 2131165184;
        public static final int ActionSheetDialogStyle = 2131165185;
        public static final int Base_Theme_AppCompat = 2131165186;
        public static final int Base_Theme_AppCompat_Dialog = 2131165187;
        public static final int Base_V7_Theme_AppCompat = 2131165188;
        public static final int Base_V7_Theme_AppCompat_Dialog = 2131165189;
        public static final int LebianMainAppTheme = 2131165190;
        public static final int LebianNextChapterTheme = 2131165191;
        public static final int LebianNoActionBarFullscreenTheme = 2131165192;
        public static final int LebianNoActionBarNoAnimation = 2131165193;
        public static final int LebianPromptTheme = 2131165194;
        public static final int LebianTranslucentNoActionBarFullscreenTheme = 2131165195;
        public static final int LebianTranslucentNoActionBarNoAnimationTheme = 2131165196;
        public static final int LebianTranslucentNoActionBarTheme = 2131165197;
        public static final int Platform_AppCompat = 2131165198;
        public static final int Theme = 2131165199;
        public static final int Theme_AppCompat = 2131165200;
        public static final int Theme_AppCompat_Dialog = 2131165201;
        public static final int Theme_AppCompat_NoActionBar = 2131165202;
        public static final int Theme_Holo = 2131165203;
        public static final int lebian_note_down_tv = 2131165204;
        public static final int ly_common_divide = 2131165205;
        public static final int ly_common_title = 2131165206;
        public static final int ly_permission_dialog = 2131165207;
    }

    public static final class styleable {
        public static final int lebian_loadingView_lebian_color = 0;
        public static final int[] lebian_loadingView = {R.attr.lebian_color};
    }

    public static final class xml {
        public static final int file_paths = 2131230720;
        public static final int lebian_network_security_config = 2131230721;
    }
}
