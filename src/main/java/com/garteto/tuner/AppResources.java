/*
 * Groups integer resource identifiers into nested classes by resource kind. Code such as
 * ReminderActivity and TunerActivity uses these fields, for example
 * AppResources.layout.activity_reminder, instead of raw numbers. The outer class and every nested
 * class have private constructors, so everything is reached statically. The styleable class ties
 * the attr values together: each of its int arrays lists attr identifiers, and its companion index
 * fields give the position of one attribute in that array. The fields are plain static ints, read
 * at the moment an Android resource call receives them.
 */
package com.garteto.tuner;

/**
 * Resource identifiers of the tuner module.
 */
public final class AppResources {
  /**
   * Private so the holder itself is never created; callers use only the static nested classes.
   */
  private AppResources() {
  }

  /**
   * Identifiers of custom view attributes. The same numbers reappear inside the styleable arrays
   * below, so changing one here without changing the matching array entry would make the two
   * disagree.
   */
  public static final class attr {
        /**
         * Also the first entry of styleable.FrequencyPointerView, reached there through index 0.
         */
        public static int completeColor = 2130968918;

        public static int cursorColor = 2130968966;

        public static int lineColor = 2130969477;

        public static int maxNum = 2130969562;

        public static int minNum = 2130969581;

        public static int portion = 2130969763;

        public static int section = 2130969822;

        /**
         * This is the only entry of styleable.TunerSelBtn.
         */
        public static int text = 2130970002;

        /**
         * The wlv-prefixed attributes all belong to styleable.WaveLineView; wlvBackgroundColor is
         * its entry at index 0.
         */
        public static int wlvBackgroundColor = 2130970214;

        public static int wlvFineLineWidth = 2130970215;

        public static int wlvLineColor = 2130970216;

        public static int wlvMoveSpeed = 2130970217;

        public static int wlvSamplingSize = 2130970218;

        public static int wlvSensibility = 2130970219;

        public static int wlvThickLineWidth = 2130970220;

    /**
     * Private constructor; the nested classes only hold static fields and are never instantiated.
     */
    private attr() {
    }
  }

  /**
   * Color resource identifiers. Each int is a handle into the resources, not a color value, so it
   * must be resolved through them before it can be drawn.
   */
  public static final class color {
        public static int auto_sel = 2131099677;

        public static int dialog_text_color = 2131099841;

        public static int main_color = 2131100325;

        public static int progressbar_select_color = 2131100559;

        public static int selector_tab_title = 2131100570;

        public static int tick_heightandlow = 2131100583;

        public static int trans_pointline = 2131100586;

        public static int tuner_checktext = 2131100590;

        public static int tuner_seltext = 2131100591;

        public static int tuner_successcolor = 2131100592;

        public static int tuner_unselText = 2131100593;

        public static int tuner_wave_background = 2131100594;

        public static int white = 2131100610;

    private color() {
    }
  }

  /**
   * Drawable resource identifiers. ReminderLevelListener swaps in img_notice_done and
   * shape_btn_main once the microphone level has passed its threshold.
   */
  public static final class drawable {
        public static int bg_main_start_button = 2131230900;

        public static int bg_permission_tips_dialog = 2131230903;

        public static int bg_pop_notice = 2131230909;

        public static int dianzui = 2131231035;

        public static int drawable_permission_tips_cancel = 2131231054;

        public static int drawable_permission_tips_ok = 2131231055;

        public static int drawable_profess_introduce = 2131231056;

        public static int drawable_profess_introduce_btn_ok = 2131231057;

        public static int drawable_usage_ok = 2131231059;

        public static int guitar_guitar = 2131231168;

        public static int guitar_sel1 = 2131231169;

        public static int guitar_sel2 = 2131231170;

        public static int guitar_sel3 = 2131231171;

        public static int guitar_sel4 = 2131231172;

        public static int guitar_sel5 = 2131231173;

        public static int guitar_sel6 = 2131231174;

        public static int ic_home_vip = 2131231320;

        public static int ic_title_help = 2131231446;

        public static int icon_yiwen = 2131231543;

        public static int img_help_1 = 2131231562;

        public static int img_help_2 = 2131231563;

        /**
         * Shown in ReminderActivity's picture view after a reading passes 50 and a further 2000 ms
         * delay.
         */
        public static int img_notice_done = 2131231569;

        public static int img_notice_music = 2131231570;

        public static int progressbar_color = 2131231801;

        public static int setting_back = 2131231867;

        /**
         * Set as the start button's background at the same moment ReminderActivity becomes ready,
         * marking the button as usable.
         */
        public static int shape_btn_main = 2131231921;

        public static int shape_btn_unclick = 2131231923;

        public static int thumb_backcolor = 2131232018;

        public static int tick = 2131232019;

        public static int tick_space = 2131232020;

        public static int tuner_selected = 2131232029;

        public static int tuner_success = 2131232030;

        public static int tuner_success_gopf = 2131232031;

        public static int tuner_tunered = 2131232032;

        public static int tuner_unselect = 2131232033;

        public static int ukll_1g = 2131232054;

        public static int ukll_2c = 2131232055;

        public static int ukll_3e = 2131232056;

        public static int ukll_4a = 2131232057;

        public static int ukll_ukll = 2131232058;

    private drawable() {
    }
  }

  /**
   * View identifiers passed to findViewById. ReminderActivity looks up iv_back, iv_pic, tv_info,
   * progress, btn_start and tv_no_voice in activity_reminder, so these ids must exist in that
   * layout or the lookups return null.
   */
  public static final class id {
        public static int about_yes = 2131296275;

        /**
         * The start button; its click finishes with RESULT_OK only after the ready flag is set.
         */
        public static int btn_start = 2131296415;

        public static int fragment_container = 2131296615;

        public static int guitar_1e = 2131296654;

        public static int guitar_2a = 2131296655;

        public static int guitar_3d = 2131296656;

        public static int guitar_4g = 2131296657;

        public static int guitar_5b = 2131296658;

        public static int guitar_6e = 2131296659;

        public static int guitar_back = 2131296660;

        public static int guitar_checkBtn = 2131296661;

        public static int guitar_checkBtn_left = 2131296662;

        public static int guitar_checkText = 2131296663;

        public static int guitar_checkText_left = 2131296664;

        public static int guitar_checkText_left_image = 2131296665;

        public static int guitar_pointerTick = 2131296666;

        public static int guitar_pointerView = 2131296667;

        public static int guitar_relativelayout = 2131296668;

        public static int guitar_selectImgView = 2131296669;

        /**
         * Back icon that finishes ReminderActivity without setting a result.
         */
        public static int iv_back = 2131296731;

        public static int iv_pic = 2131296765;

        public static int iv_vip = 2131296791;

        public static int ll_audio = 2131296844;

        public static int ll_professional = 2131296868;

        public static int main_c = 2131296896;

        public static int main_start_button = 2131296897;

        public static int main_waveLineView = 2131296898;

        /**
         * Progress bar that receives each decibel reading cast to int; for example, 52.7 becomes
         * 52.
         */
        public static int progress = 2131297082;

        public static int sb_professional = 2131297196;

        public static int sensitivity_title = 2131297228;

        public static int tick_height = 2131297339;

        public static int tick_low = 2131297340;

        public static int tt_title = 2131297375;

        public static int tuner_backimg = 2131297376;

        public static int tuner_fragment = 2131297377;

        public static int tuner_nametext = 2131297378;

        public static int tuner_success_ok = 2131297379;

        public static int tuner_success_rl = 2131297380;

        public static int tv_cancel = 2131297421;

        public static int tv_info = 2131297441;

        public static int tv_msg = 2131297470;

        /**
         * Made visible if no reading above 50 has arrived 6000 ms after ReminderActivity is
         * created.
         */
        public static int tv_no_voice = 2131297475;

        public static int tv_ok = 2131297491;

        public static int tv_pop_notice = 2131297505;

        public static int tv_professional = 2131297510;

        public static int tv_refuse = 2131297515;

        public static int tv_settings = 2131297523;

        public static int tv_tab_guitar = 2131297537;

        public static int tv_tab_ukulele = 2131297538;

        public static int tv_usage = 2131297552;

        public static int ukll_1g = 2131297564;

        public static int ukll_2c = 2131297565;

        public static int ukll_3e = 2131297566;

        public static int ukll_4a = 2131297567;

        public static int ukll_back = 2131297568;

        public static int ukll_checkBtn = 2131297569;

        public static int ukll_checkText = 2131297570;

        public static int ukll_relativelayout = 2131297571;

        public static int ukll_selectImgView = 2131297572;

    private id() {
    }
  }

  /**
   * Layout resource identifiers handed to setContentView.
   */
  public static final class layout {
        /**
         * Content of ReminderActivity; it must contain every view id that activity looks up.
         */
        public static int activity_reminder = 2131492906;

        /**
         * Content of TunerActivity, which sets it and adds nothing else.
         */
        public static int activity_tuner = 2131492916;

        public static int activity_usage = 2131492917;

        public static int cusview_tunerselbtn = 2131492934;

        public static int dialog_permission_permanent_denied_layout = 2131492960;

        public static int dialog_permission_tips_layout = 2131492961;

        public static int dialog_professional_introduce_layout = 2131492964;

        public static int fragment_guitar = 2131492975;

        public static int fragment_tuner = 2131492980;

        public static int fragment_ukulele = 2131492981;

    private layout() {
    }
  }

  /**
   * Raw resource identifiers, for files bundled as they are and opened as streams by id; the names
   * are used here exactly as declared.
   */
  public static final class raw {
        public static int g1e5 = 2131820637;

        public static int g2b5 = 2131820638;

        public static int g3g5 = 2131820639;

        public static int g4d5 = 2131820640;

        public static int g5a5 = 2131820641;

        public static int g6e5 = 2131820642;

        public static int itoktest = 2131820644;

        public static int rotate1 = 2131820671;

        public static int t0_1 = 2131820677;

        public static int t0_2 = 2131820678;

        public static int t0_3 = 2131820679;

        public static int t0_4 = 2131820680;

        public static int t0_5 = 2131820681;

        public static int t0_6 = 2131820682;

        public static int t10_6 = 2131820683;

        public static int t11_6 = 2131820684;

        public static int t12_6 = 2131820685;

        public static int t1_1 = 2131820686;

        public static int t1_2 = 2131820687;

        public static int t1_3 = 2131820688;

        public static int t1_4 = 2131820689;

        public static int t1_5 = 2131820690;

        public static int t1_6 = 2131820691;

        public static int t2_1 = 2131820692;

        public static int t2_2 = 2131820693;

        public static int t2_3 = 2131820694;

        public static int t2_4 = 2131820695;

        public static int t2_5 = 2131820696;

        public static int t2_6 = 2131820697;

        public static int t3_1 = 2131820698;

        public static int t3_2 = 2131820699;

        public static int t3_3 = 2131820700;

        public static int t3_4 = 2131820701;

        public static int t3_5 = 2131820702;

        public static int t3_6 = 2131820703;

        public static int t4_1 = 2131820704;

        public static int t4_2 = 2131820705;

        public static int t4_3 = 2131820706;

        public static int t4_4 = 2131820707;

        public static int t4_5 = 2131820708;

        public static int t4_6 = 2131820709;

        public static int t5_6 = 2131820710;

        public static int t6_6 = 2131820711;

        public static int t7_6 = 2131820712;

        public static int t8_6 = 2131820713;

        public static int t9_6 = 2131820714;

        public static int tick1 = 2131820718;

        public static int tick2 = 2131820719;

        public static int u1a5 = 2131820731;

        public static int u2e5 = 2131820732;

        public static int u3c5 = 2131820733;

        public static int u4g5 = 2131820734;

    private raw() {
    }
  }

  /**
   * String resource identifiers. A TextView's setText(int) resolves them to the localized text, as
   * ReminderLevelListener does with reminder_ok.
   */
  public static final class string {
        public static int Professional_tips = 2131886082;

        public static int auto_tuner_end = 2131886155;

        public static int auto_tuner_start = 2131886156;

        public static int cancel = 2131886197;

        public static int check_auto = 2131886202;

        public static int check_auto_zhuanye = 2131886203;

        public static int check_unauto = 2131886204;

        public static int chord_cSubTitle = 2131886212;

        public static int chord_cTitle = 2131886213;

        public static int chord_dSubTitle = 2131886214;

        public static int chord_dTitle = 2131886215;

        public static int chord_eSubTitle = 2131886216;

        public static int chord_eTitle = 2131886217;

        public static int chord_fSubTitle = 2131886218;

        public static int chord_fTitle = 2131886219;

        public static int chord_gSubTitle = 2131886220;

        public static int chord_gTitle = 2131886221;

        public static int chord_map = 2131886222;

        public static int current_freq = 2131886261;

        public static int drop_d_tuning = 2131886280;

        public static int drop_d_tuning_val = 2131886281;

        public static int guitar_ready = 2131886331;

        public static int i_am_ready = 2131886340;

        public static int instruction_tips_1 = 2131886344;

        public static int instructions_tips_2 = 2131886345;

        public static int instructions_tips_3 = 2131886346;

        public static int instructions_tips_4 = 2131886347;

        public static int instructions_title_2 = 2131886348;

        public static int instructions_title_3 = 2131886349;

        public static int instructions_title_4 = 2131886350;

        public static int microphone_permission_required_for_tuning = 2131886434;

        public static int no_voice = 2131886530;

        public static int open_a_tuning = 2131886568;

        public static int open_a_tuning_val = 2131886569;

        public static int open_d_tuning = 2131886570;

        public static int open_d_tuning_val = 2131886571;

        public static int open_g_tuning = 2131886572;

        public static int open_g_tuning_val = 2131886573;

        public static int other = 2131886575;

        public static int permission_request_notice = 2131886597;

        public static int pop_notice_auto = 2131886644;

        public static int pop_notice_no_auto = 2131886645;

        public static int pref_tuning_key = 2131886646;

        public static int professional_accuracy = 2131886656;

        public static int record_permission = 2131886684;

        public static int reminder_info = 2131886687;

        /**
         * Text placed in the info view once ReminderActivity turns ready.
         */
        public static int reminder_ok = 2131886688;

        public static int setting_about = 2131886716;

        public static int setting_chord = 2131886717;

        public static int simulated_guitar = 2131886729;

        public static int simulated_ukulele = 2131886730;

        public static int soprano_tuning_val = 2131886742;

        public static int soprano_tuning_val_no = 2131886743;

        public static int splash_dialog_title = 2131886765;

        public static int standard_tuning = 2131886767;

        public static int standard_tuning_no = 2131886768;

        public static int standard_tuning_val = 2131886769;

        public static int tab_title_guitar = 2131886794;

        public static int tab_title_setting = 2131886795;

        public static int tab_title_ukulele = 2131886796;

        public static int tick_default = 2131886800;

        public static int tick_height = 2131886801;

        public static int tick_low = 2131886802;

        public static int tuner_now = 2131886823;

        public static int tuner_success = 2131886824;

        public static int ukulele_ready = 2131886834;

        public static int usage_info_0 = 2131886842;

        public static int usage_info_1 = 2131886843;

        public static int usage_info_2 = 2131886844;

        public static int usage_info_3 = 2131886845;

        public static int usage_title = 2131886846;

        public static int watch_rewarded_ad_auto = 2131886858;

        public static int yes = 2131886906;

    private string() {
    }
  }

  /**
   * Style and theme resource identifiers, each applied by resource id like the other groups.
   */
  public static final class style {
        public static int PermissionTipsBottomSheetStyle = 2131951946;

        public static int PermissionTipsDialogFragmentTheme = 2131951947;

        public static int ProfessionalIntroduceFragmentTheme = 2131951962;

        public static int TunerTheme = 2131952398;

    private style() {
    }
  }

  /**
   * Attribute sets for custom views. Each int array lists attr identifiers in order, and each
   * Name_attr field is the index of that attribute within its array. That index is how a value is
   * read back from a TypedArray obtained with the array.
   */
  public static final class styleable {
        /**
         * Entries keep ascending numeric order: completeColor, cursorColor, lineColor, maxNum,
         * minNum, portion, section. This puts maxNum (2130969562) before minNum (2130969581), and
         * the index fields below must follow the same order.
         */
        public static int[] FrequencyPointerView = { 2130968918,2130968966,2130969477,2130969562,2130969581,2130969763,2130969822 };

        public static int FrequencyPointerView_completeColor=0;

        /**
         * Index 1 selects attr.cursorColor, the second-smallest id in the array.
         */
        public static int FrequencyPointerView_cursorColor=1;

        public static int FrequencyPointerView_lineColor=2;

        /**
         * Example: index 3 selects the fourth entry, 2130969562, which is attr.maxNum.
         */
        public static int FrequencyPointerView_maxNum=3;

        public static int FrequencyPointerView_minNum=4;

        /**
         * portion and section fill the last two slots, indexes 5 and 6.
         */
        public static int FrequencyPointerView_portion=5;

        public static int FrequencyPointerView_section=6;

        /**
         * A single-entry set holding attr.text, so TunerSelBtn_text is 0.
         */
        public static int[] TunerSelBtn = { 2130970002 };

        public static int TunerSelBtn_text=0;

        /**
         * Holds attr.wlvBackgroundColor through attr.wlvThickLineWidth in ascending order, indexed
         * 0 to 6 by the fields below.
         */
        public static int[] WaveLineView = { 2130970214,2130970215,2130970216,2130970217,2130970218,2130970219,2130970220 };

        /**
         * Each WaveLineView index equals the attribute's distance from wlvBackgroundColor; for
         * example, wlvSensibility is 2130970219 − 2130970214 = 5.
         */
        public static int WaveLineView_wlvBackgroundColor=0;

        public static int WaveLineView_wlvFineLineWidth=1;

        public static int WaveLineView_wlvLineColor=2;

        public static int WaveLineView_wlvMoveSpeed=3;

        public static int WaveLineView_wlvSamplingSize=4;

        public static int WaveLineView_wlvSensibility=5;

        /**
         * Last index, 6, matching the array's seven entries.
         */
        public static int WaveLineView_wlvThickLineWidth=6;

    private styleable() {
    }
  }
}
