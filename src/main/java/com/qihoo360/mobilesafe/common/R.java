package com.qihoo360.mobilesafe.common;

public final class R {
    public static final class anim {
        private anim() {
        }

        public static final int common_loading_rotate = 2131034124;
        public static final int common_running_man = 2131034125;
        public static final int disappear = 2131034130;
        public static final int drop_down = 2131034131;
        public static final int grow_from_bottom = 2131034133;
        public static final int grow_from_bottomleft_to_topright = 2131034134;
        public static final int grow_from_bottomright_to_topleft = 2131034135;
        public static final int grow_from_top = 2131034136;
        public static final int grow_from_topleft_to_bottomright = 2131034137;
        public static final int grow_from_topright_to_bottomleft = 2131034138;
        public static final int guide_dialog_show = 2131034139;
        public static final int move_down = 2131034145;
        public static final int move_up = 2131034146;
        public static final int pump_bottom = 2131034149;
        public static final int pump_top = 2131034150;
        public static final int shrink_from_bottom = 2131034152;
        public static final int shrink_from_bottomleft_to_topright = 2131034153;
        public static final int shrink_from_bottomright_to_topleft = 2131034154;
        public static final int shrink_from_top = 2131034155;
        public static final int shrink_from_topleft_to_bottomright = 2131034156;
        public static final int shrink_from_topright_to_bottomleft = 2131034157;
    }

    public static final class attr {
        private attr() {
        }

        public static final int button = 2130772476;
        public static final int button_background = 2130772477;
        public static final int center_summary = 2130772266;
        public static final int center_title = 2130772265;
        public static final int checkbox_left = 2130772475;
        public static final int divider_visible = 2130772271;
        public static final int enable_checkbox = 2130772474;
        public static final int icon = 2130772036;
        public static final int img_right = 2130772478;
        public static final int layoutManager = 2130772362;
        public static final int left_icon = 2130772264;
        public static final int left_margin = 2130772485;
        public static final int left_visible = 2130772269;
        public static final int paddingTop = 2130772469;
        public static final int reverseLayout = 2130772364;
        public static final int right_icon = 2130772267;
        public static final int right_icon1 = 2130772482;
        public static final int right_icon2 = 2130772483;
        public static final int right_text = 2130772268;
        public static final int right_visible = 2130772270;
        public static final int seek_max_level = 2130772481;
        public static final int show_new = 2130772480;
        public static final int show_summary = 2130772473;
        public static final int smallsize = 2130772479;
        public static final int space_bottom_visible = 2130772487;
        public static final int space_height = 2130772484;
        public static final int space_top_visible = 2130772486;
        public static final int spanCount = 2130772363;
        public static final int stackFromEnd = 2130772365;
        public static final int summary = 2130772471;
        public static final int summaryColor = 2130772472;
        public static final int title = 2130772030;
        public static final int titleColor = 2130772470;
        public static final int titleSize = 2130772468;
    }

    public static final class color {
        private color() {
        }

        public static final int common_bg_color_2 = 2131624024;
        public static final int common_bg_color_3 = 2131624025;
        public static final int common_bg_color_3x = 2131624026;
        public static final int common_bg_color_highlight = 2131624027;
        public static final int common_color_1 = 2131624029;
        public static final int common_color_10 = 2131624030;
        public static final int common_color_3 = 2131624031;
        public static final int common_color_bg_grey = 2131624032;
        public static final int common_color_bg_grey2 = 2131624033;
        public static final int common_color_bg_white_a10 = 2131624034;
        public static final int common_color_clear_btn = 2131624035;
        public static final int common_color_primary_dark = 2131624036;
        public static final int common_color_primary_light = 2131624037;
        public static final int common_color_transparent = 2131624038;
        public static final int common_font_color_dark = 2131624052;
        public static final int common_font_color_grey = 2131624053;
        public static final int common_font_color_light = 2131624054;
        public static final int common_font_color_warn = 2131624055;
        public static final int inner_common_bg_color_1 = 2131624092;
        public static final int inner_common_bg_color_10 = 2131624093;
        public static final int inner_common_bg_color_7 = 2131624094;
        public static final int inner_common_text_color_10 = 2131624095;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int common_dialog_bottom_height = 2131362621;
        public static final int common_dialog_layout_margin_left = 2131362622;
        public static final int common_dialog_layout_margin_top = 2131362623;
        public static final int common_dialog_title_content_margin = 2131362624;
        public static final int common_dimen_64dp = 2131362625;
        public static final int common_divider_width = 2131362626;
        public static final int common_font_size_b = 2131362627;
        public static final int common_font_size_c = 2131362628;
        public static final int common_font_size_d = 2131362629;
        public static final int common_font_size_e = 2131362630;
        public static final int common_font_size_f = 2131362631;
        public static final int common_left_right_margin = 2131362632;
        public static final int common_titlebar_height = 2131362633;
        public static final int common_top_b_top_bottom_text_lr_margin = 2131362634;
        public static final int common_top_b_top_number_top_margin = 2131362635;
        public static final int common_top_b_top_text_top_margin = 2131362636;
        public static final int common_top_b_top_text_top_margin_after_clear_anim = 2131362637;
        public static final int common_top_bottom_margin = 2131362638;
        public static final int common_top_view_bar_height = 2131362639;
        public static final int common_top_view_height_without_bar = 2131362640;
        public static final int common_tx_e = 2131362641;
        public static final int common_tx_f = 2131362642;
        public static final int common_tx_g = 2131362643;
        public static final int inner_common_font_size_f = 2131362701;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131362702;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int common_bar_btn_mb = 2130837662;
        public static final int common_bottom_btn_bg = 2130837663;
        public static final int common_btn_close1 = 2130837664;
        public static final int common_btn_corner_left = 2130837665;
        public static final int common_btn_corner_left_normal = 2130837666;
        public static final int common_btn_corner_left_press = 2130837667;
        public static final int common_btn_corner_right = 2130837668;
        public static final int common_btn_corner_right_normal = 2130837669;
        public static final int common_btn_corner_right_press = 2130837670;
        public static final int common_checkbox_active = 2130837671;
        public static final int common_checkbox_unactive = 2130837672;
        public static final int common_close1_normal = 2130837673;
        public static final int common_close1_pressed = 2130837674;
        public static final int common_dialog_bg = 2130837675;
        public static final int common_dialog_bg_blue = 2130837676;
        public static final int common_dialog_icon_trashclear = 2130837677;
        public static final int common_empty_pic = 2130837678;
        public static final int common_icon_adv = 2130837698;
        public static final int common_icon_apk = 2130837699;
        public static final int common_icon_default = 2130837700;
        public static final int common_icon_floder = 2130837701;
        public static final int common_icon_list_ok = 2130837702;
        public static final int common_icon_lock = 2130837703;
        public static final int common_icon_music = 2130837704;
        public static final int common_icon_picture = 2130837705;
        public static final int common_icon_right_arrow = 2130837706;
        public static final int common_icon_txt = 2130837707;
        public static final int common_icon_video = 2130837708;
        public static final int common_icon_warn = 2130837709;
        public static final int common_icon_zip = 2130837710;
        public static final int common_list_arrow_1 = 2130837711;
        public static final int common_list_arrow_down_normal = 2130837712;
        public static final int common_list_arrow_up_normal = 2130837713;
        public static final int common_list_c_arrow_down_normal = 2130837714;
        public static final int common_list_c_arrow_up_normal = 2130837715;
        public static final int common_popup_bg = 2130837716;
        public static final int common_radiobutton_checked = 2130837717;
        public static final int common_radiobutton_halfchecked = 2130837718;
        public static final int common_radiobutton_unchecked = 2130837719;
        public static final int common_running_man1 = 2130837720;
        public static final int common_running_man2 = 2130837721;
        public static final int common_running_man3 = 2130837722;
        public static final int common_running_man4 = 2130837723;
        public static final int common_switch1_off = 2130837724;
        public static final int common_switch1_on = 2130837725;
        public static final int common_title_icon_back = 2130837726;
        public static final int common_v5_loading_icon = 2130837727;
        public static final int inner_common_checkbox2_selected = 2130837941;
        public static final int inner_common_checkbox2_unselected = 2130837942;
        public static final int inner_common_icon_avatar = 2130837943;
        public static final int inner_common_icon_emoji = 2130837944;
        public static final int inner_common_icon_image = 2130837945;
        public static final int inner_common_icon_video = 2130837946;
        public static final int inner_row_checkbox2_selector = 2130837947;
        public static final int list_videoplayicn_normal = 2130837997;
        public static final int list_videoplayicn_pressed = 2130837998;
        public static final int pop_meun_bg_shape = 2130838051;
        public static final int pop_meun_bg_shape_bottom = 2130838052;
        public static final int popup_menu_item_bg = 2130838053;
        public static final int popup_menu_item_bg_bottom = 2130838054;
        public static final int popup_menu_item_bg_top = 2130838055;
    }

    public static final class id {
        private id() {
        }

        public static final int common_btn_left = 2131755021;
        public static final int common_btn_middle = 2131755022;
        public static final int common_btn_right = 2131755327;
        public static final int common_check = 2131755023;
        public static final int common_dialog_root = 2131755315;
        public static final int common_img_title_left = 2131755317;
        public static final int common_img_title_right = 2131755319;
        public static final int common_list_right_text = 2131755024;
        public static final int common_list_title_icon = 2131755025;
        public static final int common_list_title_text = 2131755026;
        public static final int common_ll_bottom = 2131755324;
        public static final int common_ll_bottom_line = 2131755323;
        public static final int common_ll_btn_cancel = 2131755325;
        public static final int common_ll_btn_ok = 2131755326;
        public static final int common_ll_content = 2131755321;
        public static final int common_ll_content_parent = 2131755320;
        public static final int common_ll_left = 2131755027;
        public static final int common_ll_middle = 2131755028;
        public static final int common_ll_right = 2131755029;
        public static final int common_ll_title_bar = 2131755316;
        public static final int common_loading_icon = 2131755331;
        public static final int common_loading_symbol = 2131755333;
        public static final int common_loading_text = 2131755332;
        public static final int common_row_img = 2131755330;
        public static final int common_row_leftimg = 2131755328;
        public static final int common_row_title = 2131755329;
        public static final int common_top_b1_bottom_text_center = 2131755339;
        public static final int common_top_b1_bottom_text_left = 2131755340;
        public static final int common_top_b1_right_text = 2131755338;
        public static final int common_top_b1_root_view = 2131755334;
        public static final int common_top_b1_size_number = 2131755335;
        public static final int common_top_b1_size_unit = 2131755337;
        public static final int common_top_b1_text = 2131755336;
        public static final int common_txt_content = 2131755322;
        public static final int common_txt_title = 2131755318;
        public static final int item_touch_helper_previous_elevation = 2131755035;
        public static final int treeview_divider_top_line = 2131755065;
        public static final int treeview_divider_top_margin = 2131755066;
    }

    public static final class layout {
        private layout() {
        }

        public static final int common_dialog = 2130968623;
        public static final int common_popup_row = 2130968624;
        public static final int common_running_man_anim = 2130968625;
        public static final int common_top_view_top_b1 = 2130968626;
    }

    public static final class string {
        private string() {
        }

        public static final int common_add = 2131296321;
        public static final int common_advice_clear = 2131296322;
        public static final int common_already_allowed = 2131296323;
        public static final int common_already_close = 2131296324;
        public static final int common_already_finished = 2131296325;
        public static final int common_already_forbidden = 2131296326;
        public static final int common_already_open = 2131296327;
        public static final int common_already_used = 2131296328;
        public static final int common_cancel = 2131296329;
        public static final int common_cancle_selected_all = 2131296330;
        public static final int common_click_set = 2131296331;
        public static final int common_close = 2131296332;
        public static final int common_confirm = 2131296333;
        public static final int common_default = 2131296334;
        public static final int common_finish = 2131296335;
        public static final int common_loading = 2131296336;
        public static final int common_loading_dialog = 2131296337;
        public static final int common_menu = 2131296338;
        public static final int common_no = 2131296339;
        public static final int common_notice = 2131296340;
        public static final int common_open = 2131296341;
        public static final int common_prompt = 2131296342;
        public static final int common_return = 2131296343;
        public static final int common_selected = 2131296344;
        public static final int common_selected_all = 2131296345;
        public static final int common_setting = 2131296346;
        public static final int common_setting_up = 2131296347;
        public static final int common_switch_checkbox_off = 2131296348;
        public static final int common_switch_checkbox_on = 2131296349;
        public static final int common_unit1 = 2131296350;
        public static final int common_unit2 = 2131296351;
        public static final int common_unselected = 2131296352;
        public static final int common_yes = 2131296353;
    }

    public static final class style {
        private style() {
        }

        public static final int Animations = 2131427483;
        public static final int Animations_PopDownMenu = 2131427484;
        public static final int Animations_PopDownMenu_Center = 2131427485;
        public static final int Animations_PopDownMenu_Left = 2131427486;
        public static final int Animations_PopDownMenu_Reflect = 2131427487;
        public static final int Animations_PopDownMenu_Right = 2131427488;
        public static final int Animations_PopUpMenu = 2131427489;
        public static final int Animations_PopUpMenu_Center = 2131427490;
        public static final int Animations_PopUpMenu_Left = 2131427491;
        public static final int Animations_PopUpMenu_Reflect = 2131427492;
        public static final int Animations_PopUpMenu_Right = 2131427493;
        public static final int Animations_PopUpMenu_UpDown = 2131427494;
        public static final int common_btn_a = 2131427768;
        public static final int common_dialog = 2131427769;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] CommonListRow = new int[]{2130772264, 2130772265, 2130772266, 2130772267, 2130772268, 2130772269, 2130772270, 2130772271};
        public static final int CommonListRow_center_summary = 2;
        public static final int CommonListRow_center_title = 1;
        public static final int CommonListRow_divider_visible = 7;
        public static final int CommonListRow_left_icon = 0;
        public static final int CommonListRow_left_visible = 5;
        public static final int CommonListRow_right_icon = 3;
        public static final int CommonListRow_right_text = 4;
        public static final int CommonListRow_right_visible = 6;
        public static final int[] RecyclerView = new int[]{16842948, 16842993, 2130772362, 2130772363, 2130772364, 2130772365, 2130772366, 2130772367, 2130772368, 2130772369, 2130772370};
        public static final int RecyclerView_android_descendantFocusability = 1;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_fastScrollEnabled = 6;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 9;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 10;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 7;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 8;
        public static final int RecyclerView_layoutManager = 2;
        public static final int RecyclerView_reverseLayout = 4;
        public static final int RecyclerView_spanCount = 3;
        public static final int RecyclerView_stackFromEnd = 5;
        public static final int[] sysopti_pref = new int[]{2130772030, 2130772036, 2130772468, 2130772469, 2130772470, 2130772471, 2130772472, 2130772473, 2130772474, 2130772475, 2130772476, 2130772477, 2130772478, 2130772479, 2130772480, 2130772481, 2130772482, 2130772483, 2130772484, 2130772485, 2130772486, 2130772487};
        public static final int sysopti_pref_button = 10;
        public static final int sysopti_pref_button_background = 11;
        public static final int sysopti_pref_checkbox_left = 9;
        public static final int sysopti_pref_enable_checkbox = 8;
        public static final int sysopti_pref_icon = 1;
        public static final int sysopti_pref_img_right = 12;
        public static final int sysopti_pref_left_margin = 19;
        public static final int sysopti_pref_paddingTop = 3;
        public static final int sysopti_pref_right_icon1 = 16;
        public static final int sysopti_pref_right_icon2 = 17;
        public static final int sysopti_pref_seek_max_level = 15;
        public static final int sysopti_pref_show_new = 14;
        public static final int sysopti_pref_show_summary = 7;
        public static final int sysopti_pref_smallsize = 13;
        public static final int sysopti_pref_space_bottom_visible = 21;
        public static final int sysopti_pref_space_height = 18;
        public static final int sysopti_pref_space_top_visible = 20;
        public static final int sysopti_pref_summary = 5;
        public static final int sysopti_pref_summaryColor = 6;
        public static final int sysopti_pref_title = 0;
        public static final int sysopti_pref_titleColor = 4;
        public static final int sysopti_pref_titleSize = 2;
    }
}
