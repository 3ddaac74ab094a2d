/*
 * Maps resource names to fixed integer identifiers, grouped by kind into nested classes, so the
 * same name can appear under two kinds with different values. No field is computed from another.
 * Callers read a field and pass the integer on wherever a resource identifier is expected. The
 * styleable group ties into the attr group: each array lists attribute identifiers, and each
 * companion index field gives one attribute's position in its array. Every class here hides its
 * constructor, so members are reached only statically.
 */
package com.wm.common;

public final class AppResources {
    /**
     * The private constructor stops instances of the outer holder. It owns no fields and serves
     * only as the namespace for the nested groups.
     */
    private AppResources() {
    }

    /**
     * View identifiers, matched by equality and looked up by name. No value here is derived from
     * another, so renaming or retyping one entry never moves the others.
     */
    public static final class id {
        private id() {
        }

        /**
         * Like every field in these groups, this is static but not final, so it is not a
         * compile-time constant. Java reads its current value at each use instead of inlining it.
         * It also cannot be written as a case label in a switch, which demands a constant
         * expression, so compare with if and == instead.
         */
        public static int shape_id = 2131297232;
        public static int main = 2131296895;
        /**
         * mode_bar and mode_nonbar happen to sit one apart (2131296936 and 2131296937). Each is
         * still a separate named entry, so code should reach the other one by name, not by adding
         * or subtracting one.
         */
        public static int mode_bar = 2131296936;
        public static int mode_nonbar = 2131296937;

        public static int retry_button = 2131297127;
        public static int tv_user_id = 2131297555;
        public static int layout_success = 2131296825;
        public static int layout_complain = 2131296818;


        public static int wm_progress_bar = 2131297624;
        public static int loading_image_view = 2131296888;
        public static int loading_group = 2131296887;
        public static int loading_message = 2131296889;
        public static int error_group = 2131296574;
        public static int error_message = 2131296575;

        public static int ll_vip = 2131296882;
        public static int vip_content_group = 2131297608;
        public static int ll_bottom_layout = 2131296847;
        public static int tv_permanent_price = 2131297497;
        public static int cl_permanent = 2131296470;
        public static int iv_permanent = 2131296763;

        public static int rv_vip = 2131297186;
        public static int rv_features = 2131297179;
        public static int iv_close = 2131296739;

        public static int rl_title = 2131297168;
        public static int tv_title = 2131297545;
        public static int ll_app_info = 2131296843;

        public static int tv_logout = 2131297455;
        public static int iv_user = 2131296788;
        public static int tv_vip_tips = 2131297557;
        public static int tv_vip_des = 2131297556;

        public static int shimmerLayout = 2131297237;

        public static int rl_info = 2131297158;
        public static int rl_vip_buy = 2131297171;

        public static int ll_app_bottom = 2131296842;
        /**
         * tool_bar and toolbar are distinct entries, 2131297352 and 2131297353. Picking the wrong
         * spelling quietly addresses a different view instead of failing to compile.
         */
        public static int tool_bar = 2131297352;
        public static int progressBar = 2131297083;
        public static int toolbar = 2131297353;
        public static int fragment_static = 2131296618;

        public static int splash = 2131297263;
        public static int tv_app_name = 2131297404;
        public static int iv_app_icon = 2131296729;
        public static int tv_app_intro = 2131297403;

        public static int tv_load_tips = 2131297453;
        public static int tv_app_tips = 2131297405;

        public static int request_failed = 2131297122;
        /**
         * Shares its name with drawable.network_loss but holds 2131296983 against 2131231729
         * there. The enclosing group decides which one a reference means, so qualify it as
         * id.network_loss wherever both groups are in scope.
         */
        public static int network_loss = 2131296983;
        public static int default_content = 2131296523;

        public static int et_complain_details = 2131296577;
        public static int et_phone = 2131296579;

        public static int btn_commit = 2131296411;
        public static int tv_sub_title = 2131297531;
        public static int iv_back = 2131296731;
        public static int iv_center = 2131296734;

        public static int splash_placeholder = 2131297264;
        public static int tv_loading_text = 2131297454;

        public static int common_title = 2131296484;
        public static int common_content = 2131296483;
        public static int common_close = 2131296482;
        public static int common_bottom = 2131296479;
        public static int common_btn_cancel = 2131296480;
        public static int common_btn_ok = 2131296481;
        public static int tv_pay_money = 2131297496;
        public static int subscription_info_text_view = 2131297293;

        public static int tv_terms_of_service = 2131297539;
        public static int tv_privacypollcy = 2131297506;
        public static int tv_subscription_management = 2131297532;
        public static int tv_restore = 2131297516;

        public static int flDownHint = 2131296604;
        public static int vDownHint = 2131297582;
        public static int ivScrollHint = 2131296727;


    }

    /**
     * The five keyboard entries happen to run consecutively from 2132082691 to 2132082695 in
     * declaration order. Nothing in this holder guarantees that spacing, so select one by its
     * field, not by offset from keyboard_id_card_zn.
     */
    public static final class xml {
        private xml() {
        }

        public static int keyboard_id_card_zn = 2132082691;
        public static int keyboard_letter = 2132082692;
        public static int keyboard_letter_num = 2132082693;
        public static int keyboard_num = 2132082694;
        public static int keyboard_num_only = 2132082695;
    }

    /**
     * Animation identifiers. pophidden_anim and popshow_anim form one pair and wm_shake and
     * wm_shake_cycle another, yet all four are independent fields with no shared value.
     */
    public static final class anim {
        private anim() {
        }

        public static int pophidden_anim = 2130772024;
        public static int popshow_anim = 2130772025;
        public static int rotate_animation = 2130772026;
        public static int wm_shake = 2130772032;
        public static int wm_shake_cycle = 2130772033;
    }

    /**
     * Attribute identifiers. Each of the 19 values here also appears, by value, in exactly one
     * styleable array below. The first four are in SafeKeyboardView, the nine sizing and centering
     * entries in TextViewDrawable, and the last six in Captcha. Changing a value here without the
     * matching array element breaks that correspondence.
     */
    public static final class attr {
        private attr() {
        }

        public static int enable_vibrate = 2130969058;
        public static int random_digit = 2130969781;
        public static int random_letter = 2130969782;
        public static int remember_last_type = 2130969799;

        /**
         * The eight width and height entries come in pairs per side (bottom, left, right, top),
         * height declared before width. In TextViewDrawable their indices run 0 to 7 in this same
         * order, because this order is also ascending by value, from 2130969025 to 2130969040.
         */
        public static int drawableBottomHeight = 2130969025;
        public static int drawableBottomWidth = 2130969026;
        public static int drawableLeftHeight = 2130969029;
        public static int drawableLeftWidth = 2130969030;
        public static int drawableRightHeight = 2130969032;
        public static int drawableRightWidth = 2130969033;
        public static int drawableTopHeight = 2130969039;
        public static int drawableTopWidth = 2130969040;
        /**
         * Kept with its spelling as declared. Its value 2130969327 is the largest in
         * TextViewDrawable, which is why its index there is 8, the last slot.
         */
        public static int isAliganCenter = 2130969327;

        public static int blockSize = 2130968710;

        /**
         * Declared before max_fail_count here, yet Captcha_mode is 2 and Captcha_max_fail_count is
         * 1. That is because the Captcha array is ordered by value (2130969566 is below
         * 2130969592), not by the order of declarations in this class.
         */
        public static int mode = 2130969592;

        public static int max_fail_count = 2130969566;

        public static int src = 2130969913;

        public static int thumbDrawable = 2130970072;

        public static int progressDrawable = 2130969772;
    }

    public static final class style {
        private style() {
        }

        public static int ipopwindow_anim_style = 2131952787;
        public static int ShapeAppearanceCircle = 2131952025;
        public static int SwitchTextAppearance = 2131952048;
        public static int SplashProgressBar = 2131952045;
        public static int ScoreDialog = 2131951981;
    }

    /**
     * Arrays of attribute identifiers paired with index fields. Each index names the slot of one
     * attribute in its array, so data laid out in array order is read back with these indices.
     * Each of the three arrays lists its values in ascending numeric order.
     */
    public static final class styleable {
        private styleable() {
        }

        /**
         * Holds copies of the attr values, not references to the attr fields: reassigning
         * attr.enable_vibrate later leaves this array unchanged. The array object is shared by all
         * readers, so writing into one element changes it for every later read.
         */
        public static int[] SafeKeyboardView = {2130969058, 2130969781, 2130969782, 2130969799};
        /**
         * Index 0 pairs with the first element, 2130969058, which is attr.enable_vibrate. The next
         * three follow the same pairing: random_digit at 1 is 2130969781, random_letter at 2 is
         * 2130969782 and remember_last_type at 3 is 2130969799.
         */
        public static int SafeKeyboardView_enable_vibrate = 0;
        public static int SafeKeyboardView_random_digit = 1;
        public static int SafeKeyboardView_random_letter = 2;
        public static int SafeKeyboardView_remember_last_type = 3;

        /**
         * Nine entries, so valid indices are 0 to 8. An index read past 8 falls outside the array
         * and raises ArrayIndexOutOfBoundsException.
         */
        public static int[] TextViewDrawable = {2130969025, 2130969026, 2130969029, 2130969030, 2130969032, 2130969033,
                2130969039, 2130969040, 2130969327};
        public static int TextViewDrawable_drawableBottomHeight = 0;
        public static int TextViewDrawable_drawableBottomWidth = 1;
        public static int TextViewDrawable_drawableLeftHeight = 2;
        public static int TextViewDrawable_drawableLeftWidth = 3;
        public static int TextViewDrawable_drawableRightHeight = 4;
        public static int TextViewDrawable_drawableRightWidth = 5;
        public static int TextViewDrawable_drawableTopHeight = 6;
        public static int TextViewDrawable_drawableTopWidth = 7;
        /**
         * The highest index equals the array length minus one. Adding an attribute whose
         * identifier sorts after 2130969327 would give it index 9, while adding one that sorts
         * earlier would shift every later index up by one.
         */
        public static int TextViewDrawable_isAliganCenter = 8;

        /**
         * Six entries in ascending value order. blockSize (2130968710) comes first and
         * thumbDrawable (2130970072) last, which fixes their indices at 0 and 5.
         */
        public static int[] Captcha = {2130968710, 2130969566, 2130969592, 2130969772, 2130969913, 2130970072};
        /**
         * If an attribute is inserted into the array, every index at or after its slot must move
         * up by one. Inserting a value between max_fail_count and mode, for example, would shift
         * mode from 2 to 3 and the later three likewise. Indices left unchanged would then read
         * the neighbouring attribute.
         */
        public static int Captcha_blockSize = 0;
        public static int Captcha_max_fail_count = 1;
        public static int Captcha_mode = 2;
        public static int Captcha_progressDrawable = 3;
        public static int Captcha_src = 4;
        public static int Captcha_thumbDrawable = 5;
    }

    /**
     * Color identifiers. The keyboard entries come in plain and Trans forms: keyboardPress with
     * keyboardPressTrans, keyboardNormal with keyboardNormalTrans, keyboardKeyBack with
     * keyboardKeyBackTrans. Code that switches between the two looks needs both identifiers for
     * each role.
     */
    public static final class color {
        private color() {
        }

        public static int colorRed = 2131099712;
        public static int transparent = 2131100587;
        public static int wm_color_green = 2131100612;
        public static int wm_color_yellow = 2131100615;
        public static int wm_color_purple = 2131100614;
        public static int wm_color_orange = 2131100613;

        public static int white = 2131100610;
        public static int black = 2131099684;
        public static int color_4293ff = 2131099733;
        public static int blue_28f = 2131099688;

        public static int deepDarkTransparent = 2131099802;
        public static int lightGray = 2131099885;
        public static int darkGray = 2131099800;

        public static int keyboardPress = 2131099874;
        public static int keyboardNormal = 2131099872;
        public static int keyboardBackColor = 2131099868;
        public static int keyboardKeyBack = 2131099870;
        public static int keyboardKeyBackTrans = 2131099871;
        public static int keyboardPressTrans = 2131099875;
        public static int keyboardNormalTrans = 2131099873;
        public static int keyboardDeep = 2131099869;
        public static int switch_track_tint_color_selector = 2131100579;

        public static int black_333 = 2131099685;
        public static int gray_999 = 2131099861;
        public static int gray_dfdfdf = 2131099863;
        public static int blue_35 = 2131099689;
        public static int black_666 = 2131099686;
        public static int gray_bdbdbd = 2131099862;
        public static int color_e6ffffff = 2131099757;
        public static int color_ffe0bc = 2131099769;
        public static int color_ffe1b9 = 2131099770;
        public static int teal_200 = 2131100582;
    }

    /**
     * Dimension identifiers, looked up by name like the other groups.
     */
    public static final class dimen {
        private dimen() {
        }

        public static int help_font_size = 2131165740;
        public static int key_horizontal_gap = 2131165753;
        public static int key_vertical_gap = 2131165755;
        public static int key_height = 2131165752;
        public static int key_num_height = 2131165754;
        public static int keyboard_tip_height = 2131165756;

        /**
         * The numbers in these names bear no relation to the field values: dp_2 is 2131165452
         * while dp_10 is 2131165341. Neither size order nor scale can be read from the values, and
         * dp_1_5 sorts between dp_16 and dp_2 by value.
         */
        public static int dp_0 = 2131165338;
        public static int dp_1 = 2131165340;
        public static int dp_2 = 2131165452;
        public static int dp_1_5 = 2131165451;
        public static int dp_6 = 2131165659;
        public static int dp_8 = 2131165681;
        public static int dp_10 = 2131165341;
        public static int dp_12 = 2131165363;
        public static int dp_16 = 2131165407;

        public static int dp_48 = 2131165646;
        public static int activity_horizontal_margin = 2131165265;
        public static int activity_vertical_margin = 2131165266;
        public static int appbar_padding_top = 2131165267;
        public static int fab_margin = 2131165718;

        public static int dialog_horizontal_margin = 2131165333;
        public static int dialog_vertical_margin = 2131165335;
        public static int dialog_title_size = 2131165334;
        public static int dialog_button_text_size = 2131165332;

        public static int switch_height = 2131166452;

        /**
         * The gnt_ entries are independent fields. The medium and small cta button heights
         * (2131165730 and 2131165735) are separate entries, so changing one never affects the
         * other.
         */
        public static int gnt_no_margin = 2131165733;
        public static int gnt_no_size = 2131165734;
        public static int gnt_default_margin = 2131165728;
        public static int gnt_ad_indicator_top_margin = 2131165726;
        public static int gnt_ad_indicator_bottom_margin = 2131165723;
        public static int gnt_ad_indicator_height = 2131165724;
        public static int gnt_ad_indicator_width = 2131165727;
        public static int gnt_ad_indicator_text_size = 2131165725;
        public static int gnt_ad_indicator_bar_height = 2131165722;
        public static int gnt_medium_cta_button_height = 2131165730;
        public static int gnt_small_cta_button_height = 2131165735;
        public static int gnt_text_size_large = 2131165738;
        public static int gnt_text_size_small = 2131165739;

        public static int setting_img_size = 2131166404;
        public static int setting_layout_height = 2131166405;
    }

    /**
     * Drawable identifiers, the largest group here. Several families vary by a color word (green,
     * orange, purple, yellow) around a base name. Code that picks a look must name the variant for
     * each family, since no variant is computed from its base.
     */
    public static final class drawable {
        private drawable() {
        }

        public static int ari_bg_progress_splash = 2131230845;
        public static int bg_vip = 2131230925;
        public static int bg_all = 2131230874;
        public static int bg_avatar = 2131230879;
        /**
         * Thumb, track, on and on_track each come in a base form and four color variants. Their
         * values are not spaced by a fixed step: setting_on is 2131231880 and setting_on_purple
         * 2131231883, but setting_on_yellow is 2131231889. A variant therefore cannot be reached
         * by adding an offset to its base.
         */
        public static int setting_button_thumb = 2131231868;
        public static int setting_button_thumb_orange = 2131231870;
        public static int setting_button_thumb_green = 2131231869;
        public static int setting_button_thumb_yellow = 2131231872;
        public static int setting_button_thumb_purple = 2131231871;
        public static int setting_button_track = 2131231873;
        public static int setting_button_track_green = 2131231874;
        public static int setting_button_track_orange = 2131231875;
        public static int setting_button_track_purple = 2131231876;
        public static int setting_button_track_yellow = 2131231877;
        public static int setting_off = 2131231878;
        public static int setting_off_track = 2131231879;
        public static int setting_on = 2131231880;
        public static int setting_on_green = 2131231881;
        public static int setting_on_orange = 2131231882;
        public static int setting_on_yellow = 2131231889;
        public static int setting_on_purple = 2131231883;
        public static int setting_on_track = 2131231884;
        public static int setting_on_track_orange = 2131231886;
        public static int setting_on_track_green = 2131231885;
        public static int setting_on_track_yellow = 2131231888;
        public static int setting_on_track_purple = 2131231887;

        public static int shape_eeeeee_r16 = 2131231924;
        public static int radius_10_solid_white_bg = 2131231803;

        /**
         * Same name as id.network_loss with a different value (2131231729 here, 2131296983 there).
         * Which one a bare reference means depends on the enclosing group.
         */
        public static int network_loss = 2131231729;
        /**
         * string.product_request_failed holds 2131886654 while this one holds 2131231798, so the
         * two names must stay qualified by group.
         */
        public static int product_request_failed = 2131231798;
        public static int seek_bar_blue_style = 2131231829;
        public static int seek_bar_thumb_style = 2131231830;

        public static int ic_launcher_background = 2131231338;
        public static int exp_ic_close = 2131231064;
        public static int ic_close = 2131231282;
        public static int ic_common_selected = 2131231291;
        public static int ic_common_unselect = 2131231292;
        public static int ic_weixin = 2131231487;
        public static int ic_weibo = 2131231486;
        public static int ic_qq_common = 2131231429;
        public static int ic_zhifubao = 2131231492;
        public static int ic_arrow_down = 2131231251;
        public static int ic_duig = 2131231304;

        public static int ic_denglu_weixin = 2131231298;
        public static int ic_denglu_weibo = 2131231297;
        public static int ic_denglu_qq = 2131231296;
        public static int ic_denglu_zhifubao = 2131231299;
        public static int icon_capital_selected_lock = 2131231500;
        public static int icon_capital_selected = 2131231499;
        public static int icon_capital_default = 2131231498;
        /**
         * keyboard_change, keyboard_press_bg and the done entries each have a separate _trans or
         * differently named counterpart. The two are unrelated values that are paired only by
         * name.
         */
        public static int keyboard_change = 2131231617;
        public static int keyboard_change_trans = 2131231618;
        public static int keyboard_transparent = 2131231624;
        public static int keyboard_preview_bg = 2131231623;
        public static int keyboard_press_bg = 2131231621;
        public static int keyboard_press_bg_trans = 2131231622;
        public static int keyboard_done_img = 2131231620;
        public static int keyboard_done = 2131231619;

        public static int bg_keyboard_dialog = 2131230895;
        public static int bg_keyboard_dialog_button = 2131230896;
        public static int bg_keyboard_done = 2131230897;
        public static int ic_delete = 2131231294;
        public static int wm_bg_transparent = 2131232126;
        public static int wm_bg_blue_radius_4 = 2131232096;
        public static int wm_selector_blue_x8f_radius_100 = 2131232209;
        public static int wm_btn_weixin_white = 2131232133;
        public static int wm_btn_zhifubao_white = 2131232134;
        public static int wm_selector_blue_agree = 2131232208;


        public static int wm_bg_gray_radius_8 = 2131232106;
        public static int wm_ic_customer_back = 2131232162;
        public static int img_recommended = 2131231596;
        public static int img_permanent = 2131231571;
        public static int wm_bg_white_radius_26 = 2131232129;
        public static int wm_bg_white_radius_26_top = 2131232130;
        public static int wm_radius_20_solid_white_bg = 2131232207;
        public static int wm_bg_yellow_28f_radius_100 = 2131232131;
        public static int wm_bg_green_28f_radius_100 = 2131232107;
        public static int wm_selector_yellow_agree = 2131232213;
        public static int wm_selector_green_agree = 2131232210;
        public static int wm_selector_orange_agree = 2131232211;
        public static int wm_selector_purple_agree = 2131232212;
        public static int shape_208efe_r16 = 2131231900;
        public static int shape_f045ff_692fff_r22 = 2131231925;
        public static int icon_loading = 2131231525;
        public static int wm_ic_tips_white = 2131232190;
        public static int shape_5b4688_r22 = 2131231904;
        public static int wm_feedback_bg = 2131232146;
        public static int wm_feedback_bg_kf = 2131232147;
        public static int wm_ic_line_gray = 2131232176;
        public static int wm_ic_line_blue = 2131232175;
        /**
         * Each of the three steps has a default and a finish drawable, plus one success image. The
         * declarations are out of step order, with step 2 and 3 defaults before step 1. This has
         * no effect, since each field is read by name.
         */
        public static int wm_ic_find_vip_step_2_default = 2131232170;
        public static int wm_ic_find_vip_step_3_default = 2131232172;
        public static int shape_252525_fbd6aa_r12_w2 = 2131231901;
        public static int shape_141414_2c2f36_r12_w2 = 2131231897;
        public static int wm_ic_find_vip_step_1_default = 2131232168;
        public static int wm_ic_find_vip_step_1_finish = 2131232169;
        public static int wm_ic_find_vip_step_2_finish = 2131232171;
        public static int wm_ic_find_vip_step_3_finish = 2131232173;
        public static int wm_ic_find_vip_success = 2131232174;
        public static int wm_img_customer_code = 2131232201;

        public static int wm_radius_10_solid_white_bg = 2131232206;
        public static int wm_radius_10_solid_red_bg = 2131232205;
        public static int wm_radius_10_solid_black_bg = 2131232204;

        /**
         * awesome and stamp each have a base entry plus normal and pressed variants. The three are
         * independent identifiers, so changing one state's image touches only that entry.
         */
        public static int wm_ic_awesome = 2131232152;
        public static int wm_ic_awesome_normal = 2131232153;
        public static int wm_ic_awesome_pressed = 2131232154;
        public static int wm_ic_stamp = 2131232187;
        public static int wm_ic_stamp_normal = 2131232188;
        public static int wm_ic_stamp_pressed = 2131232189;

        public static int wm_bg_gray_radius_16 = 2131232105;
        public static int wm_bg_white_dialog = 2131232127;
        public static int wm_bg_white_dialog_update = 2131232128;
        public static int wm_bg_loading_dialog = 2131232109;
        public static int wm_dialog_login_bg = 2131232140;
        public static int wm_dialog_login_btn_bg = 2131232141;
        public static int wm_dialog_login_phone_login_btn_bg = 2131232143;
        public static int wm_dialog_login_change_login_btn_bg = 2131232142;
        public static int wm_dialog_unregister_edit_bg = 2131232145;
        public static int wm_dialog_unregister_bg = 2131232144;

        public static int wm_permission_item_transparent_divider = 2131232203;
        public static int wm_auth_selector = 2131232089;
        public static int wm_bg_blue_28f_radius_45 = 2131232094;
        public static int wm_bg_blue_28f_radius_8 = 2131232095;
        public static int wm_bg_blue_18f_radius_100 = 2131232090;
        public static int wm_bg_deep_blue_28f_radius_100 = 2131232097;
        public static int wm_bg_deep_orange_28f_radius_100 = 2131232098;
        public static int wm_bg_blue_28f_radius_100 = 2131232091;
        public static int wm_bg_blue_28f_radius_100_new = 2131232092;
        public static int wm_bg_gray_28f_radius_100 = 2131232103;
        public static int wm_bg_gray_28f_radius_100_new = 2131232104;
        public static int wm_bg_red_28f_radius_100 = 2131232121;
        public static int wm_bg_blue_28f_radius_100_stroke = 2131232093;
        public static int wm_bg_stroke_blue_28f_radius_100 = 2131232125;

        public static int wm_bg_purple_28f_radius_100 = 2131232119;

        public static int wm_bg_pay_dialog_pay = 2131232112;
        public static int wm_bg_pay_dialog_suggest = 2131232113;

        public static int wm_ic_complaint_add = 2131232161;
        public static int wm_bg_orange_28f_radius_100 = 2131232110;
        public static int wm_bg_green_28f_radius_8 = 2131232108;
        public static int wm_bg_orange_28f_radius_8 = 2131232111;
        public static int wm_shape_complain_file = 2131232216;
        public static int wm_bg_pop_top = 2131232118;
        public static int wm_bg_pop = 2131232117;
        public static int wm_bg_purple_28f_radius_8 = 2131232120;
        public static int wm_bg_yellow_28f_radius_8 = 2131232132;
        public static int bg_keyboard_done_layout_trans = 2131230898;

        public static int wm_bg_edittext_cursor = 2131232100;
        public static int wm_bg_phone_login_btn = 2131232114;
        public static int wm_bg_phone_login_get_code = 2131232115;
        public static int wm_bg_phone_login_input = 2131232116;
        public static int wm_shape_bg_btn_blue = 2131232214;
        public static int wm_shape_bg_et = 2131232215;
        public static int wm_bg_dialog_captcha = 2131232099;

        /**
         * These drawables share the captcha name with the Captcha styleable but are separate.
         * Nothing in this holder links a drawable here to the Captcha attributes such as
         * thumbDrawable or progressDrawable.
         */
        public static int wm_captcha_container_backgroud = 2131232135;
        public static int wm_captcha_wrong = 2131232139;
        public static int wm_captcha_right = 2131232137;
        public static int wm_captcha_thumb = 2131232138;
        public static int wm_captcha_po_seekbar = 2131232136;

        public static int wm_bg_score_dialog = 2131232122;
        public static int wm_bg_score_dialog_sure = 2131232124;
        public static int wm_bg_score_dialog_cancel = 2131232123;


        public static int wm_ic_upload_cancel = 2131232191;
        public static int wm_ic_upload_file = 2131232192;
        public static int wm_ic_feedback_turn = 2131232167;
        public static int wm_ic_feedback_close = 2131232166;

        public static int wm_bg_function_feedback_dialog_cancel_btn = 2131232101;
        public static int wm_bg_function_feedback_dialog_send_btn = 2131232102;

        public static int wm_ic_login_by_phone = 2131232177;
        public static int wm_ic_close_1 = 2131232160;
        public static int wm_ic_wx_1 = 2131232195;
        public static int wm_ic_ali_1 = 2131232149;
        public static int wm_ic_phone_login_password = 2131232184;
        public static int wm_ic_phone_login_phone = 2131232185;
        public static int wm_ic_password_invisible = 2131232178;
        public static int wm_ic_password_visible = 2131232179;
        public static int wm_ic_wx = 2131232194;
        public static int wm_ic_ali = 2131232148;
        public static int wm_ic_weibo = 2131232193;
        public static int wm_ic_qq = 2131232186;
        public static int wm_ic_phone = 2131232182;
        public static int wm_ic_email = 2131232165;

        /**
         * The chosen and not-chosen pay icons are two separate entries. A selection display needs
         * both identifiers to swap between states.
         */
        public static int wm_ic_pay_choose = 2131232180;
        public static int wm_ic_pay_no_choose = 2131232181;
        public static int wm_ic_wx_pay = 2131232196;
        public static int wm_ic_ali_pay = 2131232150;

        public static int wm_ic_close = 2131232159;
        public static int wm_ic_phone_1 = 2131232183;

        public static int wm_ic_captcha_close = 2131232157;
        public static int wm_ic_captcha_thumb = 2131232158;
        public static int wm_ic_captcha_bg = 2131232156;

        public static int wm_ic_arrow_right_gray = 2131232151;
        public static int wm_ic_back = 2131232155;
        public static int wm_ic_delete = 2131232164;
        public static int wm_icon_del = 2131232197;
        public static int wm_img_custome_bg = 2131232200;
        public static int wm_ic_customer_title = 2131232163;
        public static int wm_img_customer_smgz = 2131232202;

        public static int wm_img_complain_success = 2131232199;

        public static int wm_icon_shield = 2131232198;

    }

    /**
     * Layout identifiers. wm_activity_vip and wm_activity_vip2 are separate entries (2131493132
     * and 2131493133), as are wm_activity_splash and wm_activity_splash_new. Choosing one over the
     * other picks a different layout entry.
     */
    public static final class layout {
        private layout() {
        }

        public static int dialog_prvacy = 2131492966;
        public static int dialog_vip_or_ad = 2131492970;
        public static int wm_activity_complain = 2131493129;
        public static int wm_activity_vip = 2131493132;
        public static int wm_activity_web = 2131493134;
        public static int wm_activity_vip2 = 2131493133;
        public static int wm_dialog_loading = 2131493135;
        public static int wm_list_features_item = 2131493139;
        public static int wm_list_vip_item = 2131493140;
        public static int wm_layout_complain = 2131493137;
        public static int wm_layout_complain_success = 2131493138;
        public static int wm_activity_splash_new = 2131493131;
        public static int wm_activity_splash = 2131493130;

        public static int wm_fragment_vip = 2131493136;
        public static int layout_down_hint = 2131493014;

    }

    /**
     * String identifiers, read by name. Names shared with other groups, such as
     * product_request_failed and network_loss, resolve to different values there.
     */
    public static final class string {
        private string() {
        }

        public static int lifetime_vip_limited_offer_en = 2131886370;
        public static int lifetime_vip_limited_xia = 2131886371;

        public static int mei_zhou_hui_yuan = 2131886425;
        public static int yi_zhou_hui_yuan = 2131886911;
        public static int yong_jiu_hui_yuan = 2131886921;
        public static int mian_fei_shi_yong = 2131886430;

        public static int mei_yue_hui_yuan = 2131886424;
        public static int yi_yue_hui_yuan = 2131886910;

        public static int mei_ji_hui_yuan = 2131886422;
        public static int yi_ji_hui_yuan = 2131886908;

        public static int mei_nian_hui_yuan = 2131886423;
        public static int yi_nian_hui_yuan = 2131886909;

        public static int mei_ci_hui_yuan_des = 2131886421;
        public static int yi_ci_hui_yuan_des = 2131886907;
        public static int yong_jiu_hui_yuan_des = 2131886922;

        public static int mian_fei_shi_yong_tian = 2131886431;
        public static int agree = 2131886141;
        public static int reject = 2131886686;
        public static int str_month = 2131886779;
        public static int str_week = 2131886780;
        public static int str_year = 2131886781;
        public static int open_now = 2131886574;
        public static int terms_of_service = 2131886799;
        public static int privacy_policy = 2131886653;
        public static int subscribe_membership = 2131886783;
        public static int restore = 2131886691;
        public static int restore_failed = 2131886692;
        public static int restore_success = 2131886693;
        public static int subscription_management = 2131886789;
        /**
         * Five subscription information entries with distinct suffixes. Nothing in this holder
         * selects among them, so the choice rests with the code that reads them.
         */
        public static int subscription_information = 2131886784;
        public static int subscription_information_hw = 2131886785;
        public static int subscription_information_ru = 2131886786;
        public static int subscription_information_xiaomi = 2131886788;
        public static int subscription_information_stripe = 2131886787;
        public static int products_reload = 2131886655;
        public static int billed_every_year = 2131886170;
        public static int purchase_failure = 2131886659;
        public static int network_error = 2131886518;
        public static int network_error_check_and_retry = 2131886519;
        public static int yearly_subscription = 2131886905;
        public static int lifetime_membership = 2131886368;
        public static int one_year = 2131886566;
        public static int one_month = 2131886558;
        public static int one_time_payment = 2131886561;
        public static int permanent_validity = 2131886594;
        public static int one_time_payment_one = 2131886562;
        public static int permanent = 2131886593;
        public static int ends_in_en = 2131886285;
        public static int fu_fei_gong_neng_vip = 2131886313;
        public static int premium_features = 2131886647;
        public static int lifetime_plan_ends_in = 2131886369;
        public static int no_vip_member = 2131886529;
        public static int is_vip_member = 2131886352;
        public static int expired = 2131886295;
        public static int is_vip_member_permanent = 2131886353;
        public static int ar_distance_measurement = 2131886150;
        public static int ar_height_measurement = 2131886151;
        public static int auto_renewal = 2131886153;
        public static int one_week = 2131886565;
        public static int one_time_payment_one_week = 2131886563;
        public static int one_time_payment_one_year = 2131886564;
        public static int privacy_dialog_content_1 = 2131886650;
        public static int privacy_dialog_content_2 = 2131886651;
        public static int privacy_dialog_content_3 = 2131886652;
        public static int prompt_title = 2131886658;
        public static int product_request_failed = 2131886654;
        public static int requesting_please_wait = 2131886690;
        public static int no_ads_available_try_again_later = 2131886525;
        public static int purchase_failure_a = 2131886660;
        public static int buy_now = 2131886185;
        public static int splash_load = 2131886766;
        public static int unlock_all_exclusive_benefits = 2131886838;
        public static int purchase_success = 2131886661;
        public static int one_time = 2131886560;
        public static int free = 2131886311;
        public static int countdown = 2131886259;
        public static int watch_motivational_ad = 2131886854;
        public static int no_ads = 2131886524;
        public static int login = 2131886373;
        public static int login_out = 2131886374;
        public static int mail = 2131886393;
        public static int watch_motivational_video = 2131886855;

        public static int tv_watch_motivational_ad_content = 2131886827;
        public static int tv_watch_ad_unlock_forever = 2131886825;
        public static int tv_watch_ad_vip_count = 2131886826;
        public static int partial = 2131886577;

        public static int wm_complaint = 2131886872;
        public static int wm_complaint_app_name = 2131886873;
        public static int wm_complaint_success = 2131886879;
        public static int wm_complaint_details = 2131886875;
        public static int wm_complaint_details_hint = 2131886876;
        public static int wm_complaint_commit_loading_text = 2131886874;
        public static int wm_phone = 2131886892;
        public static int wm_input_phone_hint = 2131886886;
        public static int wm_code = 2131886871;
        public static int wm_complaint_required = 2131886878;
        public static int wm_complaint_details_input_tip = 2131886877;
        public static int wm_complaint_success_hint = 2131886880;

        public static int wm_feedback_commit = 2131886881;
        public static int wm_feedback_commit_loading_text = 2131886882;
        public static int wm_feedback_success = 2131886885;
        public static int wm_feedback_fail = 2131886884;
        public static int wm_feedback_content_input_tip = 2131886883;

        public static int wm_no_market_installed = 2131886890;
        public static int wm_pay_success_update_failure = 2131886891;
        public static int wm_internet_connection_unavailable = 2131886887;
        public static int wm_loading = 2131886888;
        public static int wm_pwd = 2131886899;
        public static int wm_network_error = 2131886889;
        /**
         * The progress dialog entries are one per operation (code fetch, login, register, password
         * reset, phone check, pay confirm). Each operation's code reads its own field.
         */
        public static int wm_progress_dialog_get_code_loading = 2131886893;
        public static int wm_progress_dialog_login_loading = 2131886894;
        public static int wm_progress_dialog_register_loading = 2131886896;
        public static int wm_progress_dialog_reset_pwd_loading = 2131886897;
        public static int wm_progress_dialog_verify_phone_loading = 2131886898;
        public static int wm_reset_pwd_old_not_equal_new = 2131886900;
        public static int wm_progress_dialog_pay_loading_confirm = 2131886895;
    }

}
