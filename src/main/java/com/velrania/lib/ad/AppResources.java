/*
 * Groups int resource identifiers for the ad module into nested holder classes by resource kind
 * (layout, drawable, id and string), which callers read as static fields such as
 * AppResources.layout.dialog_fullscreen.
 */
package com.velrania.lib.ad;

/**
 * 广告模块资源类
 */
public final class AppResources {
    /**
     * Private constructors here and in each nested class stop these holders from being
     * instantiated, since they only carry static fields.
     */
    private AppResources(){}



    public static final class layout {

        public static int dialog_fullscreen = 2131492954;
        public static int layout_banner_ad_container = 2131493009;
        public static int layout_native_ad_container = 2131493018;


        private layout() {
        }
    }

    public static final class drawable {


        public static int ad_round_bg = 2131230839;



        public static int progress_circular = 2131231800;
        public static int shimmer_rounded_bg = 2131231949;
        public static int spinner_shape = 2131231958;



        private drawable() {
        }
    }

    public static final class id {



        public static int pb_loading = 2131297042;
        public static int tv_bottom = 2131297414;
        public static int tv_title = 2131297545;


        private id() {
        }
    }

    public static final class string {
        public static int guang_gao_jia_zai_zhong = 2131886330;
        private string() {
        }
    }
}
