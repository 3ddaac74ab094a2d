/*
 * Holds int resource ids grouped into nested classes by resource kind, in the layout of an Android
 * R class. The outer class and each group have only a private constructor, so nothing here is
 * instantiated; the ids are reached as static fields.
 */
package com.velrania.pay.base;

public final class PayResources {
    private PayResources(){
    }


    /**
     * Fields are static but not final, so they are not compile-time constants: other classes read
     * the field at run time and see any value assigned to it later.
     */
    public static final class anim {
        public static int rotate_animation = 2130772026;

        private anim() {
        }
    }

    public static final class color {
        public static int black = 2131099684;
        public static int white = 2131100610;

        private color() {
        }
    }

    /**
     * Largest group, with 31 ids; each value is only an id, so the number says nothing about a
     * size.
     */
    public static final class dimen {
        public static int activity_horizontal_margin = 2131165265;
        public static int activity_vertical_margin = 2131165266;
        public static int appbar_padding_top = 2131165267;
        public static int dp_0 = 2131165338;
        public static int dp_1 = 2131165340;
        public static int dp_10 = 2131165341;
        public static int dp_12 = 2131165363;
        public static int dp_16 = 2131165407;
        public static int dp_1_5 = 2131165451;
        public static int dp_2 = 2131165452;
        public static int dp_48 = 2131165646;
        public static int dp_6 = 2131165659;
        public static int dp_8 = 2131165681;
        public static int fab_margin = 2131165718;
        public static int gnt_ad_indicator_bar_height = 2131165722;
        public static int gnt_ad_indicator_bottom_margin = 2131165723;
        public static int gnt_ad_indicator_height = 2131165724;
        public static int gnt_ad_indicator_text_size = 2131165725;
        public static int gnt_ad_indicator_top_margin = 2131165726;
        public static int gnt_ad_indicator_width = 2131165727;
        public static int gnt_default_margin = 2131165728;
        public static int gnt_medium_cta_button_height = 2131165730;
        public static int gnt_no_margin = 2131165733;
        public static int gnt_no_size = 2131165734;
        public static int gnt_small_cta_button_height = 2131165735;
        public static int gnt_text_size_large = 2131165738;
        public static int gnt_text_size_small = 2131165739;
        public static int help_font_size = 2131165740;
        public static int setting_img_size = 2131166404;
        public static int setting_layout_height = 2131166405;
        public static int switch_height = 2131166452;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int baseline_arrow_back_ios_new_24 = 2131230857;
        public static int shape_191b1f_r16 = 2131231899;
        public static int shape_ffd0a1_fce0c2_r26 = 2131231928;
        public static int wm_bg_loading_dialog = 2131232109;
        public static int wm_ic_close = 2131232159;
        public static int wm_shape_bg_btn_blue = 2131232214;

        private drawable() {
        }
    }

    public static final class id {
        public static int progressBar = 2131297083;
        public static int tv_loading_text = 2131297454;

        private id() {
        }
    }

    public static final class layout {
        public static int wm_dialog_loading = 2131493135;

        private layout() {
        }
    }

    /**
     * Two string ids; like every group here, their values may be reassigned because nothing is
     * final.
     */
    public static final class string {
        public static int wm_loading = 2131886888;
        public static int wm_network_error = 2131886889;

        private string() {
        }
    }
}
