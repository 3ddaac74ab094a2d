/*
 * Holds integer identifiers grouped into nested classes by resource kind: colours, drawables, view
 * ids, one layout, one string and one style. Other code reads them as static fields, and nothing
 * here looks them up or checks them.
 */
package yin.source.com.midimusicbook;

public final class AppResources {
    /**
     * The private constructor, together with the private constructors of each nested class, keeps
     * these holders from being instantiated.
     */
    private AppResources() {
    }

    /**
     * These fields are static but not final, so any code may reassign them at run time. They are
     * not compile-time constants either, so they cannot be used as switch case labels.
     */
    public static final class color {
        public static int colorAccent = 2131099709;
        public static int colorPrimary = 2131099710;
        public static int colorPrimaryDark = 2131099711;
        public static int dark_gray = 2131099801;
        public static int gray = 2131099860;
        public static int left_hand_shade_color = 2131099884;
        public static int light_gray = 2131099886;
        public static int red = 2131100560;
        public static int right_hand_shade_color = 2131100561;

        private color() {
        }
    }

    public static final class drawable {
        public static int bass = 2131230858;
        public static int directoryicon = 2131231039;
        public static int eight = 2131231063;
        public static int fastforward = 2131231092;
        public static int four = 2131231095;
        public static int nine = 2131231731;
        public static int notepair = 2131231742;
        public static int six = 2131231950;
        public static int three = 2131232017;
        public static int treble = 2131232026;
        public static int twelve = 2131232034;
        public static int two = 2131232035;

        private drawable() {
        }
    }

    public static final class id {
        /**
         * These are the only two view ids declared here.
         */
        public static int choose_song_icon = 2131296454;
        public static int choose_song_name = 2131296455;

        private id() {
        }
    }

    public static final class layout {
        public static int choose_song_item = 2131492931;

        private layout() {
        }
    }

    public static final class string {
        public static int app_name = 2131886148;

        private string() {
        }
    }

    public static final class style {
        public static int MidiPlayerButton = 2131951944;

        private style() {
        }
    }
}
